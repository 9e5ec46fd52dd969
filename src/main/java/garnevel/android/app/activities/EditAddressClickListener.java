/*
 * Click listener holding an EditAddressActivity; its onClick body is empty, so a click changes
 * nothing.
 */
package garnevel.android.app.activities;

import android.view.View;

class EditAddressClickListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
