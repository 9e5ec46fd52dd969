/*
 * Handles a full product load started from a wish-list pager. It dismisses the progress dialog if
 * it is showing, marks the loaded product as fully detailed and stores it back into the wish-list
 * item at the given position. If the product has options, a VariantPickerDialog is also shown with
 * the product and the out-of-stock display setting. Errors are ignored.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.WishListItem;

class ProductLoadCallback2 implements ResultCallback {
    final ProductDetailFragment.ProductPagerAdapter adapter;
    final Integer position;
    final ProductModel product;

    ProductLoadCallback2(ProductDetailFragment.ProductPagerAdapter pa, Integer i, ProductModel p) {
        this.adapter = pa;
        this.position = i;
        this.product = p;
    }

    @Override
    public void onSuccess(Object tag) {
        // The empty branch covers a missing or hidden dialog, so dismiss only runs on a visible
        // one.
        if (adapter.outer.progressDialog == null || !adapter.outer.progressDialog.isShowing()) {

        } else {
            adapter.outer.progressDialog.dismiss();
        }

        // A null or non-ProductModel tag changes nothing beyond dismissing the dialog.
        if (tag != null && tag instanceof ProductModel) {

            ProductModel updateProduct = (ProductModel) tag;

            updateProduct.setIsAllDetailsAvailable(true);

            if (updateProduct.getOptionList() != null && updateProduct.getOptionList().size() > 0) {

                VariantPickerDialog dialogInfo = new VariantPickerDialog();

                Bundle bundle = new Bundle();
                bundle.putBoolean(adapter.outer.getString(R.string.json_key_show_out_of_stock_products), adapter.outer.showOutOfStock);
                bundle.putParcelable("TAG", updateProduct);
                dialogInfo.setArguments(bundle);

                dialogInfo.show(adapter.outer.hostActivity.getSupportFragmentManager(), dialogInfo.getTag());

            }

            // The wish-list item keeps the freshly loaded product.
            ((WishListItem) adapter.outer.wishListItems.get(position)).setProduct(updateProduct);
        }
    }

    @Override
    public void onError(Object tag) {

    }
};
