/*
 * Dialog button listener whose click handler holds no code or state.
 */
package garnevel.android.app.activities

import android.content.DialogInterface

internal object DismissDialogListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
