package garnevel.android.app.checkout;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import garnevel.android.app.R;
import garnevel.android.app.bridge.FragmentCommunication;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The checkout payment summary: the checkout's totals with its shipping line, the coupon row, which
 * opens the code dialog while no code is applied, and the button to the payment options page.
 */
public class CheckoutPaymentFragment extends BaseFragment {
    String screenName = "CheckoutPayment-";
    String couponCode;
    NetworkStatus networkMonitor;
    FragmentCommunication host;
    AnalyticsHelper events;
    Dialog progressDialog;
    TextView couponView;
    TextView totalsView;
    EditText codeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_payment, parent, false);
        networkMonitor = networkStatus;
        host = (FragmentCommunication) activity;
        events = analytics;
        couponView = view.findViewById(R.id.layout_coupon_code);
        couponView.setOnClickListener(new CouponClickListener(this));
        view.findViewById(R.id.checkout_payment_button).setOnClickListener(new CheckoutPaymentClickListener(this));
        totalsView = view.findViewById(R.id.checkout_payment_summary);
        showTotals();
        return view;
    }

    /** The code dialog: its apply button sends the code as a discount code request. */
    void showCouponDialog() {
        View form = LayoutInflater.from(activity).inflate(R.layout.dialog_checkout_code, null);
        codeInput = form.findViewById(R.id.checkout_code_input);
        TextView apply = form.findViewById(R.id.checkout_code_apply);
        apply.setOnClickListener(new GiftCouponApplyClickListener(this, codeInput,
                (TextInputLayout) form.findViewById(R.id.checkout_code_input_layout),
                (RelativeLayout) form.findViewById(R.id.checkout_code_progress), apply));
        progressDialog = new AlertDialog.Builder(activity).setView(form)
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener2(this)).show();
    }

    /** The addresses depend on the checkout, so the host reloads its screen data. */
    void reloadAddresses() {
        host.onDataReceived("checkout_addresses", null);
    }

    /** The applied code now shows on the coupon row, which no longer opens the dialog, and in the totals. */
    void refreshSummary() {
        couponCode = codeInput.getText().toString().trim();
        couponView.setText(couponCode);
        showTotals();
    }

    /** The checkout's totals: the subtotal, the discount, the chosen shipping line, the tax and what is left to pay. */
    void showTotals() {
        Checkout checkout = SDKUtility.getInstance(activity).getCheckoutNew();
        Checkout.SummaryDetails totals = checkout.summaryDetails;
        StringBuilder text = new StringBuilder(getString(R.string.cart_subtotal) + ": " + price(totals.subtotalPrice));
        if (checkout.discount != null) {
            text.append("\n").append(getString(R.string.cart_discount, checkout.discount.code)).append(": -").append(price(totals.totalDiscount));
        }
        if (checkout.shippingLine != null) {
            text.append("\n").append(getString(R.string.shipping_text)).append(" (").append(checkout.shippingLine.title).append("): ").append(price(totals.shippingPrice));
        }
        text.append("\n").append(getString(R.string.tax)).append(": ").append(price(totals.totalTax));
        text.append("\n").append(getString(R.string.cart_total)).append(": ").append(price(totals.paymentDue));
        totalsView.setText(text);
    }

    private String price(java.math.BigDecimal amount) {
        return analyticsConfig.formatPrice(amount.toPlainString());
    }
}
