/*
 * Each instance is built for exactly one source: the HomeAdapter constructor leaves
 * categoryAdapter and parentId null, and the CategoryAdapter constructor leaves adapter null.
 * onItemClick tests categoryAdapter to choose its path, so the HomeAdapter path reads adapter, its
 * listingConfig, grid flag and filter flag without a null check. Both paths log the clicked
 * category's name before anything else. On the HomeAdapter path, the listing config's subcategory
 * switch decides whether the open call also carries a list gathered from the adapter's layouts.
 */
package garnevel.android.app.listing;

import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.bridge.AppDetailsBuilder;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * Opens the clicked category. When subcategories are enabled for the listing page, it also passes
 * the sibling categories. A CategoryAdapter row (with its parent's id) sends the category event
 * first and opens the category with the app's listing config.
 */
class CategoryClickListener implements HomeAdapter.ItemClickCallback, CategoryAdapter.OnItemClickListener {
    final CategoryModel category;
    final AppDetailsBuilder helper;
    final HomeAdapter adapter;
    /**
     * Its non-null value is the only thing that sends onItemClick down the CategoryAdapter path.
     */
    final CategoryAdapter categoryAdapter;
    /**
     * Set only by the CategoryAdapter constructor and read only by that path's log line.
     */
    final String parentId;

    /**
     * Used for HomeAdapter rows; categoryAdapter stays null, so onItemClick falls through to the
     * HomeAdapter code.
     */
    CategoryClickListener(HomeAdapter homeAdapter, CategoryModel category, AppDetailsBuilder helper) {
        this.adapter = homeAdapter;
        this.category = category;
        this.helper = helper;
        this.categoryAdapter = null;
        this.parentId = null;
    }

    /**
     * Used for CategoryAdapter rows; adapter stays null, which works only as long as
     * categoryAdapter is non-null so onItemClick returns before adapter is read.
     */
    CategoryClickListener(CategoryAdapter categoryAdapter, CategoryModel category, String parentId, AppDetailsBuilder helper) {
        this.adapter = null;
        this.categoryAdapter = categoryAdapter;
        this.category = category;
        this.parentId = parentId;
        this.helper = helper;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        AnalyticsLogger.log("CtgPg-RecyclerviewAdapterCategory-setClickListener-name-" + category.getCategory_name());
        if (categoryAdapter != null) {
            AnalyticsLogger.log("CtgPg-CategoryAdapter-parent-" + parentId);
            // A category with sub-categories is logged in its sub-category form.
            categoryAdapter.sendCategoryAnalytics(category, category.getSubCategories().isEmpty() ? null : category);
            // The grid flag is fixed to true and the filter flag to false here, rather than read
            // from an adapter.
            helper.openCategory(categoryAdapter.context, category, AppState.productListingConfig, true, "", false);
            // Returning keeps the code below, which dereferences the null adapter field, from
            // running for CategoryAdapter rows.
            return;
        }
        if (adapter.listingConfig.isIs_Subcategories_on_plp()) {
            // Collects siblings in layout order; for layouts [category of the app's category type,
            // banner, category of another type] only the first model is added.
            ArrayList<CategoryModel> categorySubList = new ArrayList<>();
            for (int i = 0; i < adapter.layouts.size(); i++) {
                LayoutModel layoutModel = adapter.layouts.get(i);
                switch (layoutModel.getType()) {
                    case "category":
                        // The type must equal the localized category string, ignoring case;
                        // non-category layouts never reach this test because the switch skips
                        // them.
                        if (layoutModel.getCategoryModel().getCategoryType().equalsIgnoreCase(adapter.context.getString(R.string.category)))
                            categorySubList.add(layoutModel.getCategoryModel());
                        break;
                }
            }
            // The list goes through even when no layout matched, so the callee then gets an empty
            // list, not null.
            helper.openCategory(adapter.context,
                    category, adapter.listingConfig, adapter.isGridView, "", adapter.isFiltered, categorySubList);
        } else
            helper.openCategory(adapter.context,
                    category, adapter.listingConfig, adapter.isGridView, "", adapter.isFiltered);

    }
}
