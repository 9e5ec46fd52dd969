/*
 * Handles the result of a ConfigFragment.ProductLoadTask. It closes the loading dialog, marks the
 * loaded product as complete and stores it on the first wish-list item. If the product has
 * options, it then opens a variant picker for it.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.WishListItem;

class ProductLoadCallback implements ResultListener {
    final ConfigFragment.ProductLoadTask task;

    ProductLoadCallback(ConfigFragment.ProductLoadTask productLoadTask) {
        task = productLoadTask;
    }

    @Override
    public void onSuccess(Object result) {
        // The dialog is closed on every success, even when the result is not a ProductModel.
        if (task.configFragment.loadingDialog != null && task.configFragment.loadingDialog.isShowing()) {
            task.configFragment.loadingDialog.dismiss();
        }
        if (result != null && (result instanceof ProductModel)) {
            ProductModel productModel = (ProductModel) result;
            // The product goes on item 0, so wishListItems must not be empty here, or get(0)
            // throws IndexOutOfBoundsException.
            productModel.setIsAllDetailsAvailable(true);
            ((WishListItem) task.configFragment.wishListItems.get(0)).setProduct(productModel);
            // A product with a null or empty option list has nothing to pick, so no picker opens.
            // Otherwise the picker gets the product under "TAG" and the show-out-of-stock flag.
            if (productModel.getOptionList() != null && productModel.getOptionList().size() > 0) {
                VariantPickerDialog variantPickerDialog = new VariantPickerDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean(task.configFragment.getString(R.string.json_key_show_out_of_stock_products), task.configFragment.showOutOfStock);
                bundle.putParcelable("TAG", productModel);
                variantPickerDialog.setArguments(bundle);
                variantPickerDialog.show(task.configFragment.activity.getSupportFragmentManager(), variantPickerDialog.getTag());
            }
        }
    }

    @Override
    public void onFailure(Object error) {
    }
}
