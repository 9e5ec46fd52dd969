/*
 * Handles the outcome of placing an order for PaymentResultFragment. On success it marks the
 * fragment successful, keeps the order number and sends two analytics events sharing one property
 * set. Then it starts CheckoutCompletionTask with OrderPlacedObserver and loads the completion
 * page. On error it shows the results, sets paid and tracks a payment event with the amount and
 * payment option.
 */
package garnevel.android.app.checkout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.buy.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.buy.models.PaymentModels;
import ecommerce.plobalapps.shopify.tasks.CheckoutCompletionTask;

import org.json.JSONObject;

class OrderResponseCallback implements ResponseCallback<PaymentModels.Order> {
    final PaymentResultFragment fragment;

    OrderResponseCallback(PaymentResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(PaymentModels.Order response) {
        try {
            fragment.success = true;
            JSONObject properties = new JSONObject();
            // Stored before the analytics properties are built, so an exception further down
            // doesn't lose it.
            fragment.orderNumber = response.orderNumber;
            properties.put(fragment.getString(R.string.order_id), response.orderNumber);
            // The order total is sent as a float.
            properties.put(fragment.getString(R.string.tag_analytics_macro_cart_amount), response.getTotalPrice().floatValue());
            properties.put(fragment.getString(R.string.message), fragment.getString(R.string.payment_success));
            properties.put(fragment.getString(R.string.title), fragment.getString(R.string.title_thank_you));

            fragment.shareTracker.trackEvent(fragment.activity.getApplicationContext(),
                    properties, fragment.paymentOption, fragment.getString(R.string.tag_analytics_macro_no_incentives),
                    null);
            // Same properties and payment option as the event above, but tagged with the Facebook
            // log name.
            fragment.shareTracker.trackEvent(fragment.activity.getApplicationContext(),
                            properties, fragment.paymentOption, fragment.getString(R.string.tag_facebook_log),
                            null);
        } catch (Exception e) {
            // An analytics step that throws still lets the order complete below.
        }
        // The completion task is subscribed here and the page below loads at once, without waiting
        // for it.
        new CheckoutCompletionTask(fragment.activity.getApplicationContext(),
                fragment.fromBuyNow).complete().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new OrderPlacedObserver(this));
        fragment.loadCompletePage();
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            // If showResults throws, paid stays unset and no payment event is sent.
            fragment.showResults();
            fragment.paid = true;
            fragment.shareTracker.trackPaymentEvent(fragment.activity.getApplicationContext(), String.valueOf(fragment.paymentAmount), fragment.paymentOption);
        } catch (Exception e) {
            // do nothing
        }
    }


}
