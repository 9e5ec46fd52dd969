/*
 * Switches the product listing to a tapped category. It marks filters unapplied, clears the
 * search, paging and loaded products, then reloads when online or shows an offline message.
 */
package garnevel.android.app.activities;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.listeners.ItemClickListener;

class CategoryClickListener implements ItemClickListener {

    final ProductActivity activity;

    CategoryClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        String cid = activity.categories.get(position).getCategory_id();
        // A null or empty current id counts as different, so the first tap always loads, while
        // tapping the already selected category does nothing.
        boolean selectedIsDifferentCategory = (TextUtils.isEmpty(activity.selectedCategoryId) || !activity.selectedCategoryId.equals(cid));
        if (selectedIsDifferentCategory) {
            activity.selectedCategory = activity.categories.get(position);
            activity.setCategoryTitle(Html.fromHtml(activity.selectedCategory.getCategory_name()));
            activity.selectedCategoryId = activity.categories.get(position).getCategory_id();
            activity.filtersApplied = false;
            if (activity.productList != null) {
                activity.productList.clear();
            }
            activity.hasMorePages = false;
            activity.searchQuery = "";
            // These fields are reset before resetProducts and resetPaging run, so those calls see
            // the new category with page -1 and no further pages.
            activity.currentPage = -1;
            activity.resetProducts();
            activity.resetPaging();
            // A fetch happens here only when a request is pending, and it runs before the
            // connectivity check below.
            if (activity.pendingRequest != null) {
                activity.fetchProducts();
            }
            if (activity.connectionChecker.isOnline()) {
                activity.emptyView.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.GONE);
                activity.refreshProducts();
                activity.categoryRecyclerView.smoothScrollToPosition(position);
            } else {
                // Offline, the new category and the cleared list are kept; only the spinner is
                // hidden and a message shown.
                activity.progressBar.setVisibility(View.GONE);
                activity.showMessage(activity.getString(R.string.check_internet));
            }
        }
    }
}
