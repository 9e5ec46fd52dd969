/*
 * Consumes only the back key's down event, so it never reaches the view's default handling. Every
 * other key, and the back key's release, passes through.
 */
package garnevel.android.app.checkout;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final CartBottomSheetFragment owner;

    BackKeyListener(CartBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consume the back key press
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        // Otherwise don't override the back button
        return false;
    }
}
