/*
 * Keeps one form field's model in step with its text input. After each text change, the whole
 * current text is stored as the model's value; the before and after hooks do nothing.
 */
package garnevel.android.app.checkout;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class FormFieldWatcher implements TextWatcher {
    final AddressFormDialog holder;
    final FormModel model;

    FormFieldWatcher(AddressFormDialog dialog, FormModel formModel) {
        this.holder = dialog;
        this.model = formModel;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.model.setValue(charSequence.toString());
    }

    public void afterTextChanged(Editable editable) {
    }
}
