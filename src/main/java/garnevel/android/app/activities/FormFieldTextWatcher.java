/*
 * Keeps one form field model in step with its text input: on each change the full new text is
 * written into the FormModel at the stored position of the activity's formFields list.
 */
package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class FormFieldTextWatcher implements TextWatcher {

	final LoginRegisterActivity activity;
	/* package */ final int position;

	FormFieldTextWatcher(LoginRegisterActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		((FormModel) this.activity.formFields.get(this.position)).setValue(text.toString());
	}

}
