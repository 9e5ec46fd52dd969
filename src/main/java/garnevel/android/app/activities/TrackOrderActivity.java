/*
 * Lists the logged-in customer's shipments, one button per shipment, and can open a shipment's
 * tracking page. onCreate wires the views and the refresh button. It requests the order_details
 * config on an io thread, with TrackOrderConfigObserver receiving the result on the main thread.
 * It then posts TrackOrderRunnable to the main looper. loadOrderStatus asks CustomerOrdersTask for
 * the orders; on success, showShipments rebuilds the buttons, giving each an
 * OrderActionClickListener for its item. performOrderAction starts MainActivityContainer with an
 * item's tracking URL.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.CustomerOrdersTask;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.data.models.Customer;
import ecommerce.plobalapps.shopify.models.order.OrderDetails;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listener.ResponseObserver;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * Track order: the logged-in customer's shipments (of their latest orders), each with a button
 * that opens its tracking page; "Refresh" asks again. Offline the no-internet text shows.
 */
public class TrackOrderActivity extends BaseActivity {

    android.app.AlertDialog progressDialog;
    NetworkStatus networkChecker;
    TextView statusText;
    View noInternetView;
    Animation clickAnimation;
    JSONObject orderConfig;
    boolean reorderEnabled;

    private LinearLayout shipmentsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        setTitle(R.string.track_order_title);
        networkChecker = networkHelper;
        statusText = findViewById(R.id.track_order_status);
        noInternetView = findViewById(R.id.track_order_no_internet);
        shipmentsLayout = findViewById(R.id.track_order_shipments);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        findViewById(R.id.track_order_refresh).setOnClickListener(new TrackOrderClickListener(this));
        new GetConfigHandler(this, "order_details", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackOrderConfigObserver(this));
        // Posted rather than run directly, so the runnable executes after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(new TrackOrderRunnable(this));
    }

    void trackOrder() {
        // Hides any earlier offline notice before a new attempt.
        noInternetView.setVisibility(View.GONE);
        loadOrderStatus();
    }

    /** The latest orders' shipments, or the store's refusal (e.g. nobody is logged in). */
    void loadOrderStatus() {
        // please_wait stays until the task answers, then gives way to the count or the error text.
        statusText.setText(R.string.please_wait);
        new CustomerOrdersTask(this, "", new ResponseObserver() {
            @Override
            public void onSuccess(Object response) {
                // The response must be a ConfigModel whose object1 is an ArrayList, or the casts
                // throw ClassCastException inside this callback.
                showShipments(new OrderDetails((ArrayList<Customer.Order>) ((ConfigModel) response).object1));
            }

            @Override
            public void onError(Object error) {
                // The error is shown in its string form; a null error shows "null".
                statusText.setText(String.valueOf(error));
            }
        }).execute();
    }

    private void showShipments(OrderDetails details) {
        // The count is the number of shipment items formatted into track_order_count; for example,
        // two items put 2 into that string.
        statusText.setText(getString(R.string.track_order_count, details.items.size()));
        // Cleared first, so a refresh replaces the buttons instead of adding to them.
        shipmentsLayout.removeAllViews();
        // One handler is shared by every button built in this pass.
        OrderActionHandler handler = new OrderActionHandler(this);
        for (OrderDetails.OrderItem item : details.items) {
            Button button = new Button(this);
            // For example, order title "A12", carrier "C" and number "99" give the label "A12: C
            // 99".
            button.setText(item.orderTitle + ": " + item.shipment.trackingCompany + " " + item.shipment.trackingNumber);
            button.setOnClickListener(new OrderActionClickListener(handler, item));
            shipmentsLayout.addView(button);
        }
    }

    /** Opens the shipment's tracking page in the feature container. */
    void performOrderAction(OrderDetails.OrderItem item) {
        progressDialog.dismiss();
        try {
            // The tracking URL travels as webview_url inside elements_json, with the order title
            // as feature_name; the whole object goes as one string extra.
            JSONObject details = new JSONObject().put("feature_name", item.orderTitle).put("container_id", "4")
                    .put("elements_json", new JSONObject().put("webview_url", item.shipment.trackingUrl));
            startActivity(new Intent(this, MainActivityContainer.class).putExtra("feature_details", details.toString()));
        } catch (Exception e) {
            // A JSON failure shows its message in the status text instead of opening a page.
            statusText.setText(e.getMessage());
        }
    }

    /**
     * Holds the activity for the click listeners built in showShipments.
     */
    static class OrderActionHandler {
        final TrackOrderActivity activity;

        OrderActionHandler(TrackOrderActivity activity) {
            this.activity = activity;
        }
    }
}
