/*
 * Keeps an integration model's value in step with a cart input field and clears the field's error
 * as soon as the user edits it.
 */
package garnevel.android.app.checkout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationTextWatcher implements TextWatcher {
    final CartFragment owner;
    final TextInputLayout inputLayout;
    final IntegrationsModel integration;

    IntegrationTextWatcher(CartFragment owner, TextInputLayout inputLayout, IntegrationsModel integration) {
        this.owner = owner;
        this.inputLayout = inputLayout;
        this.integration = integration;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Acts only when an error is shown; turning errors off hides the error view again.
        if (!TextUtils.isEmpty(inputLayout.getError())) {
            inputLayout.setErrorEnabled(false);
            inputLayout.setError(null);
        }
        // The full untrimmed text is stored on every change, so the model always holds the field's
        // current contents.
        integration.setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
