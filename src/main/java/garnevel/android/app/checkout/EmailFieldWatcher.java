/*
 * Copies the text of one form input into formFields at its position on every change, so the form
 * model holds the current text.
 */
package garnevel.android.app.checkout;

import android.text.Editable;
import android.text.TextWatcher;

class EmailFieldWatcher implements TextWatcher {
   final AddressFormDialog fragment;
   final int position;

   EmailFieldWatcher(AddressFormDialog fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // position must be a valid index into formFields, or get throws on each keystroke.
      this.fragment.formFields.get(this.position).setValue(s.toString());
   }

   public void afterTextChanged(Editable s) {
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }
}
