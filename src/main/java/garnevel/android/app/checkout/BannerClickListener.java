/*
 * Forwards a tap on one banner to the owning home fragment's banner handler. It passes the
 * staggered tag type string along with the banner and its position, both captured when the
 * listener was built.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class BannerClickListener implements View.OnClickListener {
   final HomeFeatureFragment owner;
   final BannerModel banner;
   final int position;

   BannerClickListener(HomeFeatureFragment owner, BannerModel banner, int position) {
      this.owner = owner;
      this.banner = banner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.owner.handleBannerClick(this.owner.getString(R.string.tag_type_staggered), this.banner, this.position);
   }
}
