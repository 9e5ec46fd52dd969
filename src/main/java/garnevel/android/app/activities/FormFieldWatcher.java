/*
 * Keeps one entry of the login or register activity's form list in step with a text field by
 * writing the field's full text on each change.
 */
package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

// Stores the typed text as the value of the form field at the given position
class FormFieldWatcher implements TextWatcher {
    final LoginRegisterActivity activity;
    /**
     * Must be a valid position in activity.formFields, and the element there must be a FormModel,
     * or the cast fails.
     */
    final int index;
    FormFieldWatcher(LoginRegisterActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((FormModel) activity.formFields.get(index)).setValue(s.toString());
    }
    /**
     * Only onTextChanged does any work; the before and after callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
