/*
 * Reads the buy-now flag and the chosen payment option from the fragment arguments when the view
 * is built, and shows the option's name. Continue runs CheckoutInitTask once with an empty JSON
 * body and that flag. Either outcome re-enables the button and hands the result to one
 * CheckoutLaunchListener built for this fragment and option. A failure also shows a toast.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.tasks.CheckoutInitTask;
import garnevel.android.app.R;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.PaymentOptionsModel;

/**
 * The checkout step before paying: the payment option chosen. Continue sets up
 * the session's checkout with the store (of the cart, or of the buy-now item), then opens the
 * option's checkout page (CheckoutLaunchListener); a refusal shows the store's message.
 */
public class CheckoutStartFragment extends BaseFragment {
    boolean fromBuyNow;
    private PaymentOptionsModel paymentModel;
    private View continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_second, parent, false);
        // Without arguments an empty Bundle is read, so getBoolean returns its default of false
        // and the flow counts as a cart checkout.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        fromBuyNow = args.getBoolean(getString(R.string.tag_is_from_buy_now));
        paymentModel = args.getParcelable(getString(R.string.tag_payment_model));
        ((TextView) view.findViewById(R.id.checkout_second_option)).setText(paymentModel.getName());
        continueButton = view.findViewById(R.id.checkout_second_continue);
        continueButton.setOnClickListener(v -> startCheckout());
        return view;
    }

    private void startCheckout() {
        // Disabled so that further taps cannot start a second CheckoutInitTask while one runs;
        // both callbacks below turn it back on.
        continueButton.setEnabled(false);
        // Built once before the task so that whichever callback fires reports to the same listener
        // holding this option.
        CheckoutLaunchListener launch = new CheckoutLaunchListener(this, paymentModel);
        new CheckoutInitTask(-1, null, activity, new JSONObject(), fromBuyNow, new ResponseCallback() {
            @Override
            public void onSuccess(Object checkout) {
                continueButton.setEnabled(true);
                launch.onSuccess(checkout);
            }

            @Override
            public void onFailure(Object message) {
                continueButton.setEnabled(true);
                launch.onFailure(message);
                // An empty message falls back to the check_internet text; otherwise the store's
                // own message is shown as given.
                Toast.makeText(activity, TextUtils.isEmpty(String.valueOf(message))
                        ? getString(R.string.check_internet) : String.valueOf(message), Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}
