/*
 * Logs a HomeAdapter row's category name, then opens that category with the adapter's listing
 * config, grid flag and filter flag. Unlike CategoryClickListener, it never gathers sibling
 * categories or sends category analytics, whatever the subcategory setting.
 */
package garnevel.android.app.listing;

import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.bridge.AppDetailsBuilder;

import plobalapps.android.baselib.model.CategoryModel;

class SimpleCategoryClickListener implements HomeAdapter.ItemClickCallback {
    final CategoryModel category;
    final AppDetailsBuilder helper;
    final HomeAdapter adapter;

    SimpleCategoryClickListener(HomeAdapter homeAdapter, CategoryModel category, AppDetailsBuilder helper) {
        this.adapter = homeAdapter;
        this.category = category;
        this.helper = helper;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        AnalyticsLogger.log("CtgPg-RecyclerviewAdapterCategory-setClickListener-name-" + category.getCategory_name());
        helper.openCategory(adapter.context,
                category, adapter.listingConfig, adapter.isGridView, "", adapter.isFiltered);
    }
}
