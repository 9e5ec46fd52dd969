package garnevel.android.app.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import garnevel.android.app.R;
import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.activities.MainActivityContainer;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The cart, first variant: the app's cart lines as ShopifyService keeps them (message 9), with the
 * cart config's coupon and gift card fields, item sections and integrations.
 */
public class CartFragment extends BaseFragment {

    float paymentAmount;
    boolean isValidating;
    View loadingView;
    View overlay;
    View errorView;
    View rootView;
    View progressLayout;
    ViewGroup container;

    List<String> requiredIntegrationIds = new ArrayList<>();
    List<String> integrationIds = requiredIntegrationIds;
    Map<String, Boolean> integrationStatus = new HashMap<>();
    Map<String, Boolean> integrationStates = integrationStatus;
    Map<String, String> checkoutBehaviours = new HashMap<>();
    List<IntegrationsModel> pendingIntegrations = new ArrayList<>();
    NetworkStatus networkMonitor;

    View giftCardLayout;
    View discountCouponLayout;
    ArrayList<String> restrictedActionIds;
    JSONObject reviewsJson;
    ArrayList<String> reviews;
    ArrayList section1Items;
    ArrayList section2Items;
    ArrayList section4Items;
    View section1Container;
    View section2Container;
    View section4Container;
    TextView titleView;

    private TextView linesView;
    private final Messenger replies = new Messenger(new ReplyHandler());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart_first, parent, false);
        networkMonitor = connectivity;
        loadingView = rootView.findViewById(R.id.cart_first_loading);
        overlay = loadingView;
        progressLayout = loadingView;
        errorView = rootView.findViewById(R.id.cart_first_error);
        container = rootView.findViewById(R.id.cart_first_container);
        linesView = rootView.findViewById(R.id.cart_first_lines);
        titleView = rootView.findViewById(R.id.cart_first_title);
        section1Container = rootView.findViewById(R.id.cart_first_section1);
        section2Container = rootView.findViewById(R.id.cart_first_section2);
        section4Container = rootView.findViewById(R.id.cart_first_section4);
        discountCouponLayout = rootView.findViewById(R.id.cart_first_coupon);
        giftCardLayout = rootView.findViewById(R.id.cart_first_gift_card);
        refreshCart();
        return rootView;
    }

    /** A cart change (message 9) goes to ShopifyService; its answer redraws the cart. */
    void dispatch(int what, Bundle bundle) {
        ((BaseActivity) activity).requestData(what, bundle, replies);
    }

    void sendRequest(int what, Bundle bundle) {
        dispatch(what, bundle);
    }

    private class ReplyHandler extends Handler {
        ReplyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                refreshCart();
            }
        }
    }

    /** The cart's lines as the app keeps them. */
    void refreshCart() {
        hideLoading();
        StringBuilder lines = new StringBuilder();
        for (ShoppingCartItem item : AnalyticsTracker.getInstance(activity).getShoppingCartData()) {
            String title = item.getProduct() == null ? item.getVariant_id() : item.getProduct().getTitle();
            lines.append(title).append(" x ").append(item.getQuantity()).append('\n');
        }
        linesView.setText(lines.length() == 0 ? getString(R.string.cart_empty_message) : lines.toString().trim());
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void dismissLoading() {
        hideLoading();
    }

    /** A validated item goes into the cart; no item leaves the cart as it is. */
    void applyValidatedItem(ShoppingCartItem item) {
        if (item == null) {
            refreshCart();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.add));
        bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_cart));
        bundle.putParcelable(getString(R.string.cart_item), item);
        dispatch(9, bundle);
    }

    static void access$14200(CartFragment fragment, ShoppingCartItem item) {
        fragment.applyValidatedItem(item);
    }

    void showCartMessage(String message) {
        showToast(message);
    }

    static void access$13500(CartFragment fragment, String message) {
        fragment.showCartMessage(message);
    }

    void showToast(String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The error stays shown while a required integration is not done. */
    void refreshIntegrations() {
        errorView.setVisibility(integrationStatus.containsValue(false) ? View.VISIBLE : View.GONE);
    }

    void refreshState() {
        refreshIntegrations();
    }

    /** A script's answer may carry a message for the shopper. */
    void handleResponse(JSONObject response) throws Exception {
        if (!response.isNull("message")) {
            showCartMessage(response.getString("message"));
        }
    }

    /** Confirmed: on to the checkout with the amount to pay. */
    void onConfirmClicked() {
        try {
            JSONObject details = new JSONObject();
            details.put("feature_name", getString(R.string.cart_checkout));
            details.put("container_id", "1");
            Intent intent = new Intent(activity, MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
            intent.putExtra("payment_amount", paymentAmount);
            startActivity(intent);
        } catch (Exception e) {
            showToast(getString(R.string.check_internet));
        }
    }

    /** The coupon field is offered while no coupon is applied. */
    void updateCouponVisibility() {
        discountCouponLayout.setEnabled(TextUtils.isEmpty(AppState.appliedCoupon));
    }

    void refreshSection1() {
        fillSection(section1Container, section1Items);
    }

    void refreshSection2() {
        fillSection(section2Container, section2Items);
    }

    void refreshSection4() {
        fillSection(section4Container, section4Items);
    }

    private void fillSection(View section, ArrayList items) {
        ViewGroup group = (ViewGroup) section;
        group.removeAllViews();
        for (Object item : items) {
            TextView row = new TextView(activity);
            row.setText(String.valueOf(item));
            group.addView(row);
        }
    }

    /** The drawer starts to move: the keyboard's field lets go. */
    public void onDrawerSettling() {
        if (rootView.findFocus() != null) {
            rootView.findFocus().clearFocus();
        }
    }

    static class CartActionCallback {
        final CartFragment fragment;

        CartActionCallback(CartFragment fragment) {
            this.fragment = fragment;
        }
    }

    static class CartOperationCallback {
        final CartFragment outer;

        CartOperationCallback(CartFragment outer) {
            this.outer = outer;
        }
    }

    static class ProductOptionsDialog extends AppCompatDialog {
        ProductOptionsDialog(CartFragment fragment) {
            super(fragment.activity);
        }
    }
}
