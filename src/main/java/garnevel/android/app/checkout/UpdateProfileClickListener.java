package garnevel.android.app.checkout;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

/**
 * The edit-profile form's update button: the e-mail and the first name are required (an empty
 * one gets the error and no request is made); the last name may be empty.
 */
class UpdateProfileClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    UpdateProfileClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EditText email = fragment.binding.addressText;
        EditText firstName = fragment.binding.addressText3;
        for (EditText required : new EditText[]{email, firstName}) {
            required.setError(null);
            if (required.getText().toString().trim().isEmpty()) {
                SpannableString message = new SpannableString(fragment.getString(R.string.profile_field_required));
                message.setSpan(fragment.errorSpan, 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                required.requestFocus();
                required.setError(message);
                return;
            }
        }
        fragment.updateProfile(email.getText().toString().trim(), firstName.getText().toString().trim(),
                fragment.binding.addressText5.getText().toString().trim());
    }
}
