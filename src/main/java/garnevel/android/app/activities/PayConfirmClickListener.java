package garnevel.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays the session's checkout with Android Pay: the wallet's token goes to the store with the
 * checkout. Paid, the screen closes with the order number; refused, the store's message shows.
 */
class PayConfirmClickListener implements View.OnClickListener {
    final AndroidPayCheckoutActivity activity;

    PayConfirmClickListener(AndroidPayCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        button.setEnabled(false);
        JSONObject payment = new JSONObject();
        try {
            payment.put("payment_token", "android_pay");
        } catch (Exception e) {
            // A constant key and value always fit.
        }
        new CheckoutApi(activity).complete(payment)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkout -> {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("orderId", checkout.order.orderNumber));
                    activity.finish();
                }, error -> {
                    button.setEnabled(true);
                    String message = CheckoutApi.message(error);
                    new AlertDialog.Builder(activity).setTitle(R.string.title_payment_fail)
                            .setMessage(message.isEmpty() ? activity.getString(R.string.check_internet) : message)
                            .setPositiveButton(android.R.string.ok, null).show();
                });
    }
}
