/*
 * Shows the cart as text lines read from AnalyticsTracker's shopping cart data and leads from
 * there to checkout. onCreateView wires the views, draws the lines, then asks the host activity
 * for the cart view config (message 16). Each reply on the main-thread handler redraws the lines,
 * and a successful 16 reply is parsed by applyConfig into feature flags and related-product
 * strips. Cart changes go out as message 9 through the same messenger, so their replies just
 * redraw too. Several fields are aliases of one object (loading views, integration lists and
 * maps), so helpers using either name see the same state.
 */
package garnevel.android.app.checkout;

import android.content.Context;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

import garnevel.android.app.R;
import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.bridge.AppDetailsBuilder;
import ecommerce.plobalapps.shopify.tasks.limespot.LimespotTask;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ProductModel;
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
    /**
     * Same list as requiredIntegrationIds, not a copy; adding through either name changes both.
     */
    List<String> integrationIds = requiredIntegrationIds;
    Map<String, Boolean> integrationStatus = new HashMap<>();
    /**
     * Same map as integrationStatus; a false value under either name keeps errorView shown in
     * refreshIntegrations.
     */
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

    /** The cart config's reviews settings, for the related products' cells. */
    JSONObject extraConfig;
    /** The related-products integrations shown as strips. */
    List<IntegrationsModel> relatedItems = new ArrayList<>();
    final ProductDetailsLoader productLoader = new ProductDetailsLoader();

    private TextView linesView;
    /**
     * Replies to both message 16 and message 9 arrive on this one messenger and go to
     * ReplyHandler.
     */
    private final Messenger replies = new Messenger(new ReplyHandler());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart_first, parent, false);
        networkMonitor = connectivity;
        loadingView = rootView.findViewById(R.id.cart_first_loading);
        // overlay and progressLayout point at the loading view itself, so hiding through any of
        // the three names hides the same view.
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
        // The coupon row opens CouponFragment for this fragment; updateCouponVisibility later
        // disables the row while a coupon is applied.
        discountCouponLayout.setOnClickListener(v -> new CouponFragment(this).show());
        // Checkout asks for confirmation first, and both dialog buttons get listeners that hold
        // this fragment.
        rootView.findViewById(R.id.cart_first_checkout).setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setMessage(R.string.cart_first_confirm_checkout)
                .setPositiveButton(R.string.cart_checkout, new ConfirmDialogClickListener(this))
                .setNegativeButton(R.string.cart_cancel, new DialogDismissListener2(this)).show());
        // The lines are drawn before the config request, so the cart shows even while the config
        // has not answered.
        refreshCart();
        Bundle request = new Bundle();
        // The request ID is the get_view_type string, and ReplyHandler reads the config back under
        // that same key.
        request.putString("ID", getString(R.string.get_view_type));
        sendRequest(16, request);
        return rootView;
    }

    /** A cart change (message 9) goes to ShopifyService; its answer redraws the cart. */
    void dispatch(int what, Bundle bundle) {
        ((BaseActivity) activity).requestData(what, bundle, replies);
    }

    /**
     * Same path as dispatch, so the answer also lands in ReplyHandler.
     */
    void sendRequest(int what, Bundle bundle) {
        dispatch(what, bundle);
    }

    private class ReplyHandler extends Handler {
        ReplyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached are dropped, because refreshCart
            // needs getString and the views.
            if (!isAdded()) {
                return;
            }
            // Each reply redraws the lines, whatever its what or status.
            refreshCart();
            if (msg.what == 16 && msg.getData().getBoolean("REQUEST_STATUS")) {
                // A missing key falls back to "{}", which parses to an empty config and leaves
                // every flag off.
                applyConfig(msg.getData().getString(getString(R.string.get_view_type), "{}"));
            }
        }
    }

    /**
     * The cart config: its feature flags (coupon row, gift card row, restricted actions, reviews)
     * through CartConfigSubscriber, then its related-products strips.
     */
    private void applyConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            ConfigModel features = new ConfigModel();
            // Only object3 is filled, so CartConfigSubscriber applies the flags, restricted ids
            // and reviews but skips all three item sections, whose objects stay null.
            features.object3 = json;
            new CartConfigSubscriber(this).onNext(features);
            // reviewsJson is set by the subscriber only when the config has a reviews object;
            // otherwise this copies its earlier value, which may be null.
            extraConfig = reviewsJson;
            // A missing or non-array integrations value gives null, and then no strips are added.
            showRelatedProducts(json.optJSONArray("integrations"));
        } catch (Exception e) {
            // A config that is not JSON leaves the cart as it is.
        }
    }

    /**
     * The "YouMayLike" integrations: each a strip of the products of the collection its value
     * names, filled by CartRelatedProductsObserver.
     */
    private void showRelatedProducts(JSONArray items) {
        try {
            for (int i = 0; items != null && i < items.length(); i++) {
                IntegrationsModel model = new Gson().fromJson(items.getJSONObject(i).toString(), IntegrationsModel.class);
                // Only YouMayLike integrations become strips; the others are skipped without a
                // view.
                if (!"YouMayLike".equals(model.getType())) {
                    continue;
                }
                View strip = LayoutInflater.from(activity).inflate(R.layout.item_cart_related, container, false);
                ((TextView) strip.findViewById(R.id.cart_related_label)).setText(model.getLabel());
                // The strip is kept on the model as its details object and is also handed to the
                // observer below.
                model.setDetailsObject(strip);
                container.addView(strip);
                relatedItems.add(model);
                Bundle params = new Bundle();
                params.putSerializable(getString(R.string.integrations), model);
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, where CartRelatedProductsObserver can touch the strip. Strips are added
                // in config order before their products arrive.
                new LimespotTask(activity.getApplicationContext(), params, model.getType()).request()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CartRelatedProductsObserver(this, model, model.getId(), strip));
            }
        } catch (Exception e) {
            // An integration that is not a JSON object ends the strips.
        }
    }

    /** The cart's lines as the app keeps them. */
    void refreshCart() {
        // Hides loading first, so any reply ends the spinner.
        hideLoading();
        StringBuilder lines = new StringBuilder();
        for (ShoppingCartItem item : AnalyticsTracker.getInstance(activity).getShoppingCartData()) {
            // A line with no product shows its variant id in place of a title.
            String title = item.getProduct() == null ? item.getVariant_id() : item.getProduct().getTitle();
            lines.append(title).append(" x ").append(item.getQuantity()).append('\n');
        }
        // trim drops the final newline. For example, a "Shirt" line with quantity 2 and a
        // productless variant "123" with quantity 1 give "Shirt x 2\n123 x 1"; with no lines, the
        // empty-cart message is shown.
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
        // Tags the item as an add from the cart page; the service's reply comes back on replies
        // and redraws the cart.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.add));
        bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_cart));
        bundle.putParcelable(getString(R.string.cart_item), item);
        dispatch(9, bundle);
    }

    void showCartMessage(String message) {
        showToast(message);
    }

    void showToast(String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The error stays shown while a required integration is not done. */
    void refreshIntegrations() {
        // One false value is enough to show the error, and an empty map hides it.
        errorView.setVisibility(integrationStatus.containsValue(false) ? View.VISIBLE : View.GONE);
    }

    void refreshState() {
        refreshIntegrations();
    }

    /** A script's answer may carry a message for the shopper. */
    void handleResponse(JSONObject response) throws Exception {
        // isNull is true both for a missing key and for JSON null, so neither one shows a toast.
        if (!response.isNull("message")) {
            showCartMessage(response.getString("message"));
        }
    }

    /** Confirmed: on to the checkout step, paid on the web. */
    void onConfirmClicked() {
        // The web payment option is built from string resources and passed to
        // CheckoutStartFragment under tag_payment_model.
        PaymentOptionsModel web = new PaymentOptionsModel();
        web.setId(getString(R.string.others_web));
        web.setName(getString(R.string.payment_name_web));
        Bundle args = new Bundle();
        args.putParcelable(getString(R.string.tag_payment_model), web);
        CheckoutStartFragment checkout = new CheckoutStartFragment();
        checkout.setArguments(args);
        // Replaces this fragment inside its own container and adds the step to the back stack, so
        // Back returns to the cart.
        getParentFragmentManager().beginTransaction().replace(getId(), checkout).addToBackStack(null).commit();
    }

    /** The coupon field is offered while no coupon is applied. */
    void updateCouponVisibility() {
        // AppState.appliedCoupon is shared app state; a null or empty value enables the field.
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
        // Rows are cleared first, so applying a config again does not duplicate them; each item is
        // shown as its String.valueOf text.
        group.removeAllViews();
        for (Object item : items) {
            TextView row = new TextView(activity);
            row.setText(String.valueOf(item));
            group.addView(row);
        }
    }

    /** The drawer starts to move: the keyboard's field lets go. */
    public void onDrawerSettling() {
        // Clearing focus on the focused child releases the keyboard's field before the drawer
        // covers it.
        if (rootView.findFocus() != null) {
            rootView.findFocus().clearFocus();
        }
    }

    /** Completes listed products with their full details from the store. */
    static class ProductDetailsLoader {
        /** With replace, the list's products give way to their full details; the listener gets the list. */
        void loadProductDetails(Context context, ArrayList<ProductModel> products, Object imageLoader, boolean replace,
                                ResultListener listener) {
            // The input list is copied first because, with replace, the original is cleared and
            // refilled in the subscriber. concatMap requests one product after another, so the
            // details keep the list's order: products A and B give details [A', B'].
            Observable.fromIterable(new ArrayList<>(products))
                    .concatMap(product -> AppDetailsBuilder.getInstance().requestProduct(context, product.getProduct_id()))
                    .toList()
                    .subscribe(details -> {
                        // Without replace the listener gets the original list unchanged. An error
                        // from any request goes to onFailure, and no list is passed.
                        if (replace) {
                            products.clear();
                            products.addAll(details);
                        }
                        listener.onSuccess(products);
                    }, listener::onFailure);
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
