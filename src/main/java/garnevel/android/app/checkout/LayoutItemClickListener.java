/*
 * Opens the product list screen for a tapped home layout, passing its category, name and id as
 * intent extras. When the tapped holder's item view type is 8, it also tags the intent, attaches a
 * copy of the layout and adds the home analytics source screen. The screen opens with the shared
 * screen-open enter and exit animations.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import garnevel.android.app.activities.ProductActivity;

import plobalapps.android.baselib.model.LayoutModel;

class LayoutItemClickListener implements View.OnClickListener {
    final HomeFeatureFragment.LayoutPagerAdapter adapter;
    final LayoutModel layout;
    final RecyclerView.ViewHolder viewHolder;

    LayoutItemClickListener(HomeFeatureFragment.LayoutPagerAdapter adapter, LayoutModel layout, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.layout = layout;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // The intent is built against the fragment's host activity but started from the fragment
        // itself below.
        intent = new Intent(adapter.outer.hostActivity, ProductActivity.class);
        intent.putExtra(adapter.outer.getString(R.string.categorymodel), layout.getCategoryModel());
        intent.putExtra(adapter.outer.getString(R.string.title), layout.getName());
        intent.putExtra("ID", layout.getId());
        // view type of the LimeSpot layout
        if (viewHolder.getItemViewType() == 8) {
            intent.putExtra("TAG", "LIMESPOT");
            // The new LayoutModel copies limit, type, original limit, both ids, name, extra
            // details, category, position and timer from the tapped layout, and this copy, not the
            // adapter's instance, travels in the intent.
            LayoutModel model = new LayoutModel();

            model.setLimit(layout.getLimit());
            model.setType(layout.getType());
            model.setOriginalLimit(layout.getOriginalLimit());
            model.setId(layout.getId());
            model.setLayout_id(layout.getLayout_id());
            model.setName(layout.getName());
            model.setExtra_details(layout.getExtra_details());
            model.setCategoryModel(layout.getCategoryModel());
            model.setPosition(layout.getPosition());
            model.setTimer(layout.getTimer());
            intent.putExtra("LIMESPOT", model);
            intent.putExtra("SOURCE PAGE", adapter.outer.getString(R.string.tag_analytics_home));
        }

        adapter.outer.startActivity(intent);
        // enter and exit animation resources
        adapter.outer.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

    }

}
