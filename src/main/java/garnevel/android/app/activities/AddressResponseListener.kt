/*
 * Handles the address-list response for checkout: the first address, if there is one, is set on
 * the activity, and onAddressLoaded runs in either case.
 */
package garnevel.android.app.activities

import plobalapps.android.baselib.callbacks.ResponseCallback
import plobalapps.android.baselib.model.AddressModel

/**
 * Response callback for address loading. Sets address on activity and triggers onAddressLoaded.
 */
class AddressResponseListener(private val activity: SinglePageCheckoutActivity) : ResponseCallback {
    override fun onSuccess(result: Any) {
        val addresses = result as java.util.ArrayList<*>
        if (addresses.size > 0) {
            SinglePageCheckoutActivity.setAddress(activity, addresses[0] as AddressModel)
        }

        SinglePageCheckoutActivity.onAddressLoaded(activity)

    }

    /**
     * Failures are dropped, and onAddressLoaded is not called on this path.
     */
    override fun onFailure(errorMessage: Any) {

    }
}
