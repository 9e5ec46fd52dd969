/*
 * Runnable that applies a label update from JSON to the product details screen. It sets the label
 * text when a label is present. When a visible flag is present, it stores the flag and refreshes
 * the label's visibility.
 */
package garnevel.android.app.activities;

import org.json.JSONObject;

class ProductLabelUpdater implements Runnable {
    private final JSONObject json;
    private final ProductDetailsActivity.ProductDetailsUpdater owner;

    ProductLabelUpdater(ProductDetailsActivity.ProductDetailsUpdater owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        // Failures are dropped partway through. For example, a visible value that is not a boolean
        // fails after the new text is already set, so the text stays and the visibility does not
        // change.
        try {
            if (json != null) {
                if (!json.isNull("label")) {
                    owner.activity.productLabel.setText(json.getString("label"));
                }

                if (!json.isNull("visible")) {
                    owner.activity.isLabelVisible = (json.getBoolean("visible"));
                    // Runs only after the new flag is stored, so the refresh reads the updated
                    // value.
                    owner.activity.updateLabelVisibility(false);
                }
            }
        } catch (Exception e) {
        }
    }
}
