/*
 * Adds the variant chosen in VariantPickerDialog to the cart, or asks the user to pick a missing
 * option. It reads the dialog's product, quantity, variant and option state. CartHelper then
 * builds the cart bundle, which goes to the dialog's callback before the dialog closes.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.cart.CartHelper;

import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ShoppingCartItem;

class AddToCartClickListener implements View.OnClickListener {


    final VariantPickerDialog fragment;

    AddToCartClickListener(VariantPickerDialog variantPickerDialog){
        fragment = variantPickerDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            int index = fragment.findMatchingVariantIndex();
            // Only -1 leads to the add. Any other value is used as a position in optionList, to
            // name the option in the prompt.
            if (index == -1) {
                ShoppingCartItem item = new ShoppingCartItem();

                item.setProduct(fragment.product);
                item.setQuantity(fragment.quantity);
                item.setVariantIndex(fragment.variantIndex);
                // selectedVariant must be set here. An exception anywhere in onClick ends the
                // click with no message and leaves the dialog open.
                item.setVariant_id(fragment.selectedVariant.getVariants_Id());

                Bundle bundle = new Bundle();
                bundle.putString("TAG", fragment.getString(R.string.add));
                bundle.putString(fragment.getString(R.string.tag_analytics_feature_name), fragment.getString(R.string.tag_analytics_productlisting));
                bundle.putParcelable(fragment.getString(R.string.cart_item), item);
                bundle.putString("SOURCE PAGE", fragment.optionLabel);
                if (TextUtils.isEmpty(fragment.optionLabel)) {
                    // The list position goes into the bundle only when no option label was given.
                    bundle.putInt("product_position", fragment.selectedIndex);
                }
                Bundle result = CartHelper.getInstance().prepareCartBundle(fragment.activity, null, item, bundle);
                fragment.callback.onResult(result);
                fragment.dismiss();
            } else {
                String message = fragment.getString(R.string.please_select);
                String optionName = "Product";
                // An index out of range falls back to "Product": index 5 with three options
                // prompts for "Product", while index 1 names the second option. The name is
                // appended directly to the prompt text.
                if (fragment.optionList.size() > index) {
                    optionName = ((ProductOptions) fragment.optionList.get(index)).getName();
                }
                message += optionName;
                fragment.showToast(message);
            }
        } catch (Exception e) {

        }
    }
}
