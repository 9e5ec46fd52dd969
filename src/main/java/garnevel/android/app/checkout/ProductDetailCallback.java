/*
 * Handles the result of a product-details load started by a product row click. Either outcome
 * dismisses the adapter's progress dialog if it is showing. On success with a ProductModel that
 * has options, the loaded product takes the original's place in the products list and a
 * VariantPickerDialog opens for it. A result without options, or one that is not a ProductModel,
 * only dismisses the dialog.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;

class ProductDetailCallback implements ResultCallback {
    final HomeFeatureFragment.ProductRowAdapter.ProductItemClickListener outer;
    final ProductModel product;
    final Integer position;

    ProductDetailCallback(HomeFeatureFragment.ProductRowAdapter.ProductItemClickListener productItemClickListener, ProductModel productModel, Integer position) {
        this.outer = productItemClickListener;
        this.product = productModel;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        if (this.outer.callbacks.adapter.progressDialog != null && this.outer.callbacks.adapter.progressDialog.isShowing()) {
            this.outer.callbacks.adapter.progressDialog.dismiss();
        }
        if (result != null && (result instanceof ProductModel)) {
            ProductModel apiProduct = (ProductModel) result;
            // The flag is set on every ProductModel result, before the options are checked.
            apiProduct.setIsAllDetailsAvailable(true);
            if (apiProduct.getOptionList() != null && apiProduct.getOptionList().size() > 0) {
                // Removing and then adding at position keeps the list size and puts the detailed
                // product in the old slot. For example, position 2 in a list of five stays index
                // 2. If the original was already gone, the list grows by one instead.
                this.outer.callbacks.products.remove(this.product);
                this.outer.callbacks.products.add(this.position.intValue(), apiProduct);
                if (this.outer.callbacks.adapter.progressDialog != null && this.outer.callbacks.adapter.progressDialog.isShowing()) {
                    this.outer.callbacks.adapter.progressDialog.dismiss();
                }
                if (apiProduct.getOptionList() != null && apiProduct.getOptionList().size() > 0) {
                    VariantPickerDialog variantPickerDialog = new VariantPickerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(this.outer.callbacks.adapter.getString(R.string.json_key_show_out_of_stock_products), this.outer.callbacks.adapter.showOutOfStock);
                    // The picker receives the product under "TAG" and the out-of-stock setting
                    // under the json_key_show_out_of_stock_products string key.
                    bundle.putParcelable("TAG", apiProduct);
                    variantPickerDialog.setArguments(bundle);
                    variantPickerDialog.show(this.outer.callbacks.adapter.activity.getSupportFragmentManager(), variantPickerDialog.getTag());
                }
            }
        }
    }

    @Override
    public void onError(Object result) {
        if (this.outer.callbacks.adapter.progressDialog != null && this.outer.callbacks.adapter.progressDialog.isShowing()) {
            this.outer.callbacks.adapter.progressDialog.dismiss();
        }
    }
}
