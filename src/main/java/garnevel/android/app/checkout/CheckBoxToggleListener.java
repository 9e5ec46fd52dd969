/*
 * Flips the given checkbox's checked state on each click of whatever view this listener is
 * attached to.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final CheckBox checkBox;
    final CartFragment2 owner;

    CheckBoxToggleListener(CartFragment2 cartFragment2, CheckBox checkBox2) {
        this.owner = cartFragment2;
        this.checkBox = checkBox2;
    }

    @Override
    public void onClick(View view) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}
