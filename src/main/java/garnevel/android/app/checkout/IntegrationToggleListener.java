/*
 * Turns a switch's state into the integration's value: when checked it uses the model's default
 * values, or "DO_NOT_TRACK" when that is null or empty, and when unchecked it sets an empty
 * string. The fragment reference is only stored.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.widget.CompoundButton;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CheckoutFragment fragment;
    final IntegrationsModel model;

    IntegrationToggleListener(CheckoutFragment fragment, IntegrationsModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        if (isChecked) {
            // A default of "abc" gives value "abc"; a null or empty default falls to the next
            // branch.
            if (!TextUtils.isEmpty(model.getDefault_values())) {
                model
                        .setValue(model.getDefault_values());
            } else {
                model
                        .setValue("DO_NOT_TRACK");
            }
        } else {
            model
                    .setValue("");
        }
    }
}
