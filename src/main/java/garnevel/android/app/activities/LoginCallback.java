/*
 * Receives the outcome of a password login. On success it stores the entered password on the
 * owning listener's customer and sends an update request with the session access token, and
 * ShopifyUpdateObserver reports the result. On failure it closes the progress dialog and shows an
 * error.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;

import ecommerce.plobalapps.shopify.requests.ShopifyUpdateRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import plobalapps.android.baselib.listeners.ResultCallback;
import plobalapps.android.baselib.model.ResponseModel;

class LoginCallback implements ResultCallback {
    final PasswordLoginClickListener owner;
    final String enteredText;

    LoginCallback(PasswordLoginClickListener owner, String enteredText) {
        this.owner = owner;
        this.enteredText = enteredText;
    }

    @Override
    public void onSuccess(Object object) {
        owner.customer.password = this.enteredText;
        ShopifyUpdateRequest shopifyUpdateRequest = new ShopifyUpdateRequest(this.owner.activity.getApplicationContext(), this.owner.activity.sessionHelper.getAccessToken(this.owner.activity.getApplicationContext()), this.owner.customer, "UPDATE");
        // The request runs on the io scheduler, and its result is delivered on the main thread so
        // the observer can touch the activity.
        shopifyUpdateRequest.requestSocialLogin().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new ShopifyUpdateObserver(this));
    }

    @Override
    public void onFailure(Object object) {
        this.owner.activity.progressDialog.dismiss();
        // A null or blank failure only dismisses the dialog. A ResponseModel shows its response
        // text, and any other object shows its toString.
        if (object != null && !TextUtils.isEmpty(object.toString())) {
            if (object instanceof ResponseModel) {
                ResponseModel responseModel = (ResponseModel)object;
                this.owner.activity.showError(responseModel.getResponse());
                return;
            }
            this.owner.activity.showError(object.toString());
        }
    }
}
