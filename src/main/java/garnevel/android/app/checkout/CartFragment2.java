/*
 * Shows the cart's lines with the store's totals, and enables checkout only when the config's
 * required integrations are done. Loading runs in a fixed order: loadCart asks the service for the
 * config (16), the reply handler builds the integration views and then calls refreshCart, and
 * refreshCart reads the cart lines and creates or updates the session's checkout off the main
 * thread. The result goes to showCheckout or showCartError. Every quantity change or removal goes
 * to the service as message 9, whose reply refreshes the cart again. The steps share the loaded
 * checkout, AppState.cartToken and pendingQuantity.
 */
package garnevel.android.app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.services.graph.CheckoutLineItemsService;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import garnevel.android.app.R;
import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.activities.MainActivityContainer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The cart, as MainActivityContainer shows it (containers "2" and "31"). Its lines are the app's
 * cart, kept by ShopifyService (message 9); their prices and the totals, with the coupon and the
 * gift cards applied, are the store's, from the session's checkout, which is given the cart's
 * lines on each refresh. The cart's config (request 16, get_view_type) may add integrations:
 * check boxes, text fields, web pages and delivery time slots, the required ones gating checkout.
 */
public class CartFragment2 extends BaseFragment {

    NetworkStatus networkMonitor;
    SharedPreferences prefs;
    Activity hostActivity;
    List<ShoppingCartItem> cartItems = new ArrayList<>();

    View progressView;
    View errorView;
    View integrationLayout;
    View progressOverlay;

    List<String> integrationIds = new ArrayList<>();
    /**
     * This is the same list object as integrationIds, not a copy, so it always holds what
     * applyConfig last put there.
     */
    List<String> requiredIntegrationIds = integrationIds;
    /**
     * Holds an entry only for required integrations, each starting at false; an id with no entry
     * counts as not done in refreshIntegrations.
     */
    Map<String, Boolean> integrationStatus = new HashMap<>();

    private final List<IntegrationsModel> integrations = new ArrayList<>();
    private final List<WebView> integrationPages = new ArrayList<>();
    private CartAdapter adapter;
    private View content;
    private TextView emptyView;
    private TextView errorMessage;
    private TextView subtotalView;
    private TextView discountView;
    private TextView giftCardsView;
    private TextView totalView;
    private View checkoutButton;
    /**
     * Null until the store's first answer arrives; linePrice, storeLine and showCartError read the
     * store's lines from it by position.
     */
    private Checkout checkout;
    /**
     * The last quantity asked for, kept so a retry after being offline resends it. There is one
     * value for the whole cart, so a later change to any line replaces it.
     */
    private int pendingQuantity;
    /**
     * Every service request passes this messenger, so each answer to messages 16 and 9 arrives in
     * ReplyHandler.
     */
    private final Messenger replies = new Messenger(new ReplyHandler());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cart, container, false);
        // The base fragment's connectivity, preferences and activity are copied into this class's
        // own fields.
        networkMonitor = connectivity;
        prefs = preferences;
        hostActivity = activity;
        content = root.findViewById(R.id.cart_content);
        emptyView = root.findViewById(R.id.cart_empty);
        errorView = root.findViewById(R.id.cart_error);
        errorMessage = root.findViewById(R.id.cart_error_message);
        progressOverlay = root.findViewById(R.id.cart_progress_overlay);
        // Both fields refer to the same overlay view.
        progressView = progressOverlay;
        integrationLayout = root.findViewById(R.id.cart_integrations);
        subtotalView = root.findViewById(R.id.cart_subtotal);
        discountView = root.findViewById(R.id.cart_discount);
        giftCardsView = root.findViewById(R.id.cart_gift_cards);
        totalView = root.findViewById(R.id.cart_total);
        checkoutButton = root.findViewById(R.id.cart_checkout_button);
        RecyclerView list = root.findViewById(R.id.cart_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CartAdapter(this);
        list.setAdapter(adapter);
        emptyView.setOnClickListener(new EmptyCartClickListener(this));
        // This first retry reloads the config; showOffline later sets a new listener on the same
        // button.
        root.findViewById(R.id.cart_retry).setOnClickListener(new ConfigRetryClickListener(this));
        root.findViewById(R.id.cart_coupon_button).setOnClickListener(v -> showCodeSheet(false));
        root.findViewById(R.id.cart_gift_button).setOnClickListener(v -> showCodeSheet(true));
        checkoutButton.setOnClickListener(v -> openCheckout());
        // Clearing the token means an offline error before any checkout has loaded offers the
        // config retry rather than a cart refresh.
        AppState.cartToken = null;
        loadCart();
        return root;
    }

    /** The cart's config, then the cart. */
    void loadCart() {
        errorView.setVisibility(View.GONE);
        progressOverlay.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        // The reply is read back under this same string key in handleMessage.
        bundle.putString("ID", getString(R.string.get_view_type));
        sendServiceRequest(16, bundle);
    }

    void sendServiceRequest(int what, Bundle bundle) {
        ((BaseActivity) activity).requestData(what, bundle, replies);
    }

    /** The service's answers: the cart's config (16) and a changed cart (9). */
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            // Tied to the main looper, so the views are touched only on the UI thread whichever
            // thread sends the answer.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Answers can arrive after the fragment has left its activity, when getString and the
            // views can no longer be used.
            if (!isAdded()) {
                return;
            }
            Bundle data = msg.getData();
            boolean ok = data.getBoolean("REQUEST_STATUS");
            if (msg.what == 16) {
                if (ok) {
                    // A reply without the key is treated as "{}", which yields no integrations.
                    // After the config is applied, the cart loads.
                    applyConfig(data.getString(getString(R.string.get_view_type), "{}"));
                    refreshCart();
                } else {
                    progressOverlay.setVisibility(View.GONE);
                    // Retry and cancel go to listener classes; nothing else reloads the cart after
                    // this failure unless one of them does.
                    new AlertDialog.Builder(activity).setMessage(R.string.check_internet)
                            .setPositiveButton(R.string.cart_retry, new RetryDialogClickListener(CartFragment2.this))
                            .setNegativeButton(R.string.cart_cancel, new NoOpDialogClickListener(CartFragment2.this)).show();
                }
            } else if (msg.what == 9) {
                refreshCart();
            }
        }
    }

    /** The config's integrations are shown above the totals; the required ones gate checkout. */
    private void applyConfig(String config) {
        ViewGroup layout = (ViewGroup) integrationLayout;
        // Everything from an earlier config is cleared first, so loading it again does not add
        // duplicate views or ids.
        layout.removeAllViews();
        integrations.clear();
        integrationPages.clear();
        integrationIds.clear();
        integrationStatus.clear();
        try {
            JSONArray items = new JSONObject(config).optJSONArray("integrations");
            for (int i = 0; items != null && i < items.length(); i++) {
                // Each entry is parsed on its own. If entry three fails, entries one and two stay
                // shown because the catch clears nothing.
                IntegrationsModel model = new Gson().fromJson(items.getJSONObject(i).toString(), IntegrationsModel.class);
                integrations.add(model);
                if (model.isRequired()) {
                    integrationIds.add(model.getIntegration_id());
                    integrationStatus.put(model.getIntegration_id(), false);
                }
                layout.addView(integrationView(model));
            }
        } catch (Exception e) {
            // A config that is not JSON has no integrations.
        }
        // The section shows whenever at least one integration was parsed, required or not.
        layout.setVisibility(integrations.isEmpty() ? View.GONE : View.VISIBLE);
        // Sets the button for the new required ids. With none, checkout is enabled.
        refreshIntegrations();
    }

    private View integrationView(IntegrationsModel model) throws Exception {
        // The type string picks the view: local_delivery, checkbox or webview, and any other type
        // becomes a plain text field.
        if ("local_delivery".equals(model.getType())) {
            View slot = LayoutInflater.from(activity).inflate(R.layout.item_checkout_time_slot, (ViewGroup) integrationLayout, false);
            TextInputLayout inputLayout = slot.findViewById(R.id.checkout_time_slot_layout);
            EditText field = slot.findViewById(R.id.checkout_time_slot_input);
            inputLayout.setHint(model.getLabel());
            // The time slots are built from this model by CheckoutFragment.timeSlots, and the
            // listener gets the field and layout it fills.
            field.setOnClickListener(new TimeSlotClickListener2(this, new plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel(), CheckoutFragment.timeSlots(model), field, model, inputLayout));
            return slot;
        }
        if ("checkbox".equals(model.getType())) {
            CheckBox box = new CheckBox(activity);
            box.setText(model.getLabel());
            box.setOnCheckedChangeListener(new TrackingToggleListener(this, model));
            // The box is wrapped in a row whose clicks go to CheckBoxToggleListener with the box.
            View row = new RelativeLayout(activity);
            ((ViewGroup) row).addView(box);
            row.setOnClickListener(new CheckBoxToggleListener(this, box));
            return row;
        }
        if ("webview".equals(model.getType())) {
            WebView page = new WebView(activity);
            page.getSettings().setJavaScriptEnabled(true);
            page.setWebViewClient(new IntegrationWebViewClient(this, model));
            // The tag carries the model, so dispatchPageEvent can hand each page's answer to the
            // right integration.
            page.setTag(model);
            // The page's address is taken from the model's extra details.
            page.loadUrl(model.getExtra_details());
            integrationPages.add(page);
            return page;
        }
        EditText field = new EditText(activity);
        field.setHint(model.getLabel());
        field.setOnTouchListener(new EditTextTouchListener2(this, field));
        // The model keeps its own text field, so code holding only the model can read what was
        // typed.
        model.setDetailsObject(field);
        return field;
    }

    /** Checkout is open once every required integration is done. */
    void refreshIntegrations() {
        boolean done = true;
        for (String id : integrationIds) {
            // The flag stays true only if every id maps to TRUE. For example, a=true and b=false
            // gives false, and an id missing from the map also gives false.
            done &= Boolean.TRUE.equals(integrationStatus.get(id));
        }
        checkoutButton.setEnabled(done);
    }

    void onIntegrationResult(String value) {
        // The value is kept only as the checkout button's tag.
        checkoutButton.setTag(value);
    }

    /** Tells the integrations' pages of a page event ("onload"). */
    void dispatchPageEvent(String event) {
        for (WebView page : integrationPages) {
            IntegrationsModel model = (IntegrationsModel) page.getTag();
            // The event name is placed inside the script as text, so "onload" fires
            // window.dispatchEvent(new Event('onload')) in each page.
            page.evaluateJavascript("window.dispatchEvent(new Event('" + event + "'))", new IntegrationValueCallback(this, model));
        }
    }

    /**
     * The app's cart lines, then the store's checkout of them: the lines' prices and the totals
     * with the coupon and gift cards applied.
     */
    void refreshCart() {
        // The cart is copied into a new list each time, so the adapter always draws the tracker's
        // current lines.
        cartItems = new ArrayList<>(AnalyticsTracker.getInstance(activity).getShoppingCartData());
        adapter.notifyDataSetChanged();
        errorView.setVisibility(View.GONE);
        if (cartItems.isEmpty()) {
            progressOverlay.setVisibility(View.GONE);
            // An empty cart never reaches the store; it shows the empty message instead.
            showSplashWithMessage(getString(R.string.cart_empty_message));
            return;
        }
        emptyView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        if (!connectivity.isConnected()) {
            showOffline();
            return;
        }
        progressOverlay.setVisibility(View.VISIBLE);
        Checkout current = SDKUtility.getInstance(activity).getCheckoutNew();
        Observable<Checkout> request;
        // With no checkout in the session (first load, or after resetCart), a new one is created.
        // Otherwise the existing checkout's lines are replaced.
        if (current == null) {
            request = new CheckoutApi(activity).create(false, new JSONObject());
        } else {
            List<LineItem> lines = new ArrayList<>();
            for (ShoppingCartItem item : cartItems) {
                LineItem line = new LineItem();
                // Each cart line becomes a store line, with its variant and quantity, in the
                // cart's order. Later code reads the store's lines by the same positions.
                line.variantId = item.getVariant_id();
                line.quantity = item.getQuantity();
                lines.add(line);
            }
            request = new CheckoutLineItemsService(Utility.getInstance(activity)).updateLineItems(lines, current.id);
        }
        // The request runs on the IO scheduler and its result comes back on the main thread, where
        // the views can be updated.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCheckout, this::showCartError);
    }

    private void showCheckout(Checkout loaded) {
        if (!isAdded()) {
            return;
        }
        checkout = loaded;
        // Stores the token that showOffline uses to choose the cart refresh as its retry.
        AppState.cartToken = loaded.id;
        progressOverlay.setVisibility(View.GONE);
        // Redraws the rows so they pick up the store's prices and titles through linePrice and
        // storeLine.
        adapter.notifyDataSetChanged();
        Checkout.SummaryDetails totals = loaded.summaryDetails;
        subtotalView.setText(getString(R.string.cart_subtotal) + ": " + price(totals.subtotalPrice));
        // The discount line appears only when the checkout carries a discount code.
        discountView.setVisibility(loaded.discount == null ? View.GONE : View.VISIBLE);
        if (loaded.discount != null) {
            discountView.setText(getString(R.string.cart_discount, loaded.discount.code) + ": -" + price(totals.totalDiscount));
        }
        // Gift cards show only for a positive amount (signum > 0). The text is still set when the
        // line is hidden.
        giftCardsView.setVisibility(totals.giftCardsAmount.signum() > 0 ? View.VISIBLE : View.GONE);
        giftCardsView.setText(getString(R.string.cart_gift_cards) + ": -" + price(totals.giftCardsAmount));
        totalView.setText(getString(R.string.cart_total) + ": " + price(totals.paymentDue));
    }

    /**
     * The store refused the cart or could not be reached: a refused quantity goes back to the
     * store's last one; a checkout the store no longer takes may be started anew; otherwise the
     * error shows with its retry.
     */
    private void showCartError(Throwable error) {
        if (!isAdded()) {
            return;
        }
        progressOverlay.setVisibility(View.GONE);
        String message = CheckoutApi.message(error);
        // With no connection, or no message from CheckoutApi.message, the retry view shows instead
        // of the store's error.
        if (!connectivity.isConnected() || TextUtils.isEmpty(message)) {
            showOffline();
            return;
        }
        showMessage(message);
        // Compares the store's quantities with the cart's only when both have the same number of
        // lines, matched by position.
        if (checkout != null && checkout.lineItems.size() == cartItems.size()) {
            CartAdapter.CartActionCallback callback = adapter.new CartActionCallback();
            for (int i = 0; i < cartItems.size(); i++) {
                int stored = checkout.lineItems.get(i).quantity;
                if (stored != cartItems.get(i).getQuantity()) {
                    // Only the first line that differs goes back to the store's quantity, and no
                    // dialog follows. For example, a cart of [2, 5] against store lines of [2, 3]
                    // puts line two back to 3.
                    new CartItemRunnable(callback, cartItems.get(i).getLine_item_unique_id(), stored).run();
                    return;
                }
            }
        }
        // Any other refusal offers a reset of the checkout, through ResetCartDialogListener, or
        // cancel.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.cart_reset, new ResetCartDialogListener(this))
                .setNegativeButton(R.string.cart_cancel, new AlternateDialogDismissListener(this)).show();
    }

    /**
     * The error with its retry: without a checkout yet the config and cart load again; with one,
     * the cart refreshes.
     */
    private void showOffline() {
        errorMessage.setText(R.string.check_internet);
        errorView.setVisibility(View.VISIBLE);
        // A token that is null or empty means no checkout has loaded since the start or a reset,
        // so the retry must fetch the config again.
        errorView.findViewById(R.id.cart_retry).setOnClickListener(TextUtils.isEmpty(AppState.cartToken)
                ? new ConfigRetryClickListener(this) : v -> refreshCart());
    }

    /** A new checkout for the cart, without the coupon and gift cards of the last one. */
    void resetCart() {
        // Removing the session's checkout makes refreshCart take the create branch.
        SDKUtility.setCheckoutNew(null);
        AppState.cartToken = null;
        AppState.appliedCoupon = null;
        AppState.couponState = null;
        // The coupon and gift codes are cleared before the refresh, so the new checkout starts
        // without them.
        AppState.giftCodes.clear();
        refreshCart();
    }

    private String price(BigDecimal amount) {
        // A null amount is formatted as "0".
        return analyticsConfig.formatPrice(amount == null ? "0" : amount.toPlainString());
    }

    /** The store's price of a line ("" before the checkout is loaded). */
    String linePrice(int position) {
        // A position past the store's lines, for example while the store has not yet seen a newly
        // added line, gives "" rather than an error.
        if (checkout == null || position >= checkout.lineItems.size()) {
            return "";
        }
        LineItem line = checkout.lineItems.get(position);
        // The line's total is its unit price times its quantity. For example, 4.50 × 3 gives 13.50
        // before formatting.
        return price(line.price.multiply(new BigDecimal(line.quantity)));
    }

    /** The store's title and variant title of a line. */
    LineItem storeLine(int position) {
        return checkout == null || position >= checkout.lineItems.size() ? null : checkout.lineItems.get(position);
    }

    /** Sets a line's quantity through the service (message 9); offline, the change can be retried. */
    void updateQuantity(int position, int quantity, String source) {
        // Saved before the connectivity check, so the retry offered below resends this quantity.
        pendingQuantity = quantity;
        if (!connectivity.isConnected()) {
            Snackbar.make(content, R.string.check_internet, Snackbar.LENGTH_LONG)
                    .setAction(R.string.cart_retry, new RetryClickListener(this, position, source)).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.tag_update));
        // The new quantity travels under the "ID" key, next to the whole cart item under the
        // cart_item string.
        bundle.putInt("ID", quantity);
        bundle.putParcelable(getString(R.string.cart_item), cartItems.get(position));
        bundle.putString("SOURCE", source);
        sendServiceRequest(9, bundle);
    }

    /** The retry of the last quantity change. */
    static void retryQuantityChange(CartFragment2 fragment, int position, String source) {
        // Uses the saved quantity, not one held by the caller, so a retry sends the last value
        // asked for.
        fragment.updateQuantity(position, fragment.pendingQuantity, source);
    }

    void removeItem(int position) {
        Bundle bundle = new Bundle();
        // Same message as a quantity change, told apart only by the TAG value.
        bundle.putString("TAG", getString(R.string.delete));
        bundle.putParcelable(getString(R.string.cart_item), cartItems.get(position));
        sendServiceRequest(9, bundle);
    }

    void editQuantity(int position) {
        new EditQuantityDialog(this, position).show();
    }

    public void setEditMode(boolean editing) {
        // The adapter reads editMode while drawing, so every row is redrawn after it changes.
        adapter.editMode = editing;
        adapter.notifyDataSetChanged();
    }

    void showSplashWithMessage(String message) {
        // The empty text replaces the whole content area, including totals and integrations.
        content.setVisibility(View.GONE);
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }

    void showMessage(String message) {
        // Uses the application context, so the toast does not hold on to the activity.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The coupon sheet, or the gift-card sheet. */
    private void showCodeSheet(boolean giftCard) {
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.sheet_cart_code, null);
        EditText input = view.findViewById(R.id.code_input);
        TextInputLayout inputLayout = view.findViewById(R.id.code_input_layout);
        RelativeLayout progress = view.findViewById(R.id.code_progress);
        TextView apply = view.findViewById(R.id.code_apply);
        inputLayout.setHint(getString(giftCard ? R.string.gift_card_hint : R.string.coupon_hint));
        // The two sheets share one layout and differ only in hint and apply listener, which gets
        // the sheet's input, progress view and the sheet itself.
        apply.setOnClickListener(giftCard ? new GiftCouponApplyListener(this, input, inputLayout, progress, apply, sheet)
                : new CouponApplyClickListener(this, input, inputLayout, progress, apply, sheet));
        sheet.setContentView(view);
        sheet.show();
    }

    /** Checkout: the shipping step, then the payment step and its payment choice. */
    private void openCheckout() {
        ((MainActivityContainer) activity).openScreen("checkout_shipping_page", new Bundle());
    }

    /** Shows text cut to maxLines with a "more" link, or whole with a "less" link (maxLines -1). */
    void makeTextViewResizable(TextView textView, int maxLines, String linkText, String fullText, int collapsedLines) {
        textView.setText(fullText);
        // The listener runs after layout, when the text's line count is known. A maxLines of -1
        // keeps the text whole.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ReadMoreLayoutListener(this,
                maxLines == -1 ? -1 : maxLines, textView, linkText, fullText, collapsedLines));
    }

    /** The text with its link made an ExpandTextSpan that switches between the two forms. */
    CharSequence buildReadMoreText(Spanned text, TextView view, int collapse, String more, String less, int spanMode) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String shown = text.toString();
        // Text without the link word is returned as it is, with no span.
        if (shown.contains(more)) {
            // Only the first place the link word appears becomes clickable.
            builder.setSpan(new ExpandTextSpan(this, view, collapse, less, spanMode),
                    shown.indexOf(more), shown.indexOf(more) + more.length(), 0);
        }
        return builder;
    }

    /** The quantity editor of one line. */
    static class EditQuantityDialog extends AppCompatDialog {
        /**
         * Both fields refer to the same fragment, which the confirm listener reaches through this
         * dialog.
         */
        final CartFragment2 outer;
        final CartFragment2 callback;
        final int position;
        final EditText quantityInput;

        EditQuantityDialog(CartFragment2 outer, int position) {
            super(outer.activity);
            this.outer = outer;
            this.callback = outer;
            this.position = position;
            setContentView(R.layout.dialog_edit_quantity);
            quantityInput = findViewById(R.id.edit_quantity_input);
            // The editor starts with the line's current quantity as text.
            quantityInput.setText(String.valueOf(outer.cartItems.get(position).getQuantity()));
            findViewById(R.id.edit_quantity_confirm).setOnClickListener(new EditQuantityConfirmListener(this));
        }
    }
}
