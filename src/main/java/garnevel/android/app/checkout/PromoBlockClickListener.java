/*
 * Reports a promo banner click to the home fragment with the promo type tag, the banner and the
 * clicked view's position.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class PromoBlockClickListener implements View.OnClickListener {
    final BannerModel banner;
    final HomeFeatureFragment owner;

    PromoBlockClickListener(HomeFeatureFragment owner, BannerModel banner) {
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // The position is parsed from the view's tag as text. A missing or non-numeric tag falls
        // back to 0, so tag "3" gives 3 and no tag gives 0.
        int position = 0;
        try {
            position = Integer.parseInt(view.getTag().toString());
        } catch (Exception unused) {
        }
        this.owner.bannerClicked(this.owner.getString(R.string.tag_type_promo), this.banner, position);
    }
}
