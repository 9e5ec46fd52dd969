/*
 * Opens a promo banner when a HomeAdapter row is clicked, passing the promo tag type, the banner
 * and a number parsed from the clicked view's tag. A missing or non-numeric tag leaves that number
 * at 0.
 */
package garnevel.android.app.listing;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class PromoBannerClickListener implements View.OnClickListener {
    final BannerModel banner;
    final HomeAdapter adapter;

    PromoBannerClickListener(HomeAdapter homeAdapter, BannerModel banner) {
        this.adapter = homeAdapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        int tag = 0;
        try {
            tag = Integer.parseInt(view.getTag().toString());
        } catch (Exception e) {
        }
        adapter.openPromoBanner(adapter.context.getString(R.string.tag_type_promo), banner, tag);
    }
}
