package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.Bundle;

import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Applies the discount code of params (key tag_code) to the session's checkout, for the checkout's
 * payment summary. The callback gets the new checkout, or the store's refusal ("" when no answer
 * came).
 */
public class DiscountCodeRequest {

    private final Context context;
    private final Bundle params;
    private final ResultCallback callback;

    public DiscountCodeRequest(int requestCode, Object unused, Context context, Bundle params, ResultCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        new ApplyCouponTask(-1, null, context, params, new ResponseCallback() {
            @Override
            public void onSuccess(Object checkout) {
                callback.onSuccess(checkout);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        }).execute();
    }
}
