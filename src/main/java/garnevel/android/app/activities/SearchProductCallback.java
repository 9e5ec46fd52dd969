/*
 * Handles a full product fetch started from search. Either outcome closes the activity's progress
 * dialog if it is showing. A ProductModel result is marked as fully detailed. A
 * ProductOptionsAdapter is opened if the product has options. The fetched model then replaces the
 * old one in the activity's product list, and option choices go to ProductOptionsCallback.
 */
package garnevel.android.app.activities;

import com.mikelau.croperino.R;

import garnevel.android.app.ui.ProductOptionsAdapter;

import plobalapps.android.baselib.listeners.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;

class SearchProductCallback implements ResultCallback {
    final SearchProductActivity.SearchItemHandler owner;
    final Integer position;
    final ProductModel oldModel;

    SearchProductCallback(SearchProductActivity.SearchItemHandler owner, Integer position, ProductModel productModel) {
        this.owner = owner;
        this.position = position;
        this.oldModel = productModel;
    }

    @Override
    public void onSuccess(Object object) {
        if (this.owner.activity.progressDialog != null && this.owner.activity.progressDialog.isShowing()) {
            this.owner.activity.progressDialog.dismiss();
        }
        if (object != null && object instanceof ProductModel) {
            ProductModel productModel = (ProductModel)object;
            productModel.setIsAllDetailsAvailable(true);
            if (productModel.getOptionList() != null && productModel.getOptionList().size() > 0) {
                ProductOptionsAdapter productOptionsAdapter = new ProductOptionsAdapter(this.owner.activity, this.owner.activity.getString(R.string.tag_analytics_search), this.owner.activity.optionsConfig, productModel, this.position, this.position, new ProductOptionsCallback(this));
                productOptionsAdapter.show();
            }
            // remove matches the old model by equals, and the new one is inserted at position. For
            // example, with the old model at index 3 and position 3, the list keeps its length. If
            // the old model is not found, the list grows by one.
            this.owner.activity.productList.remove(this.oldModel);
            this.owner.activity.productList.add(this.position.intValue(), productModel);
        }
    }

    @Override
    public void onFailure(Object object) {
        if (this.owner.activity.progressDialog != null && this.owner.activity.progressDialog.isShowing()) {
            this.owner.activity.progressDialog.dismiss();
        }
    }
}
