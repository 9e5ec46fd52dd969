package garnevel.android.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.data.models.Customer;
import ecommerce.plobalapps.shopify.sdk.OrdersApi;
import ecommerce.plobalapps.shopify.sdk.model.FulfillmentItem;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * One order of the logged-in customer, started for result 302 with "extra_details" (the order)
 * and "Position" (its row); the result gives both back, the order as last seen. The order is
 * loaded again from the store with its lines and shipments; the "order_details" config says
 * whether it can be reordered and which actions its shipments and the order offer
 * (OrderDetailsActionClickListener: a page, reorder, cancel, tracking). Cancelling first shows what the
 * store would refund, and asks.
 */
public class MyOrdersDetailsActivity extends BaseActivity {

    View loadingLayout;
    Customer.Order order;
    Customer.Order orderDetails;
    LinearLayout orderLayout;

    private Dialog progressDialog;
    private boolean reorderVisible;
    private boolean requiresRefresh;
    private JSONArray fulfillmentActions = new JSONArray();
    private JSONArray orderActions = new JSONArray();
    private int position;
    private OrdersApi ordersApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        loadingLayout = findViewById(R.id.order_details_loading);
        orderLayout = findViewById(R.id.order_details_content);
        order = getIntent().getParcelableExtra("extra_details");
        orderDetails = order;
        position = getIntent().getIntExtra("Position", -1);
        setTitle(order.title);
        ordersApi = new OrdersApi(this);
        ordersApi.getOrder(order.id, new OrderDetailsCallback(this));
        new GetConfigHandler(this, "order_details", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigObserver(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301: back from an action's page; an action that changes the order asks for it again.
        if (requestCode == 301 && requiresRefresh) {
            ordersApi.getOrder(order.id, new OrderDetailsCallback(this));
        }
    }

    /** The order as the store gives it; its shipments are asked for and drawn with it. */
    void showOrderDetails(Customer.Order loaded) {
        order = loaded;
        orderDetails = loaded;
        returnOrder();
        ordersApi.getFulfillments(loaded.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FulfillmentObserver(this));
    }

    /** The number, date, status, total, lines, shipments and the actions of the order. */
    void renderOrder(Customer.Order shown, View layout) {
        AnalyticsConfig prices = AnalyticsConfig.getInstance(this);
        ((TextView) layout.findViewById(R.id.order_details_title)).setText(shown.title);
        ((TextView) layout.findViewById(R.id.order_details_date)).setText(shown.orderDate == null ? ""
                : new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(shown.orderDate));
        ((TextView) layout.findViewById(R.id.order_details_status)).setText(
                getString(R.string.fulfillment_status) + ": " + shown.fulfillmentStatus);
        ((TextView) layout.findViewById(R.id.order_details_total)).setText(prices.formatPrice(shown.totalPrice.toPlainString()));
        ViewGroup lines = layout.findViewById(R.id.order_details_lines);
        lines.removeAllViews();
        for (Customer.LineItem line : shown.lineItems) {
            addText(lines, line.quantity + " × " + line.title
                    + (TextUtils.isEmpty(line.variantTitle) ? "" : " (" + line.variantTitle + ")")
                    + "   " + prices.formatPrice(line.price.toPlainString()));
        }
        ViewGroup shipments = layout.findViewById(R.id.order_details_fulfillments);
        shipments.removeAllViews();
        for (FulfillmentItem shipment : shown.fulfillments) {
            addText(shipments, shipment.trackingCompany + " " + shipment.trackingNumber + ": " + shipment.status);
            addActions(shipments, fulfillmentActions, new OrderActionHandler(this, false, shipment.trackingUrl));
        }
        ViewGroup actions = layout.findViewById(R.id.order_details_actions);
        actions.removeAllViews();
        JSONArray shownActions = new JSONArray();
        for (int i = 0; i < orderActions.length(); i++) {
            JSONObject action = orderActions.optJSONObject(i);
            if (reorderVisible || !"reorder".equals(action.optString("link_type"))) {
                shownActions.put(action);
            }
        }
        addActions(actions, shownActions, new OrderActionHandler(this, false, shown.statusUrl));
    }

    private void addText(ViewGroup parent, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 8, 0, 8);
        parent.addView(view);
    }

    private void addActions(ViewGroup parent, JSONArray actions, OrderActionHandler handler) {
        for (int i = 0; i < actions.length(); i++) {
            Button button = new Button(this);
            button.setText(actions.optJSONObject(i).optString("label"));
            button.setOnClickListener(new OrderDetailsActionClickListener(handler, actions.optJSONObject(i)));
            parent.addView(button);
        }
    }

    /** A script URL's placeholders {order_id}, {order_number} and {email} filled for this order. */
    String resolveUrl(String url) {
        return url.replace("{order_id}", order.id).replace("{order_number}", String.valueOf(order.orderNumber))
                .replace("{email}", ecommerce.plobalapps.shopify.common.SDKUtility.getCustomer() == null ? ""
                        : ecommerce.plobalapps.shopify.common.SDKUtility.getCustomer().email);
    }

    /** The list's row gets the order as it is now. */
    private void returnOrder() {
        Intent result = new Intent();
        result.putExtra("extra_details", order);
        result.putExtra("Position", position);
        setResult(RESULT_OK, result);
    }

    static Dialog getProgressDialog(MyOrdersDetailsActivity activity) {
        return activity.progressDialog;
    }

    static void setProgressDialog(MyOrdersDetailsActivity activity, android.app.AlertDialog dialog) {
        activity.progressDialog = dialog;
    }

    static void hideLoading(MyOrdersDetailsActivity activity) {
        activity.loadingLayout.setVisibility(View.GONE);
        if (activity.orderDetails != null) {
            activity.orderLayout.setVisibility(View.VISIBLE);
            activity.renderOrder(activity.orderDetails, activity.orderLayout);
        }
    }

    static void setReorderVisible(MyOrdersDetailsActivity activity, boolean visible) {
        activity.reorderVisible = visible;
    }

    static void setFulfillmentActions(MyOrdersDetailsActivity activity, JSONArray actions) {
        activity.fulfillmentActions = actions;
    }

    static void setOrderActions(MyOrdersDetailsActivity activity, JSONArray actions) {
        activity.orderActions = actions;
    }

    static void setRequiresRefresh(MyOrdersDetailsActivity activity, Boolean refresh) {
        activity.requiresRefresh = refresh;
    }

    /** Only an order that has not been sent nor cancelled yet. */
    static Boolean isCancelAllowed(MyOrdersDetailsActivity activity) {
        return "unfulfilled".equals(activity.orderDetails.fulfillmentStatus);
    }

    /** The order's lines go into the cart again, through the app's service (message 9, add). */
    static void reorder(MyOrdersDetailsActivity activity, Customer.Order order) {
        Observable.fromIterable(order.lineItems)
                .map(line -> {
                    ShoppingCartItem item = new ShoppingCartItem();
                    item.setVariant_id(line.variantId);
                    item.setQuantity(line.quantity);
                    Bundle data = new Bundle();
                    data.putParcelable(activity.getString(R.string.cart_item), item);
                    data.putString("TAG", activity.getString(R.string.add));
                    activity.requestData(9, data, null);
                    return line.variantId;
                })
                .subscribe(new DismissDialogObserver(activity));
    }

    /** What the store would refund is asked for first (handleRefundResponse asks to confirm). */
    static void requestCancel(MyOrdersDetailsActivity activity, Customer.Order order) {
        activity.ordersApi.calculateRefund(order.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefundCalculateObserver(activity, order));
    }

    /** Shows the refund {amount, currency_code} and, on yes, cancels the order on the store. */
    static void handleRefundResponse(MyOrdersDetailsActivity activity, JSONObject refund, Customer.Order order) {
        String amount = refund.optString("currency_code") + " " + refund.optString("amount");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.order_cancel_title)
                .setMessage(activity.getString(R.string.order_cancel_refund, amount))
                .setPositiveButton(R.string.order_cancel_yes, (dialog, which) -> {
                    activity.progressDialog.show();
                    activity.ordersApi.cancelOrder(order.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CancelOrderObserver(activity, order));
                })
                .setNegativeButton(R.string.order_cancel_no, null)
                .show();
    }

    /** The cancelled order: its state is shown, and the list gets it back. */
    static void handleCancelResponse(MyOrdersDetailsActivity activity, JSONObject cancelled, Customer.Order order) {
        if (cancelled.optBoolean("cancelled")) {
            order.fulfillmentStatus = "cancelled";
            activity.returnOrder();
            activity.renderOrder(order, activity.orderLayout);
            new AlertDialog.Builder(activity).setMessage(R.string.order_cancelled)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /** The actions of one part of the order; webUrl is the page its "webview" action opens. */
    public static class OrderActionHandler {
        final MyOrdersDetailsActivity activity;
        final boolean isLinkEnabled;
        String webUrl;

        OrderActionHandler(MyOrdersDetailsActivity activity, boolean isLinkEnabled, String webUrl) {
            this.activity = activity;
            this.isLinkEnabled = isLinkEnabled;
            this.webUrl = webUrl;
        }
    }
}
