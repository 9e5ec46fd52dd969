/*
 * Keeps an integration's value in step with its switch. Checking stores the model's default values
 * or, when those are empty, DO_NOT_TRACK. Unchecking stores an empty string, so an empty value
 * means the switch is off.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.widget.CompoundButton;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final IntegrationsModel model;
  private final CartFragment fragment;

  IntegrationCheckedListener(CartFragment fragment, IntegrationsModel model) {
    this.fragment = fragment;
    this.model = model;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      if (!TextUtils.isEmpty(model.getDefault_values())) {
        model.setValue(model.getDefault_values());
      } else {
        model.setValue("DO_NOT_TRACK");
      }
    } else {
      model.setValue("");
    }
  }
}
