/*
 * Handles a tap on an option swatch at one option index of the product. It clears that option and
 * every later one and stores the tapped value. Later options named in optionNames are then filled
 * with the first value offered for them. Finally the selected variant and the detail views are
 * refreshed.
 */
package garnevel.android.app.activities;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ProductOptions;

class SwatchSelectListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int position;
    final JSONArray optionNames;

    SwatchSelectListener(ProductDetailsActivity productDetailsActivity, int position, JSONArray jsonArray) {
        this.activity = productDetailsActivity;
        this.position = position;
        this.optionNames = jsonArray;
    }

    @Override
    public void onClick(View v) {
        // Clearing from position onward means getProductOptions below sees only choices up to the
        // tapped one; with 3 options and position 1, entries 1 and 2 are blanked before entry 1 is
        // set.
        for (int y = this.position; y < this.activity.selectedOptions.length; ++y) {
            this.activity.selectedOptions[y] = "";
        }
        // The swatch view's tag holds the option value; a tag that is not a String throws
        // ClassCastException.
        this.activity.selectedOptions[this.position] = (String) v.getTag();
        if (this.optionNames != null && this.optionNames.length() > 0) {
            // Later options listed in optionNames fall back to their first value; the tapped one
            // keeps the tapped value.
            for (int x = this.position + 1; x < this.activity.selectedOptions.length; ++x) {
                // A failed lookup, such as an index past the list or an empty value list, leaves
                // that option blank and moves on to the next.
                try {
                    // The options are recomputed for every x, so each default picked feeds into
                    // the options offered for the next index.
                    ProductOptions productOptions = (ProductOptions) this.activity.productUtils.getProductOptions(this.activity.product, this.activity.variants, this.activity.selectedOptions, this.activity.optionSettings).get(x);
                    for (int i = 0; i < this.optionNames.length(); ++i) {
                        String name = this.optionNames.getString(i);
                        if (productOptions.getName().equals(name)) {
                            ArrayList<String> optionValues = productOptions.getValues();
                            this.activity.selectedOptions[x] = optionValues.get(0);
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        // The variant is resolved from the new selectedOptions first, and only then are option
        // views, details and actions redrawn.
        this.activity.updateSelectedVariant();
        this.activity.updateVariantViews(true);
        this.activity.refreshDetails();
        this.activity.refreshActions();
    }
}
