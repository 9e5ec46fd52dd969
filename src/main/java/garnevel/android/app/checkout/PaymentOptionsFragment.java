/*
 * Builds the list of payment options when its view is made, from the arguments or from a default
 * set, and picks the dialog or the page layout by getShowsDialog(). Both layouts use the same list
 * and a PaymentAdapter. Paying goes through startPayment, which launches MainActivityContainer
 * with request code 301 and passes the amount, the option and the buy-now flag. A result with code
 * 201 pays again with selectedPaymentOption, so that field must be set before that screen is
 * opened. onAttach must run before onCreateView, because the view and the intent both use the
 * activity it stores.
 */
package garnevel.android.app.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.binding.PaymentOptionsCheckoutBinding;
import garnevel.android.app.binding.PaymentOptionsDialogBinding;
import garnevel.android.app.bridge.ShareTracker;
import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The payment options ("checkout_payment_option_page"): the ways to pay, from the arguments'
 * "payment_options" (else card, web and Android Pay, and Shop Pay in the dialog). Shown as a dialog, a tap goes
 * through PaymentAdapter's rows; shown as a page, through OptionHolder's listener.
 */
public class PaymentOptionsFragment extends DialogFragment {

    /** What the page asks of its screen. */
    public interface EventListener {
        void openPage(String page, Bundle args);
        void close();
    }

    Dialog progressDialog;
    PaymentOptionsModel selectedOption;
    PaymentOptionsModel selectedPaymentOption;
    boolean isFromBuyNow;
    boolean isUserLoggedIn;
    /**
     * Set only when the host activity implements EventListener; otherwise it stays null.
     */
    EventListener eventListener;
    /**
     * connectivity and networkHelper both end up holding the same NetworkStatus instance from
     * onAttach.
     */
    NetworkStatus connectivity;
    NetworkStatus networkHelper;
    /**
     * Filled in onCreateView; PaymentAdapter reads it for the row count and the row names.
     */
    List<PaymentOptionsModel> options = new ArrayList<>();
    String screenName = "PaymentOptionsPg-";
    final PaymentHelper paymentHelper = new PaymentHelper();
    JSONObject checkoutData = new JSONObject();
    FragmentActivity activity;
    CreditCardSheet creditCardSheet;
    String guestEmail;
    /**
     * From the "payment_amount" argument, 0 when that key is absent; it is passed on as a float
     * extra to the checkout page.
     */
    float paymentAmount;
    HashMap<String, Object> hooks;
    ArrayList<?> integrations;
    ArrayList<?> orderAttributes;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        activity = (FragmentActivity) context;
        if (context instanceof EventListener) eventListener = (EventListener) context;
        connectivity = NetworkStatus.getInstance(context);
        networkHelper = connectivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments an empty bundle is read, so every value below gets its default: amount
        // 0, flags false, and null for the strings, the hooks and the lists.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        paymentAmount = args.getFloat("payment_amount");
        isFromBuyNow = args.getBoolean(getString(R.string.tag_is_from_buy_now));
        guestEmail = args.getString(getString(R.string.guest_email));
        hooks = (HashMap<String, Object>) args.getSerializable("hooks");
        integrations = (ArrayList<?>) args.getSerializable(getString(R.string.integrations));
        // A given list, even an empty one, replaces the defaults entirely; only a missing
        // "payment_options" key falls back to them.
        ArrayList<PaymentOptionsModel> given = args.getParcelableArrayList("payment_options");
        if (given != null) {
            options.addAll(given);
        } else {
            // Each default option takes both its id and its display name from string resources;
            // the dialog ends with four defaults, the page with three.
            options.add(option(R.string.credit_card, R.string.payment_name_card));
            options.add(option(R.string.others_web, R.string.payment_name_web));
            options.add(option(R.string.android_pay, R.string.payment_name_android_pay));
            // Shop Pay is the dialog's (PaymentOptionClickListener); the page's listener has no such branch.
            if (getShowsDialog()) {
                options.add(option(R.string.shop_pay, R.string.payment_name_shop_pay));
            }
        }
        RecyclerView list;
        View root;
        if (getShowsDialog()) {
            PaymentOptionsDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_options_dialog, container, false);
            list = binding.alPaymentl;
            binding.toolbarTitle.setText(R.string.payment_options_title);
            root = binding.getRoot();
        } else {
            PaymentOptionsCheckoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_options_checkout, container, false);
            list = binding.alPaymentl;
            binding.toolbarTitle.setText(R.string.payment_options_title);
            root = binding.getRoot();
        }
        // The same setup serves both layouts: a vertical list whose adapter reads this fragment's
        // options.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PaymentAdapter(this));
        return root;
    }

    /** Back from the login a Shop Pay tap asked for (201), logged in or as a guest: pays with the option chosen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, including the 301 that openWebPayment starts, goes only to
        // super; a cancelled result or no stored option does nothing.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK && selectedPaymentOption != null) {
            startPayment(selectedPaymentOption);
        }
    }

    private PaymentOptionsModel option(int id, int name) {
        PaymentOptionsModel model = new PaymentOptionsModel();
        model.setId(getString(id));
        model.setName(getString(name));
        return model;
    }

    void showMessage(String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Pays with the option on the checkout's page (container "1"). */
    void startPayment(PaymentOptionsModel option) {
        openWebPayment(this, option);
    }

    /** Opens the checkout's page (container "1") with the option, the amount and the buy-now flag. */
    static void openWebPayment(PaymentOptionsFragment fragment, PaymentOptionsModel option) {
        // A failure while building the details JSON or starting the activity is only printed, and
        // the tap has no further effect.
        try {
            JSONObject details = new JSONObject();
            details.put("feature_name", fragment.getString(R.string.title_checkout));
            details.put("container_id", "1");
            Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
            intent.putExtra("payment_amount", fragment.paymentAmount);
            // The option is passed whole under the tag_payment_model key, with orderId fixed to
            // "0" and the container id to "1".
            intent.putExtra(fragment.getString(R.string.tag_payment_model), option);
            intent.putExtra("orderId", "0");
            intent.putExtra(fragment.getString(R.string.tag_is_from_buy_now), fragment.isFromBuyNow);
            // Started from the fragment, not the activity, so the result comes back to this
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, 301);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Records the chosen option with the checkout's details before its screen opens. */
    static class PaymentHelper {
        /**
         * Sends a "Payment Option Selected" event to ShareTracker with the checkout data and the
         * option; the last argument is passed as null.
         */
        void process(Context context, PaymentOptionsModel option, JSONObject checkoutData) {
            ShareTracker.getInstance(context).trackEvent(context, checkoutData, option, "Payment Option Selected", null);
        }
    }

    /** A row of the page: the option's name; a tap goes to listener with the row's position. */
    static class OptionHolder extends RecyclerView.ViewHolder {
        /**
         * Set only when the row is bound in page mode; dialog rows leave it null.
         */
        ItemClickListener listener;

        OptionHolder(TextView view) {
            super(view);
        }
    }
}
