package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.Bundle;

import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * The same request as ApplyCouponTask, under the name the coupon dialog of the single-page
 * checkout uses.
 */
public class ApplyCouponRequest extends ApplyCouponTask {

    public ApplyCouponRequest(int requestCode, Object unused, Context context, Bundle params, ResponseCallback callback) {
        super(requestCode, unused, context, params, callback);
    }
}
