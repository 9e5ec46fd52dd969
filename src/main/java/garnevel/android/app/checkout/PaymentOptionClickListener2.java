/*
 * Reacts to a tap on a payment option in the payment options list. An offline tap only shows a
 * check-internet message. Otherwise the tapped option becomes the fragment's selected option, is
 * logged and is handed to the payment helper with the checkout data. Its id then picks the
 * follow-up: a credit card sheet, a web payment or the Android Pay screen. Exceptions after the
 * connectivity check are caught and dropped.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.activities.AndroidPayCheckoutActivity;
import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.model.PaymentOptionsModel;

// Payment option click handler
    class PaymentOptionClickListener2 implements ItemClickListener {
        final PaymentOptionsFragment fragment;

        PaymentOptionClickListener2(PaymentOptionsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View item, int position) {
            // The connectivity check comes first, so nothing is selected or logged while offline.
            if (!fragment.connectivity.isConnected()) {
                fragment.showMessage(fragment.getResources().getString(R.string.check_internet));
                return;
            }

            try {
                // position indexes the fragment's options list, and the cast expects each entry
                // there to be a PaymentOptionsModel.
                fragment.selectedOption = (PaymentOptionsModel) fragment.options.get(position);

                AnalyticsLogger.logEvent(fragment.screenName + "pay_now_button-setOnClickListener-id-"
                        + fragment.selectedOption.getId());

                // The helper receives the option before any screen opens, including for ids that
                // match none of the branches below.
                fragment.paymentHelper.process(fragment.activity.getApplicationContext(),
                        fragment.selectedOption, fragment.checkoutData);

                String selectedId = fragment.selectedOption.getId();
                // Ids are compared against the resource strings without regard to case, and an id
                // matching none of them gets no follow-up screen.
                if (selectedId.equalsIgnoreCase(fragment.getString(R.string.credit_card))) {
                    // A new sheet is made on each tap and stored on the fragment, replacing any
                    // earlier one.
                    fragment.creditCardSheet = new CreditCardSheet();

                    Bundle bundle = new Bundle();
                    bundle.putParcelable(fragment.getString(R.string.tag_payment_model), fragment.selectedOption);
                    // The guest email is passed only when present, so the sheet sees no key rather
                    // than an empty value.
                    if (!TextUtils.isEmpty(fragment.guestEmail))
                        bundle.putString(fragment.getString(R.string.guest_email), fragment.guestEmail);
                    bundle.putBoolean(fragment.getString(R.string.tag_is_from_buy_now), fragment.isFromBuyNow);

                    fragment.creditCardSheet.setArguments(bundle);
                    fragment.creditCardSheet.show(fragment.activity.getSupportFragmentManager(),
                            fragment.creditCardSheet.getTag());
                } else if (selectedId.equalsIgnoreCase(fragment.getString(R.string.others_web))) {
                    PaymentOptionsFragment.openWebPayment(fragment, fragment.selectedOption);
                } else if (selectedId.equalsIgnoreCase(fragment.getString(R.string.android_pay))) {
                    String packageName = fragment.activity.getPackageName();
                    Context context = fragment.activity;
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    String className = launchIntent.getComponent().getClassName();
                    // A preview app only says so; otherwise the Android Pay screen opens.
                    if (className.contains("PreviewMainActivity")) {
                        fragment.showMessage(fragment.getString(garnevel.android.app.R.string.featureinprogress));
                    } else {
                        Intent intent = new Intent(context, AndroidPayCheckoutActivity.class);
                        // Only the buy-now flag goes to the Android Pay screen; unlike the card
                        // sheet, that screen gets no option or email.
                        intent.putExtra(fragment.getString(R.string.tag_is_from_buy_now), fragment.isFromBuyNow);
                        fragment.startActivity(intent);
                    }
                }
            } catch (Exception e) {}
        }
    }
