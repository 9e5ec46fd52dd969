/*
 * Receives ConfigModel values from an Rx stream and shows or hides the coupon and gift card
 * sections of the activity's layout binding: object1 drives the coupon row and object2 the gift
 * card row. Hiding either also hides the shared offers divider, and the discount title and layout
 * are hidden only when both are off. No path sets the discount area back to visible, and
 * completion and errors are ignored.
 */
package garnevel.android.app.activities

import android.view.View
import io.reactivex.observers.DisposableObserver
import plobalapps.android.baselib.model.ConfigModel

class ConfigVisibilitySubscriber(
    private val activity: SinglePageCheckoutActivity,
) : DisposableObserver<ConfigModel>() {
    override fun onComplete() {
    }

    override fun onNext(configModel: ConfigModel) {
        // Both flags start true, so a null field keeps its section's flag on and cannot, alone,
        // hide the discount area.
        var isCouponVisible = true
        var isGiftCardVisible = true

        configModel.object1?.let {
            // The cast requires object1 to hold a Boolean, and any other non-null type throws
            // ClassCastException here; the same holds for object2 below.
            isCouponVisible = it as Boolean
            if (isCouponVisible) {
                activity.binding()!!.layoutCouponCode.visibility = View.VISIBLE
            } else {
                activity.binding()!!.layoutCouponCode.visibility = View.GONE
                activity.binding()!!.offersDivider.visibility = View.GONE
            }
        }
        configModel.object2?.let {
            isGiftCardVisible = it as Boolean
            if (isGiftCardVisible) {
                activity.binding()!!.layoutGiftCard.visibility = View.VISIBLE
            } else {
                activity.binding()!!.layoutGiftCard.visibility = View.GONE
                activity.binding()!!.offersDivider.visibility = View.GONE
            }
        }
        if (!isGiftCardVisible && !isCouponVisible) {
            activity.binding()!!.orderSummaryDiscountTitleTextview.visibility = View.GONE
            activity.binding()!!.orderSummaryDiscountRelativeLayout.visibility = View.GONE
        }
    }

    override fun onError(e: Throwable) {
    }
}
