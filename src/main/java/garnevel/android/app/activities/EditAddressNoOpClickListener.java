package garnevel.android.app.activities;

import android.view.View;

/**
 * Setting this listener makes the view clickable, so it takes taps without doing anything.
 */
class EditAddressNoOpClickListener implements View.OnClickListener {

    final EditAddressActivity activity;

    EditAddressNoOpClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //this is a no-op click listener
        //intentionally left blank
    }
}
