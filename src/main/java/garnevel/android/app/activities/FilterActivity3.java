/*
 * Lets the user toggle the filter values of one collection and returns the chosen set. onCreate
 * seeds selectedFilters from the intent and requests the collection's filter groups. showFilters
 * parses those groups into filters, and drawFilters renders them. A choice exists only as a
 * "name:value" string in selectedFilters, built by key. The click listeners change it through
 * addFilterValue and removeFilterValue. applyFilters returns the list, and closeFilters finishes
 * without setting a result.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.FilterModel;
import plobalapps.android.baselib.model.FilterValueModel;

/**
 * The filters of a product list: the filter groups of the collection "ID" (GET
 * &lt;store&gt;collections/{id}/filters), each value a toggle. The values chosen come in and go
 * back as "selected_filters" ("name:value" entries); Apply returns them, Close returns nothing.
 */
public class FilterActivity3 extends BaseActivity {

    /**
     * Entries passed in are kept even when no loaded group has that value, and they are returned
     * on apply.
     */
    private final ArrayList<String> selectedFilters = new ArrayList<>();
    /**
     * Filled once, by showFilters.
     */
    private final ArrayList<FilterModel> filters = new ArrayList<>();
    private LinearLayout groupsView;
    /**
     * Kept so onDestroy can dispose of it.
     */
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        groupsView = findViewById(R.id.filter_groups);
        findViewById(R.id.filter_apply).setOnClickListener(new FilterApplyClickListener(this));
        findViewById(R.id.filter_clear).setOnClickListener(new FilterClearClickListener(this));
        findViewById(R.id.filter_close).setOnClickListener(new FilterCloseClickListener(this));
        // A missing extra leaves the selection empty.
        ArrayList<String> chosen = getIntent().getStringArrayListExtra("selected_filters");
        if (chosen != null) {
            selectedFilters.addAll(chosen);
        }
        Utility utility = Utility.getInstance(this);
        // For example, a shop URL of <shop>/ and an ID of 42 give <shop>/collections/42/filters. A
        // missing ID becomes the segment "null".
        String url = Uri.parse(utility.getShop_url()).buildUpon().appendPath("collections")
                .appendPath(String.valueOf(getIntent().getStringExtra("ID"))).appendPath("filters").build().toString();
        request = utility.request(url, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFilters, error -> { });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late answer from drawing into a destroyed screen.
        request.dispose();
        super.onDestroy();
    }

    private void showFilters(JSONObject answer) {
        JSONArray groups = answer.optJSONArray("items");
        // A missing "items" array draws nothing.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            FilterModel filter = new FilterModel(group.optString("name"));
            JSONArray values = group.optJSONArray("values");
            for (int j = 0; values != null && j < values.length(); j++) {
                // Each value is read as a string.
                filter.getValues().add(new FilterValueModel(values.optString(j)));
            }
            filters.add(filter);
        }
        drawFilters();
    }

    /** One title per group and one toggle per value, drawn as chosen or not. */
    private void drawFilters() {
        // Old views are cleared first so that the redraw in clearFilters does not duplicate
        // groups.
        groupsView.removeAllViews();
        // The paddings are multiples of one margin: three above a title, and twice vertically and
        // four times horizontally around each value.
        int margin = (int) getResources().getDimension(R.dimen.item_margin);
        for (FilterModel filter : filters) {
            TextView title = new TextView(this);
            title.setText(filter.getName());
            title.setPadding(0, margin * 3, 0, margin);
            groupsView.addView(title);
            for (FilterValueModel value : filter.getValues()) {
                TextView item = new TextView(this);
                item.setText(value.getValue());
                item.setPadding(margin * 4, margin * 2, margin * 4, margin * 2);
                // Whether a value is drawn as chosen depends only on the key string being in
                // selectedFilters.
                boolean chosen = selectedFilters.contains(key(filter, value));
                item.setTag(chosen ? "selected" : "unselected");
                item.setBackgroundResource(chosen ? R.drawable.filter_value_selected_bg : R.drawable.filter_value_unselected_bg);
                item.setTextColor(getResources().getColor(chosen
                        ? R.color.filter_item_selected_txt_color : R.color.filter_item_unselected_txt_color));
                // The listener gets the view, its group and its value, so it can restyle the view
                // and call add or remove.
                item.setOnClickListener(new FilterItemClickListener(this, item, filter, value));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = margin;
                groupsView.addView(item, params);
            }
        }
    }

    private static String key(FilterModel filter, FilterValueModel value) {
        // For example, group "Size" and value "M" give "Size:M".
        return filter.getName() + ":" + value.getValue();
    }

    void addFilterValue(FilterModel filter, FilterValueModel value) {
        // The check keeps the list free of duplicates.
        if (!selectedFilters.contains(key(filter, value))) {
            selectedFilters.add(key(filter, value));
        }
    }

    void removeFilterValue(FilterModel filter, FilterValueModel value) {
        // Removes one entry. A key that is not in the list changes nothing.
        selectedFilters.remove(key(filter, value));
    }

    void applyFilters() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_filters", selectedFilters));
        finish();
    }

    void clearFilters() {
        // The views are redrawn so every value looks unselected. The caller sees this only through
        // applyFilters.
        selectedFilters.clear();
        drawFilters();
    }

    void closeFilters() {
        // No result is set, so the caller gets RESULT_CANCELED.
        finish();
    }
}
