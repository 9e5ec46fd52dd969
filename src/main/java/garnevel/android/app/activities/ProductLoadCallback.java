/*
 * Handles the full product fetch started by ProductActivity's options loader: either result closes
 * the progress dialog, and a ProductModel with options replaces the partial product in the
 * activity's list and opens a VariantPickerDialog for it.
 */
package garnevel.android.app.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import garnevel.android.app.checkout.VariantPickerDialog;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.ProductModel;

class ProductLoadCallback implements ResponseCallback {
    final ProductActivity.ProductOptionsLoader holder;

    final ProductModel product;

    final Integer position;

    ProductLoadCallback(ProductActivity.ProductOptionsLoader holder, ProductModel product, Integer position) {
        this.holder = holder;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onFailure(Object data) {
        if (holder.activity.progressDialog != null && holder.activity.progressDialog.isShowing()) {
            holder.activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object response) {
        if (holder.activity.progressDialog != null && holder.activity.progressDialog.isShowing()) {
            holder.activity.progressDialog.dismiss();
        }
        // Shadows the product field, which still holds the earlier partial product used for
        // removal below.
        ProductModel product;

        if (response != null) {
            if (response instanceof ProductModel) {
                product = (ProductModel) response;
                product.setIsAllDetailsAvailable(true);
                // A product without options, a null response or a response of another type only
                // closes the dialog.
                if (product.getOptionList() != null && product.getOptionList().size() > 0) {
                    // Remove then insert at position keeps the list order: for [p0, p1, p2] with
                    // position 1, removing p1 and adding the new model gives [p0, new, p2].
                    holder.activity.products.remove(this.product);
                    holder.activity.products.add(position, product);
                    VariantPickerDialog bottomSheetFragment = new VariantPickerDialog();
                    Bundle bundle = new Bundle();
                    // The dialog receives the product as a parcelable under "TAG" and the
                    // activity's out-of-stock setting under the key from the string resource.
                    bundle.putParcelable("TAG", product);
                    bundle.putBoolean(holder.activity.getString(R.string.json_key_show_out_of_stock_products), holder.activity.showOutOfStockProducts);
                    bottomSheetFragment.setArguments(bundle);
                    bottomSheetFragment.show(holder.activity.getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            }
        }
    }
}
