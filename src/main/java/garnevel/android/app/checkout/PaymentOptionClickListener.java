/*
 * Handles a tap on one payment option in the payment dialog. It first stores the option as the
 * fragment's selection. It then starts Shop Pay directly, sends a logged-out user to login first,
 * or opens SinglePageCheckoutActivity with the amount, the option and whatever optional checkout
 * data the fragment holds. Without a connection it only shows a message.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.SinglePageCheckoutActivity;

import plobalapps.android.baselib.model.PaymentOptionsModel;

class PaymentOptionClickListener implements View.OnClickListener {
    final PaymentAdapter adapter;
    final PaymentOptionsModel model;

    PaymentOptionClickListener(PaymentAdapter adapter, PaymentOptionsModel val) {
        this.adapter = adapter;
        this.model  = val;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.networkHelper.isConnected()) {
            try {
                Intent intent = null;
                // Set before branching, so the selection stays recorded even if login is needed or
                // a later step throws.
                adapter.fragment.selectedPaymentOption = model;
                // Matched without regard to case, so "SHOP_PAY" also takes this path.
                if (model.getId().equalsIgnoreCase("shop_pay")) {
                    // Shop Pay needs both the logged-in flag and a loaded customer. Otherwise
                    // login is opened with request code 201 and the dialog stays open.
                    if (Utility.getInstance(adapter.fragment.activity).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                        adapter.fragment.startPayment(model);
                    } else {
                        intent = new Intent(adapter.fragment.activity, LoginActivity.class);
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra("payment_amount", adapter.fragment.paymentAmount);
                        intent.putExtra(adapter.fragment.getString(R.string.tag_analytics_macro_source_screen), adapter.fragment.getString(R.string.tag_source_screen_place_order));
                        intent.putExtra("is_guest_login", false);
                        adapter.fragment.startActivityForResult(intent, 201);
                        adapter.fragment.getActivity().overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                    }
                } else {
                    intent = new Intent(adapter.fragment.activity, SinglePageCheckoutActivity.class);
                    intent.putExtra("payment_amount", adapter.fragment.paymentAmount);
                    intent.putExtra("payment_option_selected", model);
                    // Hooks are forwarded only when they contain the address behaviour key. Null
                    // or empty integrations and order attributes are also left out of the extras.
                    if (adapter.fragment.hooks != null && adapter.fragment.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                        intent.putExtra("hooks", adapter.fragment.hooks);
                    }

                    if (adapter.fragment.integrations != null && adapter.fragment.integrations.size() > 0) {
                        intent.putExtra(adapter.fragment.getString(R.string.integrations), adapter.fragment.integrations);
                    }

                    if (adapter.fragment.orderAttributes != null && adapter.fragment.orderAttributes.size() != 0) {
                        intent.putExtra("order_attributes", adapter.fragment.orderAttributes);
                    }

                    intent.putExtra(adapter.fragment.getString(R.string.tag_is_from_buy_now), adapter.fragment.isFromBuyNow);
                    intent.putExtra(adapter.fragment.getString(R.string.is_user_loged_in), adapter.fragment.isUserLoggedIn);
                    // Request code 300 marks the return from checkout; the dialog is closed only
                    // on this path.
                    adapter.fragment.startActivityForResult(intent, 300);
                    adapter.fragment.activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                    adapter.fragment.getDialog().dismiss();
                }
            } catch (Exception e) {
                // Any failure is printed and the dialog is closed rather than left open.
                e.printStackTrace();
                adapter.fragment.getDialog().dismiss();
            }
        } else {
            adapter.showMessage(adapter.fragment.getResources().getString(R.string.check_internet));
        }

    }
}
