/*
 * Dialog button listener; its click handler runs no code of its own.
 */
package garnevel.android.app.activities

import android.content.DialogInterface

internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
