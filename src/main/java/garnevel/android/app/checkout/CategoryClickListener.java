/*
 * Opens the product listing screen for a category tapped in the search suggestions. When the
 * fragment reports a network connection, it logs the tap, saves the category through the
 * fragment's store and starts ProductActivity. Offline, it only shows a toast: nothing is logged,
 * saved or opened.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.model.CategoryModel;

class CategoryClickListener implements View.OnClickListener {

    final SearchFragment.SearchSuggestionHolder holder;
    final CategoryModel categoryModel;

    CategoryClickListener(SearchFragment.SearchSuggestionHolder holder, CategoryModel categoryModel) {
        this.holder = holder;
        this.categoryModel = categoryModel;
    }

    @Override
    public void onClick(View v) {
        if (holder.fragment.networkStatus.isOnline()) {
            AnalyticsLogger.logEvent( holder.fragment.screenName + "Category-setOnClickListener" + categoryModel.getCategory_name());

            // The category is stored before navigation, using the application context and a null
            // third argument.
            holder.fragment.categoryStore.save(holder.fragment.activity.getApplicationContext(), categoryModel, null);

            Intent intent = new Intent(holder.fragment.activity.getApplicationContext(), ProductActivity.class);
            // The listing receives the category id under "ID", plus the name and the whole model
            // under keys read from resources.
            intent.putExtra("ID", categoryModel.getCategory_id());
            intent.putExtra(holder.fragment.getString(R.string.title), categoryModel.getCategory_name());
            intent.putExtra(holder.fragment.getString(R.string.categorymodel), categoryModel);
            holder.fragment.startActivity(intent);
        } else {
            holder.fragment.showToast(holder.fragment.getString(R.string.check_internet));
        }
    }
}
