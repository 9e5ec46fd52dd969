package garnevel.android.app.activities

import android.content.DialogInterface

/**
 * Holds no state, so one shared object serves every dialog button.
 */
object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
