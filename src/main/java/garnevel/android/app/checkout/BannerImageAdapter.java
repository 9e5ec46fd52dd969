package garnevel.android.app.checkout;

import android.content.Context;
import android.widget.ImageView;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * The banners of an auto-scrolling banner block: the context, the layout's banners and the
 * callback go to the superclass, which makes a page per banner; owner is only stored.
 */
class BannerImageAdapter extends com.kcode.autoscrollviewpager.view.BaseViewPagerAdapter<BannerModel> {
    final HomeFeatureFragment owner;

    BannerImageAdapter(HomeFeatureFragment owner, Context context, LayoutModel layout,
                              com.kcode.autoscrollviewpager.view.BaseViewPagerAdapter.OnAutoViewPagerItemClickListener<BannerModel> callback) {
        // The pages are the layout's banners.
        super(context, layout.getList(), callback);
        this.owner = owner;
    }

    @Override
    public void loadImage(ImageView imageView, int position, BannerModel bannerModel) {
        // The page shows the banner's picture.
        com.squareup.picasso.Picasso.with(owner.hostActivity).load(bannerModel.getBanner_url()).into(imageView);
    }
}
