/*
 * Passes a product fetch result on to a ResultListener: a non-null product goes to onSuccess. A
 * null product or any error goes to onFailure.
 */
package garnevel.android.app.bridge;

import android.text.TextUtils;

import ecommerce.plobalapps.shopify.api.callback.ResponseCallback;

import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.ProductModel;

//..Product Callback
class ProductFetchCallback implements ResponseCallback<ProductModel> {
    final AppDetailsBuilder builder;
    final ResultListener listener;

    ProductFetchCallback(AppDetailsBuilder appDetailsBuilder, ResultListener listener){
        super();
        this.builder = appDetailsBuilder;
        this.listener = listener;
    }

    @Override
    public void onResponse(ProductModel response) {
        // With no listener the result is dropped; a null response counts as failure with an empty
        // message.
        if(listener!=null && response!=null)
            listener.onSuccess(response);
        else if(listener!=null)
            listener.onFailure("");
    }

    @Override
    public void onError(Throwable error) {
        // The error's message is passed only when it is non-empty; otherwise, as with a null
        // error, the message is "".
        if(listener!=null && error!=null && !TextUtils.isEmpty(error.getMessage()))
            listener.onFailure(error.getMessage());
        else if(listener!=null)
            listener.onFailure("");
    }
}
