/*
 * Copies a switch's checked state into an integration model's value for the cart screen.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.widget.CompoundButton;

import plobalapps.android.baselib.model.IntegrationsModel;

class TrackingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CartFragment2 fragment;
    final IntegrationsModel integrationsModel;

    TrackingToggleListener(CartFragment2 fragment, IntegrationsModel integrationsModel) {
        this.fragment = fragment;
        this.integrationsModel = integrationsModel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checked stores the model's default value when it has one; otherwise it stores the
            // literal DO_NOT_TRACK.
            if (!TextUtils.isEmpty(integrationsModel.getDefault_values()))
                integrationsModel.setValue(integrationsModel.getDefault_values());
            else
                integrationsModel.setValue("DO_NOT_TRACK");
        } else {
            // Unchecking stores an empty string, not null.
            integrationsModel.setValue("");
        }
    }
}
