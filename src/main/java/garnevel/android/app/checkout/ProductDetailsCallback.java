/*
 * Handles the result of fetching a product's full details from the search list. The progress
 * dialog is dismissed on both result and error. A ProductModel that has options is marked complete
 * and replaces the partial product at the same position in the search list. It is then opened in a
 * VariantPickerDialog.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;

class ProductDetailsCallback implements ResultCallback {
  private final ProductModel product;
  private final SearchFragment.ProductFetchTask owner;
  private final Integer position;

  ProductDetailsCallback(SearchFragment.ProductFetchTask owner, ProductModel product, Integer position) {
    this.owner = owner;
    this.product = product;
    this.position = position;
  }

  @Override
  public void onResult(Object value) {
    if (owner.searchFragment.progressDialog != null && owner.searchFragment.progressDialog.isShowing()) {
      owner.searchFragment.progressDialog.dismiss();
    }
    if (value != null && value instanceof ProductModel) {
      ProductModel fullProduct = (ProductModel) value;
      fullProduct.setIsAllDetailsAvailable(true);
      // A product with no options gets no picker, and the list keeps its partial entry.
      if (fullProduct.getOptionList() != null && fullProduct.getOptionList().size() > 0) {
        // Removing and then inserting at position keeps the row in place; position must still be
        // within the list after the removal, or add throws.
        owner.searchFragment.productList.remove(product);
        owner.searchFragment.productList.add(position, fullProduct);
        VariantPickerDialog dialog = new VariantPickerDialog();
        Bundle args = new Bundle();
        args.putBoolean(owner.searchFragment.getString(com.mikelau.croperino.R.string.json_key_show_out_of_stock_products), owner.searchFragment.showOutOfStock);
        args.putParcelable("TAG", fullProduct);
        dialog.setArguments(args);
        dialog.show(owner.searchFragment.activity.getSupportFragmentManager(), dialog.getTag());
      }
    }
  }

  @Override
  public void onError(Object o) {
    if (owner.searchFragment.progressDialog != null && owner.searchFragment.progressDialog.isShowing()) {
      owner.searchFragment.progressDialog.dismiss();
    }
  }
}
