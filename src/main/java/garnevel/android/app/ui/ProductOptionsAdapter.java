/*
 * Builds a dialog of radio groups, one per product option, and turns the confirmed choice into a
 * cart line. show() creates the groups and keeps them in a list, in the product's option order,
 * which the Add to cart button hands to addToCart(); the variant match relies on that order.
 * Cancel closes the dialog without calling the callback.
 */
package garnevel.android.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import garnevel.android.app.R;
import plobalapps.android.baselib.listeners.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

/**
 * The options picker of a product shown in a list (the search results): one choice of values per
 * option, the first preselected. "Add to cart" gives the callback the cart line (quantity 1) of
 * the variant with the chosen values; a choice without a variant in stock gives it the failure
 * and says so.
 */
public class ProductOptionsAdapter {

    private final Activity host;
    private final String sourceTag;
    private final ProductModel product;
    /**
     * Gets exactly one call per Add to cart press: onSuccess with the matching variant's cart
     * item, or onFailure with sourceTag.
     */
    private final ResultCallback callback;

    public ProductOptionsAdapter(Activity host, String sourceTag, Object optionsConfig, ProductModel product,
                                 Integer position, Integer listPosition, ResultCallback callback) {
        this.host = host;
        this.sourceTag = sourceTag;
        this.product = product;
        this.callback = callback;
    }

    public void show() {
        LinearLayout choices = new LinearLayout(host);
        choices.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, so at density 2.0 the padding is 32px on the left, top and
        // right.
        int padding = Math.round(16 * host.getResources().getDisplayMetrics().density);
        choices.setPadding(padding, padding, padding, 0);
        List<RadioGroup> groups = new ArrayList<>();
        for (ProductOptions option : product.getOptionList()) {
            TextView name = new TextView(host);
            name.setText(option.getName());
            choices.addView(name);
            RadioGroup values = new RadioGroup(host);
            for (String value : option.getValues()) {
                RadioButton button = new RadioButton(host);
                // Each button needs its own id, or check() and getCheckedRadioButtonId() could not
                // tell the buttons apart.
                button.setId(android.view.View.generateViewId());
                button.setText(value);
                values.addView(button);
            }
            // An option without values still gets an empty group, but with nothing checked.
            if (values.getChildCount() > 0) {
                values.check(values.getChildAt(0).getId());
            }
            choices.addView(values);
            groups.add(values);
        }
        new AlertDialog.Builder(host).setTitle(product.getTitle()).setView(choices)
                .setPositiveButton(R.string.add_to_cart, (dialog, which) -> addToCart(groups))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void addToCart(List<RadioGroup> groups) {
        List<String> chosen = new ArrayList<>();
        for (RadioGroup group : groups) {
            // A group with nothing checked adds an empty string, which keeps each chosen value at
            // the same position as its option.
            RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
            chosen.add(checked == null ? "" : checked.getText().toString());
        }
        List<Variant> variants = product.getVariantList();
        for (int i = 0; i < variants.size(); i++) {
            Variant variant = variants.get(i);
            List<String> values = new ArrayList<>();
            for (ProductOptions value : variant.getOptionList()) {
                values.add(value.getName());
            }
            // The lists are equal only when they have the same length and the same order, so
            // chosen ["Red","M"] matches a variant with ["Red","M"] but not one with ["M","Red"].
            // The first variant that matches and has stock, or is not stock-checked, wins.
            if (values.equals(chosen) && (!variant.isQuantityCheck() || variant.getQuantity() > 0)) {
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProduct(product);
                item.setQuantity(1);
                // i is the variant's position in the product's variant list.
                item.setVariantIndex(i);
                item.setVariant_id(variant.getVariants_Id());
                callback.onSuccess(item);
                return;
            }
        }
        // Reached when no variant matches the choice, or when every matching one is stock-checked
        // with quantity 0 or less.
        Toast.makeText(host, R.string.search_variant_unavailable, Toast.LENGTH_SHORT).show();
        callback.onFailure(sourceTag);
    }
}
