/*
 * Dialog button that removes a cart item by sending a CartRequest whose bundle carries the remove
 * string as TAG and modelJson, with a RemoveItemCallback holding this listener and the dialog for
 * the result.
 */
package garnevel.android.app.activities

import android.content.DialogInterface
import android.os.Bundle
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.cart.CartRequest

internal class RemoveItemClickListener(val activity: SinglePageCheckoutActivity, val modelJson: String?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            val bundle = Bundle()
            bundle.putSerializable("TAG", activity.getString(R.string.remove))
            bundle.putString(activity.getString(R.string.tag_model_json), modelJson)
            // Errors while building or starting the request are swallowed, so no callback runs
            // then.
            CartRequest(-1, null, activity.applicationContext, bundle, RemoveItemCallback(this, dialog)).execute()

        } catch (e: Exception) {

        }
    }
}
