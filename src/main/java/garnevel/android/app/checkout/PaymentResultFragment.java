/*
 * Shows the outcome of a checkout as a two-row list: a thank-you or payment-failed message with
 * buttons, then recommendation integrations loaded asynchronously. onCreateView reads the
 * arguments, then either starts a CheckoutInitTask when no order id was given or fetches the order
 * by id. The callbacks receive this fragment and work on its package fields such as success,
 * orderNumber, showExtra and integrations. showResults builds the adapter from the current success
 * flag.
 */
package garnevel.android.app.checkout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import ecommerce.plobalapps.shopify.storefront.query.QueryProvider;
import ecommerce.plobalapps.shopify.storefront.request.OrderDetailsRequest;
import ecommerce.plobalapps.shopify.tasks.CheckoutInitTask;
import ecommerce.plobalapps.shopify.tasks.limespot.LimespotTask;
import ecommerce.plobalapps.shopify.tasks.nosto.NostoTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import garnevel.android.app.binding.FragmentPaymentResultBinding;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.bridge.FragmentCommunication;
import garnevel.android.app.bridge.ShareTracker;

import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.analytics.Logger;
import plobalapps.android.baselib.customView.PALinearLayoutManager;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;

public class PaymentResultFragment extends BaseFragment  {
    ArrayList<String> tags;
    FragmentCommunication listener;
    /**
     * Shown on a new line under the success message when not empty.
     */
    String orderNumber;
    private String guestEmail;
    AppDetailsBuilder checkoutManager;
    private FragmentPaymentResultBinding binding;
    ShareTracker shareTracker;
    boolean paid;
    /**
     * Amount from the arguments; stays 0 when the key is absent.
     */
    float paymentAmount;
    PaymentOptionsModel paymentOption;
    /**
     * When empty, onCreateView starts a checkout init task instead of fetching order details.
     */
    private String orderId;
    JSONObject orderJson;
    /**
     * Prefix for this screen's log lines.
     */
    String tagPrefix = "SuccessFailPg-";
    private AnalyticsHelper analytics;
    private View rootView = null;
    /**
     * Fixed row count of the list: row 0 is the result and row 1 the integrations, per
     * getViewType.
     */
    private int itemCount = 2;
    /**
     * Copied into each new adapter by showResults, so changing it later does not alter an adapter
     * already set.
     */
    boolean success = false;
    /**
     * When true the success row shows its primary button; when false the button is hidden and the
     * row gets top padding.
     */
    boolean showExtra = false;
    ArrayList<IntegrationsModel> integrations;
    boolean fromBuyNow = false;

    public boolean isPaid() {
        return paid;
    }




    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_result, container, false);
        // setHasFixedSize means item changes do not change the list's own size.
        binding.cartItems.setLayoutManager(new PALinearLayoutManager(activity));
        binding.cartItems.setHasFixedSize(true);
        // The host activity must implement FragmentCommunication, or this cast throws
        // ClassCastException.
        listener = (FragmentCommunication) activity;
        Bundle bundle = getArguments();
        shareTracker = ShareTracker.getInstance(activity.getApplicationContext());
        // Each value is read only when its key exists, so missing keys leave the defaults: not
        // from buy now, no guest email, no order id, amount 0.
        if (bundle != null) {
            if(bundle.containsKey(getString(R.string.tag_is_from_buy_now))) {
                fromBuyNow = bundle.getBoolean(getString(R.string.tag_is_from_buy_now));
            }

            if(bundle.containsKey(getString(R.string.guest_email))) {
                guestEmail = bundle.getString(getString(R.string.guest_email));
            }
            if (bundle.containsKey("orderId")) {
                orderId = bundle.getString("orderId");
            }
            if (bundle.containsKey("payment_amount")) {
                paymentAmount = bundle.getFloat("payment_amount", 0F);
            }

            if(bundle != null && bundle.containsKey(getString(R.string.tag_payment_model))) {
                paymentOption = bundle.getParcelable(getString(R.string.tag_payment_model));
                Logger.log(tagPrefix, "Mode " + paymentOption.getName());
            } else {
                Logger.log(tagPrefix, "Mode Not Received" );
            }
        }

        checkoutManager = AppDetailsBuilder.getInstance();
        analytics = AnalyticsHelper.getInstance();

        rootView = inflater.inflate(R.layout.featured_item, binding.cartItems, false);
        // Without an order id, a checkout init task runs with id -1 and an empty JSON body. With
        // one, the order is fetched through the GraphQL client. Both callbacks get this fragment
        // so they can report back to it.
        if(TextUtils.isEmpty(orderId)) {
            CheckoutInitTask order = new CheckoutInitTask(-1,null, activity.getApplicationContext(), new JSONObject(),true,new CheckoutInitCallback(this) );
            order.execute();
        } else {
            OrderDetailsRequest order = new OrderDetailsRequest(QueryProvider.getInstance(),SDKUtility.graphClient()
                    ,activity
                    , getString(R.string.tag_analytics_checkout));
            order.fetch(orderId,new OrderResponseCallback(this));
        }
        return binding.getRoot();
    }



    /**
     * Requests the checkout_complete_page configuration. subscribeOn applies to the source
     * wherever it sits in the chain, so the request runs on the io scheduler and
     * PaymentResultConfigObserver runs on the main thread.
     */
    final void loadCompletePage() {
        GetConfigHandler configHandler = new GetConfigHandler(activity.getApplicationContext(), "checkout_complete_page", new JSONObject());
        configHandler.sendRequest().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new PaymentResultConfigObserver(this));
    }


    /**
     * Builds one analytics bundle per line item of the current checkout, keyed by item index in
     * insertion order. Returns null when there is no checkout or no line items. It also returns
     * null when any item throws, since the whole map is then dropped.
     */
    final LinkedHashMap<Integer, Bundle> getProductBundles() {
        try {
            SDKUtility utility = SDKUtility.getInstance(activity.getApplicationContext());
            LinkedHashMap<Integer, Bundle> result = new LinkedHashMap<>();
            if ((utility.getCheckoutNew() != null) && (utility.getCheckoutNew().lineItems.size() > 0)) {
                List<LineItem> items = utility.getCheckoutNew().lineItems;
                for (int i = 0; i < items.size(); i++) {
                    LineItem item =  items.get(i);
                    Bundle product = new Bundle();
                    // Product and variant ids are Base64-decoded as UTF-8, then every occurrence
                    // of the matching resource string is removed to leave the bare id.
                    byte[] data = Base64.decode(item.productId.getBytes(), Base64.DEFAULT);
                    String productId = new String(data, StandardCharsets.UTF_8);
                    if (productId.contains(getString(R.string.forward_slash))) {
                        productId = productId.replace(getString(R.string.forward_slash), "");
                    }
                    product.putString(getString(R.string.tag_analytics_macro_product_id), productId);
                    product.putString(getString(R.string.tag_analytics_macro_product_title), item.title);
                    product.putFloat(getString(R.string.tag_analytics_macro_product_price), item.price.floatValue());
                    byte[] variantData = Base64.decode(item.variantId.getBytes(), Base64.DEFAULT);
                    String variantId = new String(variantData, StandardCharsets.UTF_8);
                    if (variantId.contains(getString(R.string.forward_slash_variant))) {
                        variantId = variantId.replace(getString(R.string.forward_slash_variant), "");
                    }
                    product.putString(getString(R.string.tag_analytics_macro_variant_id), variantId);
                    product.putString(getString(R.string.tag_analytics_macro_variant_name), item.variantTitle);
                    // Quantity is stored as text with ".0" appended, so 2 becomes "2.0".
                    product.putString(getString(R.string.tag_analytics_macro_quantity), item.quantity + ".0");
                    result.put(Integer.valueOf(i), product);
                }
                return result;
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Swaps the empty view for the list and installs a new adapter for the current success flag.
     * It then asks the host to open the complete page with the order-complete title, or with the
     * payment-error title when success is false.
     */
    final void showResults() {
        binding.cartItems.setVisibility(View.VISIBLE);
        binding.emptyCart.setVisibility(View.GONE);

        String pageTitle = getString(R.string.tag_analytics_order_complete);

        PaymentResultAdapter adapter = new PaymentResultAdapter(success);
        binding.cartItems.setAdapter(adapter);

        if (!success) {
            pageTitle = getString(R.string.checkout_title_payment_error);

        }
        listener.openPage("checkout_complete_page", pageTitle);

    }

    // row 1 holds the integrations, every other row the payment result
    private int getViewType(int position) {
        int type = 1;
        if (position == 1) {
            type = 2;
        }
        return type;
    }



    /**
     * Adapter for the two result rows; its success flag is fixed at construction.
     */
    class PaymentResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean success;
        final PaymentResultFragment fragment = PaymentResultFragment.this;

        public PaymentResultAdapter(boolean success) {
            super();
            this.success = success;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return getViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so with the fixed rows they stay unique.
            return position;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Chooses by the holder's view type, which onCreateViewHolder matched to the holder
            // class, so each cast below fits.
            switch (holder.getItemViewType()) {
                // payment result
                case 1:
                    ResultViewHolder resultHolder = (ResultViewHolder) holder;
                    resultHolder.root.setOnClickListener(new ResultClickListener(this));
                    if (success) {
                        resultHolder.title.setText(getString(R.string.title_thank_you));
                        String text = getString(R.string.payment_success);
                        // For orderNumber "1001", the text becomes the success string, a line
                        // break and the formatted order number; an empty number leaves the success
                        // string alone.
                        if(!TextUtils.isEmpty(orderNumber)) {
                            text = text + "\n";
                            text = text + String.format(getString(R.string.message_order_number), orderNumber);
                        }
                        // The padding is in pixels and is applied only when the button is hidden.
                        if (showExtra) {
                            resultHolder.primaryButton.setVisibility(View.VISIBLE);
                        } else {
                            resultHolder.primaryButton.setVisibility(View.GONE);
                            resultHolder.root.setPadding(0, 50, 0, 0);
                        }
                        resultHolder.message.setText(text);
                        resultHolder.root.setVisibility(View.VISIBLE);
                        resultHolder.icon.setImageResource(R.drawable.ic_payment_successful);
                        resultHolder.message.setVisibility(View.VISIBLE);
                    } else {//failed
                        resultHolder.title.setText(getString(R.string.title_payment_fail));
                        resultHolder.message.setText(getString(R.string.payment_fail));
                        // A failed payment shows the secondary button, which gets
                        // RetryClickListener below, and hides the primary one.
                        resultHolder.secondaryButton.setVisibility(View.VISIBLE);
                        resultHolder.primaryButton.setVisibility(View.GONE);
                        resultHolder.root.setVisibility(View.VISIBLE);
                        resultHolder.icon.setImageResource(R.drawable.ic_failed_payment);
                        resultHolder.message.setVisibility(View.VISIBLE);
                    }
                    // Both buttons get listeners whatever the outcome, and the retry and continue
                    // handlers receive this adapter.
                    resultHolder.secondaryButton.setOnClickListener(new RetryClickListener(this));
                    resultHolder.primaryButton.setOnClickListener(new ContinueClickListener(this));
                    break;
                // integrations
                case 2:
                    IntegrationViewHolder integHolder = (IntegrationViewHolder) holder;
                    // The container is cleared first so a rebind does not stack duplicate rows.
                    // Each known type inflates a labelled row and starts its request on the io
                    // scheduler, with results on the main thread. The row is then stored on the
                    // model and added. Other types inflate nothing and are skipped.
                    if (integrations != null && integrations.size() > 0) {
                        integHolder.container.removeAllViews();
                        try {
                            for (int i = 0; i < integrations.size(); i++) {
                                IntegrationsModel item = integrations.get(i);
                                View v = null;
                                switch (item.getType()) {
                                    case "YouMayLike":
                                        // Each LimeSpot request carries the integration model, its
                                        // type and the checkout screen as its source.
                                        v = getLayoutInflater().inflate(R.layout.integration_item, null);
                                        ((TextView) v.findViewById(R.id.label)).setText(item.getLabel());
                                        Bundle parameters = new Bundle();
                                        parameters.putString("TAG", "LIMESPOT");
                                        parameters.putString(getString(R.string.type), item.getType());
                                        parameters.putSerializable(getResources().getString(R.string.integrations), item);
                                        parameters.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_analytics_checkout));
                                        LimespotTask limeSpot = new LimespotTask(activity.getApplicationContext(), parameters, item.getType());
                                        limeSpot.request().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                                .subscribe(new LimespotCallback(this, item, integHolder));
                                        break;
                                    case "nosto":
                                        v = getLayoutInflater().inflate(R.layout.integration_item, null);
                                        ((TextView) v.findViewById(R.id.label)).setText(item.getLabel());
                                        RelativeLayout nostoLayout = (RelativeLayout) v.findViewById(R.id.nosto_layout);
                                        ImageView image = (ImageView) v.findViewById(R.id.image);
                                        // Unlike the LimeSpot call, the Nosto callback also
                                        // receives the inflated row v.
                                        NostoTask nosto = new NostoTask(activity, new Bundle(), "", "", item.getExtra_details(), item.getValue());
                                        nosto.request().subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NostoCallback(this, item, integHolder, v));
                                        break;
                                }
                                if (v != null) {
                                    item.setDetailsObject(v);
                                    integHolder.container.addView(v);
                                }
                            }
                        } catch (Exception e) {
                            // The exception is dropped here, and integrations after the failing
                            // one are not added.
                            e.getMessage();
                        }
                    }
                    break;
            }

        }

        /**
         * Maps view type 2 to the integration layout and 1 to the result layout; any other type
         * returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 2:
                    View integrationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.det_view_integration, null);
                    viewHolder = new IntegrationViewHolder(integrationView);
                    break;
                case 1:
                    View resultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_item, null);
                    viewHolder = new ResultViewHolder(resultView);
                    break;
            }
            return viewHolder;
        }

        /**
         * Holds the result row's container, buttons, icon, title and message, each looked up once
         * by id.
         */
        public class ResultViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout root;
            Button primaryButton, secondaryButton;
            ImageView icon;
            TextView title;
            TextView message;

            public ResultViewHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.result_container);
                primaryButton = itemView.findViewById(R.id.primary);
                secondaryButton = itemView.findViewById(R.id.secondary);
                icon = itemView.findViewById(R.id.icon);
                title = itemView.findViewById(R.id.title);
                message = itemView.findViewById(R.id.message);
            }
        }

        /**
         * Holds the linear container that integration rows are added to.
         */
        public class IntegrationViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;

            public IntegrationViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.container);
            }
        }

    }


}
