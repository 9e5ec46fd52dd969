package garnevel.android.app.checkout;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

import garnevel.android.app.bridge.AppDetailsBuilder;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.Variant;

/**
 * A product's options as rows of value chips in optionsContainer, each row offering the values
 * some variant has given the values chosen before it; a chip's tap (ProductOptionClickListener)
 * chooses its value, fills the required options and draws the rows again.
 */
class ProductOptionsAdapter {
    final ViewGroup optionsContainer;
    final ProductModel product;
    final ArrayList<Variant> variantList;
    /** Whether out-of-stock variants offer their values. */
    final boolean config;
    final String[] selectedOptions;
    final AppDetailsBuilder optionBuilder = AppDetailsBuilder.getInstance();
    /** Options whose first value is chosen for the shopper. */
    final JSONArray requiredOptions;

    ProductOptionsAdapter(ViewGroup optionsContainer, ProductModel product, boolean showOutOfStock, JSONArray requiredOptions) {
        this.optionsContainer = optionsContainer;
        this.product = product;
        this.variantList = product.getVariantList();
        this.config = showOutOfStock;
        this.requiredOptions = requiredOptions;
        selectedOptions = new String[product.getOptionList().size()];
        Arrays.fill(selectedOptions, "");
    }

    void refresh() {
        optionsContainer.removeAllViews();
        ArrayList<ProductOptions> options = optionBuilder.build(product, variantList, selectedOptions, config);
        for (int i = 0; i < options.size(); i++) {
            TextView name = new TextView(optionsContainer.getContext());
            name.setText(options.get(i).getName());
            optionsContainer.addView(name);
            LinearLayout row = new LinearLayout(optionsContainer.getContext());
            for (String value : options.get(i).getValues()) {
                Button chip = new Button(optionsContainer.getContext());
                chip.setText(value);
                chip.setTag(value);
                chip.setSelected(value.equals(selectedOptions[i]));
                chip.setOnClickListener(new ProductOptionClickListener(this, i, requiredOptions));
                row.addView(chip);
            }
            optionsContainer.addView(row);
        }
    }
}
