/*
 * Runs when the removal dialog's button is pressed and sends a remove-coupon request for the held
 * code. Its CouponRemoveCallback gets this listener, the request bundle and the dialog. Any
 * exception thrown while building or starting the request is caught and ignored.
 */
package garnevel.android.app.activities

import android.content.DialogInterface
import android.os.Bundle
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.api.RemoveCouponRequest

internal class RemoveCouponDialogListener(val activity: SinglePageCheckoutActivity, val couponCode: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            val bundle = Bundle()
            bundle.putSerializable("TAG", activity.getString(R.string.remove))
            bundle.putString(activity.getString(R.string.tag_code), couponCode)
            RemoveCouponRequest(-1,
                    null, activity.applicationContext, bundle,
                    CouponRemoveCallback(this, bundle, dialog)).execute()
        } catch (e: Exception) {
        }

    }
}
