/*
 * Turns each product emitted by an RxJava stream into a cart line item and asks the cart fragment
 * to delete it. Each item carries its first variant and any custom attributes. Before the request
 * goes out, the fragment's loading view and a transparent overlay are shown. The request is sent
 * through dispatch with code 9 and a delete tag. A product that throws, such as one with no
 * variants, is skipped and the rest continue. Stream errors and completion do nothing.
 */
package garnevel.android.app.checkout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class RemoveFromCartObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final CartFragment.CartActionCallback callback;
    final LinkedHashMap customAttributes;

    RemoveFromCartObserver(CartFragment.CartActionCallback callback, LinkedHashMap customAttributes) {
        this.callback = callback;
        this.customAttributes = customAttributes;
    }

    @Override
    public void onNext(ArrayList<ProductModel> productModelArrayList) {
        try {
            for (int i = 0; i < productModelArrayList.size(); i++) {
                try {
                    ProductModel productModel = productModelArrayList.get(i);

                    ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                    shoppingCartItem.setProduct(productModel);
                    shoppingCartItem.setVariantIndex(0);
                    // Unlike AddToCartObserver, no quantity or sale flag is set; the item is
                    // identified by its product and first variant.
                    shoppingCartItem.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());

                    if (customAttributes.size() > 0) {
                        shoppingCartItem.setCustomAttributes(customAttributes);
                    }

                    // These are shown once per item, before its dispatch. This class never hides
                    // them again.
                    callback.fragment.loadingView.setVisibility(View.VISIBLE);
                    callback.fragment.overlay.setVisibility(View.VISIBLE);
                    // The overlay is made visible but transparent, so it covers the screen without
                    // tinting it.
                    callback.fragment.overlay.setBackgroundColor(Color.TRANSPARENT);

                    Bundle bundle = new Bundle();
                    // Unlike the add request, this one asks for order details and names the cart
                    // under source_screen instead of SOURCE PAGE.
                    bundle.putBoolean("send_order_details", true);
                    bundle.putString("TAG", callback.fragment.getString(R.string.delete));
                    bundle.putParcelable(callback.fragment.getString(R.string.cart_item), shoppingCartItem);
                    bundle.putString("source_screen", callback.fragment.getString(R.string.cart));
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
