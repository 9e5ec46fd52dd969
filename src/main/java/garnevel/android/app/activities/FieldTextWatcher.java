package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies each edit into the form model at a fixed index.
 */
class FieldTextWatcher implements TextWatcher{
    final GuestLoginActivity activity;
    final int position;

    FieldTextWatcher(GuestLoginActivity activity, int position){
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaces the whole value on every change. The position must stay a valid index in
        // formFields, or this throws.
        activity.formFields.get(position).setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
