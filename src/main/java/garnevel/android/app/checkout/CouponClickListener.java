/*
 * Logs each tap on the coupon code row and opens the coupon dialog only while the payment fragment
 * has no coupon code.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;

class CouponClickListener implements View.OnClickListener {
    final CheckoutPaymentFragment fragment;

    CouponClickListener(CheckoutPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.log(fragment.screenName + "layout_coupon_code-setOnClickListener");
        // TextUtils.isEmpty treats null and "" alike. Once a code is set, a tap is only logged.
        if (TextUtils.isEmpty(fragment.couponCode)) {
            fragment.showCouponDialog();
        }

    }
}
