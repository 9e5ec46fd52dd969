package garnevel.android.app.checkout;

import android.content.Context;
import android.widget.ImageView;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * Context, layout and callback go straight to the superclass; owner is only stored.
 */
class BannerImageAdapter extends com.kcode.autoscrollviewpager.view.i_2 {
    final BannerPagerAdapter owner;

    BannerImageAdapter(BannerPagerAdapter owner, Context context, LayoutModel layout,
                              com.kcode.autoscrollviewpager.view.i_2.a_2 callback) {
        super(context, layout, callback);
        this.owner = owner;
    }

    @Override
    public void a(ImageView imageView, int position, BannerModel bannerModel) {
        // do nothing
    }
}
