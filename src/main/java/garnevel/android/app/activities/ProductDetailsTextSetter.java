/*
 * Runnable that writes a given text into the product description edit box when it runs, but only
 * while the activity has description display enabled.
 */
package garnevel.android.app.activities;

import android.widget.EditText;

import com.mikelau.croperino.R;

class ProductDetailsTextSetter implements Runnable {
    final ProductDetailsActivity.ProductDetailsUpdater owner;
    final String text;

    ProductDetailsTextSetter(ProductDetailsActivity.ProductDetailsUpdater owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            if (owner.activity.descriptionEnabled) {
                ((EditText) owner.activity.findViewById(R.id.productDescEditText)).setText(text);
            }
        } catch (Exception e) {
        }
    }
}
