package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.checkout.CartFragment2;

class ToggleClickListener implements View.OnClickListener {

    final MainActivityContainer container;

     ToggleClickListener(MainActivityContainer mainActivityContainer) {
        container = mainActivityContainer;
    }

    @Override
    public void onClick(View view) {
        try {

            // If the current fragment is not a CartFragment2, the cast throws and the catch below
            // makes the click do nothing.
            CartFragment2 cart = (CartFragment2) container.currentFragment;
            // The button label is the edit state. The "edit" string means not editing, so
            // the click enters edit mode and shows "done". Any other label leaves edit mode.
            if (container.editButton.getText().toString().equals(container.getString(R.string.edit))) {
                cart.setEditMode(true);
                container.editButton.setText(container.getString(R.string.done));
            } else {
                cart.setEditMode(false);
                container.editButton.setText(container.getString(R.string.edit));
            }
        } catch (Exception e) {
        }

    }
}
