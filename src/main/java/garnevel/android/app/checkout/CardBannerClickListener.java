/*
 * Forwards a tap on a card banner to the owning product list fragment's banner handler. It passes
 * the card-banner type tag read from resources, the banner, and the adapter position fixed when
 * the listener was built.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class CardBannerClickListener implements View.OnClickListener {
    final ProductListFragment.BannerAdapterHolder holder;
    final BannerModel banner;
    final int position;

    CardBannerClickListener(ProductListFragment.BannerAdapterHolder holder, BannerModel banner, int position) {
        this.holder = holder;
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.handleBannerClick(holder.fragment.getString(R.string.tag_type_card_banner), banner, position);
    }
}
