/*
 * Keeps a banner carousel's caption and indicator in step with the selected page. The pager's tag
 * holds the index of its LayoutModel in the shared list. That model's banner list gives the title
 * to show.
 */
package garnevel.android.app.checkout;

import android.widget.ImageView;
import android.widget.TextView;

import com.kcode.autoscrollviewpager.view.AutoScrollViewPager;

import java.util.ArrayList;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.LayoutModel;

class BannerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    final TextView titleView;
    final ArrayList list;
    final ImageView indicatorView;
    final AutoScrollViewPager pager;

    final HomeFeatureFragment host;

    BannerPageChangeListener(HomeFeatureFragment host, AutoScrollViewPager pager, ArrayList list, ImageView indicatorView, TextView titleView) {
        this.host = host;
        this.pager = pager;
        this.list = list;
        this.indicatorView = indicatorView;
        this.titleView = titleView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        try {
            // When the tag is missing or the index is outside the list, the caption and indicator
            // are left alone.
            if (pager.getTag() != null) {
                int position = (int) pager.getTag();
                if (position < list.size()) {
                    LayoutModel layoutModel = (LayoutModel) list.get(position);
                    // The indicator is dimmed to 30% opacity and disabled only on page 0.
                    if (pos == 0) {
                        indicatorView.setAlpha(0.3f);
                        indicatorView.setEnabled(false);
                    } else {
                        indicatorView.setAlpha(1.0f);
                        indicatorView.setEnabled(true);
                    }

                    // Page numbers are wrapped onto the banner list. For example, with a limit of
                    // 3, page 7 gives 7 % 3 = 1, so the second banner's name is shown.
                    int subPos=pos%(layoutModel.getLimit());
                    titleView.setText(((BannerModel) layoutModel.getList().get(subPos)).getBanner_name());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
