/*
 * Toggles one filter value chip between selected and unselected, using the TextView's tag string
 * as the state. Each tap swaps the chip's background and text colour. It also adds the value to,
 * or removes it from, its filter in the filter screen, so the chip's look and the activity's
 * selection change together.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.FilterModel;
import plobalapps.android.baselib.model.FilterValueModel;

class FilterItemClickListener implements View.OnClickListener {
    final TextView valueView;
    final FilterModel item;
    final FilterValueModel subitem;
    final FilterActivity3 activity;

    FilterItemClickListener(FilterActivity3 filterActivity3, TextView textView, FilterModel filterModel, FilterValueModel filterValueModel) {
        this.activity = filterActivity3;
        this.valueView = textView;
        this.item = filterModel;
        this.subitem = filterValueModel;
    }

    public void onClick(View view) {
        // The tag must be set before the first click because toString is called on it. Any tag
        // other than unselected, ignoring case, is treated as selected.
        if (this.valueView.getTag().toString().equalsIgnoreCase("unselected")) {
            this.valueView.setBackgroundResource(R.drawable.filter_value_selected_bg);
            this.valueView.setTextColor(this.activity.getResources().getColor(R.color.filter_item_selected_txt_color));
            this.valueView.setTag("selected");
            this.activity.addFilterValue(this.item, this.subitem);
        } else {
            this.valueView.setBackgroundResource(R.drawable.filter_value_unselected_bg);
            this.valueView.setTextColor(this.activity.getResources().getColor(R.color.filter_item_unselected_txt_color));
            this.valueView.setTag("unselected");
            this.activity.removeFilterValue(this.item, this.subitem);
        }
    }
}
