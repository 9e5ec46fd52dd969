package garnevel.android.app.checkout;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ProductOptions;

class ProductOptionClickListener implements View.OnClickListener {
    final ProductOptionsAdapter optionsAdapter;
    final int index;
    final JSONArray requiredOptions;

    ProductOptionClickListener(ProductOptionsAdapter optionsAdapter, int index, JSONArray requiredOptions) {
        this.optionsAdapter = optionsAdapter;
        this.index = index;
        this.requiredOptions = requiredOptions;
    }

    @Override
    public void onClick(View v) {
        // The old option views go first; refresh() is called only after the selections are
        // settled.
        optionsAdapter.optionsContainer.removeAllViews();

        // Picking option index clears it and every later slot. With 3 slots and index 1, slots 1
        // and 2 are emptied, then slot 1 takes the tapped tag.
        for (int i = index; i < optionsAdapter.selectedOptions.length; i++) {
            optionsAdapter.selectedOptions[i] = "";
        }
        optionsAdapter.selectedOptions[index] = (String) v.getTag();

        if (requiredOptions != null && requiredOptions.length() > 0) {
            // The options are rebuilt on every pass, so each later slot sees the picks made before
            // it. A later slot whose option name is in requiredOptions gets its first value; the
            // tapped slot keeps the tapped value. A missing slot or empty values leave that slot
            // empty.
            for (int i = index + 1; i < optionsAdapter.selectedOptions.length; i++) {
                try {
                    ArrayList<ProductOptions> productOptions = optionsAdapter.optionBuilder.build
                            (optionsAdapter.product, optionsAdapter.variantList, optionsAdapter.selectedOptions,
                                    optionsAdapter.config);
                    ProductOptions productOptionItem = productOptions.get(i);

                    for (int j = 0; j < requiredOptions.length(); j++) {
                        String op = requiredOptions.getString(j);
                        if (productOptionItem.getName().equals(op)) {
                            ArrayList<String> optionValues = productOptionItem.getValues();
                            optionsAdapter.selectedOptions[i] = optionValues.get(0);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        optionsAdapter.refresh();
    }
}
