/*
 * Handles the result of the cart remove request started by RemoveItemClickListener: success clears
 * the cart, reloads checkout and dismisses the dialog.
 */
package garnevel.android.app.activities

import android.content.DialogInterface
import android.text.TextUtils
import plobalapps.android.baselib.listeners.ResponseListener

class RemoveItemCallback internal constructor(private val listener: RemoveItemClickListener, private val dialog: DialogInterface?) : ResponseListener {
    override fun onFailure(data: Any) {
        val communication = listener.activity.communication
        communication!!.hideProgressDialog()
        // The text of data becomes the error message: a non-blank message goes to showError and
        // leaves the dialog, while a blank one only dismisses it.
        var errorMessage = ""
        if (!TextUtils.isEmpty(data!!.toString())) {
            errorMessage = data.toString()
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            listener.activity.showError(errorMessage)
        } else {
            dialog?.dismiss()
        }
    }

    override fun onSuccess(data: Any) {
        SinglePageCheckoutActivity.clearCart(listener.activity)
        SinglePageCheckoutActivity.reloadCheckout(listener.activity)
        dialog?.dismiss()
    }

}
