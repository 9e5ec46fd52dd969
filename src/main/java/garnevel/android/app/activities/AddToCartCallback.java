/*
 * Handles the result of a cart check on the product page. Once the activity allows adding, it does
 * one of three things: adds through the activity's own add path, sends a ready cart item to the
 * service, or asks the shopper to pick a missing option. When the product JSON names a selected
 * variant, the product is parsed from that JSON and the cart item is built from the variant found
 * by that id. Otherwise addToCart is called with the chosen quantity. Errors hide the loading
 * layout and show either a string payload or a default validation message.
 */
package garnevel.android.app.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;

import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

class AddToCartCallback implements ResultCallback {
    final ProductDetailsActivity.ProductCartHandler task;

    AddToCartCallback(ProductDetailsActivity.ProductCartHandler productCartHandler) {
        this.task = productCartHandler;
    }

    @Override
    public void onResult(Object object) {
        try {
            if (task.activity.canAddToCart()) {
                // Only -1 lets the add go ahead; any other value is used as an index into
                // productOptions to name the option still to be chosen.
                int position = task.activity.getUnselectedOptionIndex();
                if (position == -1) {
                    String selectedVariant = "";
                    // Each level is checked before descending, so a product without a
                    // selected_variant key falls through with an empty id.
                    if (task.activity.productData != null && !task.activity.productData.isNull("product") && !task.activity.productData.getJSONObject("product").isNull("selected_variant")) {
                        selectedVariant = task.activity.productData.getJSONObject("product").getString("selected_variant");
                    }
                    if (TextUtils.isEmpty(selectedVariant)) {
                        task.activity.addToCart(task.activity.quantity, false, false);
                    } else {
                        JSONObject productJsn = task.activity.productData.getJSONObject("product");
                        ProductParser parser = new ProductParser(task.activity.context);
                        Utility utils = Utility.getInstance(task.activity.context);
                        // The freshly parsed product's variant list is searched by the selected
                        // id, and the variant's position becomes the cart item's variant index.
                        ProductModel product = parser.parseProduct(productJsn, "", false);
                        Variant variant = utils.getVariantByVariantId(selectedVariant, product.getVariantList());
                        ShoppingCartItem cartItem = new ShoppingCartItem();
                        cartItem.setProduct(product);
                        cartItem.setQuantity(task.activity.quantity);
                        cartItem.setVariantIndex(variant.getPosition());
                        cartItem.setVariant_id(selectedVariant);
                        if (task.activity.customAttributes.size() > 0) {
                            cartItem.setCustomAttributes(task.activity.customAttributes);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", task.activity.getString(R.string.add));
                        // Source page falls back to the product-page analytics tag when the
                        // activity has none; SOURCE is added only when it is set.
                        if (TextUtils.isEmpty(task.activity.sourcePage)) {
                            bundle.putString("SOURCE PAGE", task.activity.getString(R.string.tag_analytics_pdp));
                        } else {
                            bundle.putString("SOURCE PAGE", task.activity.sourcePage);
                        }
                        if (!TextUtils.isEmpty(task.activity.source)) {
                            bundle.putString("SOURCE", task.activity.source);
                        }
                        bundle.putParcelable(task.activity.getString(R.string.cart_item), cartItem);
                        task.activity.sendServiceMessage(9, bundle);
                    }
                } else {
                    String title = "Product";
                    // Guards against an index beyond the option list; for example, index 3 with
                    // two options leaves the toast reading "Product".
                    if (task.activity.productOptions.size() > position) {
                        title = task.activity.productOptions.get(position).getName();
                    }
                    Toast toast = Toast.makeText(task.activity.getApplicationContext(), task.activity.getString(R.string.please_select) + title, Toast.LENGTH_SHORT);
                    Resources resources = task.activity.getResources();
                    int actionBarHeight = resources.getDimensionPixelSize(io.intercom.android.R.dimen.abc_action_bar_default_height_material);
                    // The toast sits at the top centre, 20 pixels below the action bar height, so
                    // it is not drawn under the bar.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, actionBarHeight + 20);
                    toast.show();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onError(Object object) {
        String errorMessage = task.activity.getString(R.string.cart_valiaton_failed);
        // The loading layout is hidden before the message is shown, so the overlay does not stay
        // up after a failure.
        task.activity.loadingLayout.setVisibility(View.GONE);
        if (object != null) {
            if (object instanceof String) {
                errorMessage = String.valueOf(object);
            }
        }
        task.activity.showError(errorMessage);
    }
}
