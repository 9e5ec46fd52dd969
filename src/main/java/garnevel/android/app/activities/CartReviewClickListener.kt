/*
 * Click handler that opens the cart item view only when the current checkout holds at least one
 * line item, so an empty cart does nothing.
 */
package garnevel.android.app.activities

import android.view.View

internal class CartReviewClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.sdkUtility!!.checkoutNew.lineItems.items.size > 0) {
            activity.showCartItems()
        }
    }
}
