/*
 * A single shared listener that dismisses the dialog, whichever button was pressed.
 */
package garnevel.android.app.activities

import android.content.DialogInterface

object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
