/*
 * Opens the list of integrations for one position on the product details screen, either as a
 * dialog or as a full screen, depending on the activity's integration settings.
 */
package garnevel.android.app.activities;

import android.view.View;

import java.util.ArrayList;

class ProductListClickListener implements View.OnClickListener {
    final String finalTypeToCheck;
    final ArrayList integrations;
    final int position;
    final ProductDetailsActivity activity;

    ProductListClickListener(ProductDetailsActivity productDetailsActivity, ArrayList integrations, String typeToCheck, int position) {
        this.activity = productDetailsActivity;
        this.integrations = integrations;
        this.finalTypeToCheck = typeToCheck;
        this.position = position;
    }

    public void onClick(View view) {
        // Missing settings or a missing key count as dialog, so a value such as list opens
        // showIntegrationsScreen instead. Exceptions from either path are caught and dropped.
        try {
            // The list is shown as a dialog unless the settings ask for something else
            if ((this.activity.integrationSettings != null && this.activity.integrationSettings.has("display_list_type")
                    ? this.activity.integrationSettings.getString("display_list_type") : "dialog").equals("dialog")) {
                this.activity.showIntegrationsDialog(this.integrations, this.finalTypeToCheck, this.position);
            } else {
                this.activity.showIntegrationsScreen(this.integrations, this.finalTypeToCheck, this.position);
            }
        } catch (Exception e) {
        }
    }
}
