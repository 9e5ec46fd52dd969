/*
 * Turns each product emitted by an RxJava stream into a cart line item and asks the cart fragment
 * to add it. Each product may get a product type override and a JSON copy of itself. It is then
 * wrapped in a ShoppingCartItem with the fixed quantity and its first variant, and sent through
 * the fragment's dispatch with code 9 in a Bundle. The callback's fragment supplies both the
 * resource strings and dispatch. A product that throws is skipped and the loop goes on, while
 * stream errors and completion do nothing.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class AddToCartObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final CartFragment.CartActionCallback callback;
    final String productType;
    final int quantity;
    final LinkedHashMap customAttributes;

    AddToCartObserver(CartFragment.CartActionCallback callback, String productType, int quantity, LinkedHashMap customAttributes) {
        this.callback = callback;
        this.productType = productType;
        this.quantity = quantity;
        this.customAttributes = customAttributes;
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        try {
            Gson gson = new Gson();
            for (int i = 0; i < products.size(); i++) {
                try {
                    ProductModel productModel = products.get(i);
                    // An empty or null productType leaves the product's own type untouched.
                    if (!TextUtils.isEmpty(productType)) {
                        productModel.setProduct_type(productType);
                    }
                    // The JSON snapshot is taken after the override, so it reflects the new type.
                    productModel.setJsonObject(gson.toJson(productModel));


                    ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                    shoppingCartItem.setProduct(productModel);

                    shoppingCartItem.setQuantity(quantity);
                    shoppingCartItem.setVariantIndex(0);
                    shoppingCartItem.setAvailableForSale(true);
                    // Always uses the first variant. A product with an empty variant list throws
                    // here and is skipped by the inner catch before anything is dispatched.
                    shoppingCartItem.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());


                    // An empty map leaves the item's attributes unset. The same map object is
                    // handed to every item from this observer.
                    if (customAttributes.size() > 0) {
                        shoppingCartItem.setCustomAttributes(customAttributes);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", callback.fragment.getString(R.string.add));
                    bundle.putString("SOURCE PAGE", callback.fragment.getString(R.string.tag_analytics_cart));
                    bundle.putParcelable(callback.fragment.getString(R.string.cart_item), shoppingCartItem);

                    // RemoveFromCartObserver uses the same code 9; the TAG value, add here, tells
                    // the two requests apart.
                    callback.fragment.dispatch(9, bundle);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
