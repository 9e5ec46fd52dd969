package garnevel.android.app.checkout;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

/**
 * Forwards a banner tap to the page, tagged with the banner type string and the tapped
 * position.
 */
class AutoScrollBannerClickListener implements com.kcode.autoscrollviewpager.view.BaseViewPagerAdapter.OnAutoViewPagerItemClickListener<BannerModel> {
   final HomeFeatureFragment fragment;

   AutoScrollBannerClickListener(HomeFeatureFragment fragment) {
      this.fragment = fragment;
   }

   public void onItemClick(int position, BannerModel banner) {
      this.fragment.handleBannerClick(this.fragment.getString(R.string.tag_type_banner), banner, position);
   }
}
