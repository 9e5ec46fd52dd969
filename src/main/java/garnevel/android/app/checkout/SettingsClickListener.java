/*
 * Opens the settings screen from the product detail fragment. The intent is built on the tapped
 * view's application context and started through the fragment.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import garnevel.android.app.activities.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    SettingsClickListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), SettingsActivity.class);
        fragment.startActivity(intent);
    }
}
