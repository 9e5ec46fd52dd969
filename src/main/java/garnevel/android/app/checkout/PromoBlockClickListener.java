package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class PromoBlockClickListener implements View.OnClickListener {
    final BannerModel banner;
    final HomeFeatureFragment owner;

    PromoBlockClickListener(HomeFeatureFragment owner2, BannerModel banner2) {
        this.owner = owner2;
        this.banner = banner2;
    }

    @Override
    public void onClick(View view) {
        // The view tag carries the index as text. A missing or non-numeric tag falls back to 0
        // instead of failing the click.
        int i = 0;
        try {
            i = Integer.parseInt(view.getTag().toString());
        } catch (Exception unused) {
        }
        this.owner.bannerClicked(this.owner.getString(R.string.tag_type_promo), this.banner, i);
    }
}
