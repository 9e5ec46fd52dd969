package garnevel.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.R;
import garnevel.android.app.checkout.AddressSelectionFragment;
import garnevel.android.app.checkout.CheckoutPaymentFragment;
import garnevel.android.app.checkout.PaymentOptionsFragment;
import garnevel.android.app.checkout.PaymentResultFragment;
import garnevel.android.app.checkout.PaymentWebFragment;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.bridge.FragmentCommunication;
import garnevel.android.app.checkout.CategoryListFragment;
import garnevel.android.app.checkout.FeatureTabsFragment;
import garnevel.android.app.checkout.CartFragment2;
import garnevel.android.app.checkout.FeatureFragmentHost;
import garnevel.android.app.checkout.LayoutFragment;
import garnevel.android.app.checkout.ProductGridFragment;
import garnevel.android.app.checkout.ProductListFragment;
import garnevel.android.app.checkout.SearchFragment;
import garnevel.android.app.checkout.ConfigFragment;
import garnevel.android.app.checkout.ProductDetailFragment;
import garnevel.android.app.checkout.OrdersFragment;
import garnevel.android.app.checkout.ProfileFragment;
import garnevel.android.app.checkout.MainFragment;
import garnevel.android.app.checkout.PullNotificationFragment;
import garnevel.android.app.checkout.WebContentFragment;
import garnevel.android.app.product.webview.WebFragmentFactory;
import garnevel.android.app.product.webview.WebViewFragment;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.listeners.ActivityCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Shows one feature of the app on a screen of its own, as the Intent extra "feature_details" (a
 * JSON string: feature_name, container_id, elements_json, app_details) describes it. By
 * container_id: "4" a web page (elements_json.webview_url, or the "response_data" extra already
 * loaded for it), "5" the profile / feature page, "8" the home (its feature's tabs),
 * "CONTAINER_CATEGORY" the category screen (its elements_json's path picks a branch of the category
 * tree), "CONTAINER_SEARCH" the search screen (with elements_json.search_version "search_v1" the
 * older and "search_v2" the newer search screen, in place of the container), "2" and "31" the
 * cart, "7" the More page, "1" the checkout's web page, "CONTAINER_PRODUCT_LIST" a collection's
 * products (elements_json.list_style "grid" as a grid, "layout" as a layout page),
 * "CONTAINER_NOTIFICATIONS" the notifications inbox.
 * A container whose screen the app lacks says the feature is not available. The toolbar has a back
 * arrow, the feature's name, and a cart button with the cart's count when the app has a cart.
 */
public class MainActivityContainer extends BaseActivity implements FragmentCommunication, ActivityCallback,
        PaymentOptionsFragment.EventListener {

    /** The app's feature settings; configHelper is the same object. */
    CartPreferences preferences;
    CartPreferences configHelper;
    Fragment currentFragment;
    View cartActionButton;
    TextView editButton;
    float paymentAmount;

    private TextView cartBadge;
    private TextView messageView;
    private String containerId = "";
    private final CartBadgeReceiver cartBadgeReceiver = new CartBadgeReceiver(this);

    /** Redraws the cart's count when the cart changes. */
    private final BroadcastReceiver cartCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCartBadge();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        preferences = new CartPreferences(this, super.preferences);
        configHelper = preferences;

        Toolbar toolbar = findViewById(R.id.container_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cartActionButton = findViewById(R.id.container_cart_button);
        cartBadge = findViewById(R.id.container_cart_badge);
        editButton = findViewById(R.id.container_edit);
        messageView = findViewById(R.id.container_message);
        cartActionButton.setOnClickListener(new CartButtonListener(this));

        Intent intent = getIntent();
        Object amount = intent.getExtras() == null ? null : intent.getExtras().get("payment_amount");
        if (amount instanceof Number) {
            paymentAmount = ((Number) amount).floatValue();
        }
        JSONObject details;
        try {
            details = new JSONObject(intent.getStringExtra("feature_details"));
        } catch (Exception e) {
            details = new JSONObject();
        }
        containerId = details.optString("container_id");
        setTitle(details.optString("feature_name").trim());
        showFeature(details, savedInstanceState == null);

        boolean isCart = "2".equals(containerId) || "31".equals(containerId);
        cartActionButton.setVisibility(preferences.isCartEnabled() && !isCart ? View.VISIBLE : View.GONE);
        LocalBroadcastManager.getInstance(this).registerReceiver(cartCountReceiver,
                new IntentFilter(ShopifyService.ACTION_CART_UPDATED));
        LocalBroadcastManager.getInstance(this).registerReceiver(cartBadgeReceiver,
                new IntentFilter(ShopifyService.ACTION_CART_UPDATED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartBadge();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartCountReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartBadgeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** Shows the container's screen; fragments are added only on a fresh start. */
    private void showFeature(JSONObject details, boolean freshStart) {
        switch (containerId) {
            case "contact_us":
                // Contact us has a screen of its own, opened with the same feature details.
                startActivity(new Intent(this, ContactUsActivity.class).putExtras(getIntent()));
                finish();
                break;
            case "3":
                showFragment(new WebContentFragment(), featureArgs(details), freshStart);
                break;
            case "4":
                Bundle pageArgs = featureArgs(details);
                if (getIntent().hasExtra("response_data")) {
                    // The page the splash screen fetched is shown as it came.
                    pageArgs.putString("response_data", getIntent().getStringExtra("response_data"));
                    pageArgs.putString("SOURCE PAGE", "Splash Screen");
                }
                showFragment(new WebFragmentFactory().createFragment(WebViewFragment.class.getName()), pageArgs, freshStart);
                break;
            case "7": // the More page, with the live stream's button
                showFragment(new MainFragment(), null, freshStart);
                View liveButton = findViewById(R.id.container_live_button);
                liveButton.setVisibility(View.VISIBLE);
                liveButton.setOnClickListener(new LiveStreamingButtonListener(this));
                break;
            case "1":
                // The checkout: the store's checkout page with the Intent's payment model,
                // amount, orderId and buy-now flag.
                Bundle checkoutArgs = new Bundle(getIntent().getExtras());
                checkoutArgs.putFloat("payment_amount", paymentAmount);
                showFragment(new PaymentWebFragment(), checkoutArgs, freshStart);
                break;
            case "5":
                showFragment(new FeatureFragmentHost(), featureArgs(details), freshStart);
                break;
            case "8":
                Bundle tabArgs = new Bundle();
                tabArgs.putString("app_feature_id", details.optString("app_feature_id"));
                showFragment(new FeatureTabsFragment(), tabArgs, freshStart);
                break;
            case "CONTAINER_CATEGORY":
                JSONObject categoryElements = details.optJSONObject("elements_json");
                Bundle categoryArgs = new Bundle();
                categoryArgs.putString("app_feature_id", details.optString("app_feature_id"));
                if (categoryElements != null && categoryElements.has("path")) {
                    categoryArgs.putString("path", categoryElements.optString("path"));
                }
                showFragment(new CategoryListFragment(), categoryArgs, freshStart);
                break;
            case "CONTAINER_SEARCH":
                JSONObject elements = details.optJSONObject("elements_json");
                if (elements != null && "search_v1".equals(elements.optString("search_version"))) {
                    startActivity(new Intent(this, SearchProductActivity.class));
                    finish();
                } else if (elements != null && "search_v2".equals(elements.optString("search_version"))) {
                    startActivity(new Intent(this, SearchProductNewActivity.class));
                    finish();
                } else {
                    showFragment(new SearchFragment(), null, freshStart);
                }
                break;
            case "2":
            case "31":
                showFragment(new CartFragment2(), null, freshStart);
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(new ToggleClickListener(this));
                break;
            case "CONTAINER_PRODUCT_LIST":
                JSONObject listElements = details.optJSONObject("elements_json");
                String listStyle = listElements == null ? "" : listElements.optString("list_style");
                showFragment("layout".equals(listStyle) ? new LayoutFragment()
                        : "grid".equals(listStyle) ? new ProductGridFragment() : new ProductListFragment(), featureArgs(details), freshStart);
                break;
            case "CONTAINER_MY_ORDERS":
                showFragment(new OrdersFragment(), featureArgs(details), freshStart);
                break;
            case "CONTAINER_IMAGES_GRID":
            case "CONTAINER_IMAGES_LIST":
                // The customers' image gallery: its grid, or its photo list from the "position" extra.
                showFragment(new garnevel.android.app.checkout.ImageGalleryFragment(), null, freshStart);
                break;
            case "CONTAINER_NOTIFICATIONS":
                showFragment(new PullNotificationFragment(), null, freshStart);
                break;
            case "6": // the favourites: one product a page with "favourite", else the favourites page
                showFragment(details.optBoolean("favourite") ? new ProductDetailFragment() : new ConfigFragment(), featureArgs(details), freshStart);
                break;
            case "edit_profile_info":
                showFragment(new ProfileFragment(), featureArgs(details), freshStart);
                break;
            default:
                messageView.setText(R.string.featureinprogress);
                messageView.setVisibility(View.VISIBLE);
        }
    }

    /** The feature's details as a part's fragment takes them. */
    private static Bundle featureArgs(JSONObject details) {
        Bundle args = new Bundle();
        args.putString("feature_details", details.toString());
        return args;
    }

    /** Shows a part's fragment; it is added only on a fresh start, else the one kept is current. */
    private void showFragment(Fragment page, Bundle args, boolean freshStart) {
        if (freshStart) {
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container_content, page).commit();
            currentFragment = page;
        } else {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_content);
        }
    }

    private void updateCartBadge() {
        int count = AppState.cartCount;
        cartBadge.setText(String.valueOf(count));
        cartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    // FragmentCommunication: what the container's fragments ask of it. A link is a link type
    // (feature, collection, product, webview) and its id, opened as the app's links open.

    @Override
    public void refresh() {
        recreate();
    }

    @Override
    public void openScreen(String e, String id) {
        AppDetailsBuilder.getInstance().open(this, e, id, containerId, null);
    }

    @Override
    public void openScreenWithConfig(String e, String id, ConfigModel config) {
        openScreen(e, id);
    }

    @Override
    public void navigate(String e, Bundle args) {
        openScreen(e, args == null ? null : args.getString("ID"));
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void updateTitle(String e, String title) {
        setTitle(title);
    }

    @Override
    public void setToolbarTitle(String e, String title) {
        setTitle(title);
    }

    @Override
    public void openScreen(String e, Bundle args) {
        // The checkout's steps (shipping, payment, payment choice) are pages of this screen; back returns to the one before.
        Fragment page = "checkout_shipping_page".equals(e) ? new AddressSelectionFragment()
                : "checkout_payment_page".equals(e) ? new CheckoutPaymentFragment()
                : "checkout_payment_option_page".equals(e) ? new PaymentOptionsFragment() : null;
        if (page != null) {
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container_content, page).addToBackStack(e).commit();
            currentFragment = page;
            return;
        }
        navigate(e, args);
    }

    /** A page that the payment options open, with its arguments. */
    @Override
    public void openPage(String page, Bundle args) {
        onNavigate(page, args);
    }

    @Override
    public void openPage(String page, String title) {
        // The payment result names its own page with the result's title.
        if (COMPLETE_PAGE.equals(page)) {
            setTitle(title);
            return;
        }
        openScreen("webview", page);
    }

    @Override
    public void onNavigate(String e, Bundle args) {
        // A paid checkout goes on to its result, here in place of the checkout.
        if (COMPLETE_PAGE.equals(e)) {
            PaymentResultFragment result = new PaymentResultFragment();
            result.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container_content, result).commit();
            currentFragment = result;
            return;
        }
        navigate(e, args);
    }

    private static final String COMPLETE_PAGE = "checkout_complete_page";

    /**
     * The container keeps no data: the payment page's checkout_addresses (a code applied) needs
     * nothing here, since the shipping page behind it loads its addresses again when it shows.
     */
    @Override
    public void onDataReceived(String key, String json) {
    }

    @Override
    public void navigateToFeature(String appFeatureId, String source, ConfigModel config) {
        AppDetailsBuilder.getInstance().open(this, "feature", appFeatureId, source, null);
    }

    /** No screen of these containers sends actions up. */
    @Override
    public void sendAction(String featureId, String action) {
    }

    /** The cart's lines. */
    List<ShoppingCartItem> getCartItems() {
        return AnalyticsTracker.getInstance(this).getShoppingCartData();
    }

    void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's feature settings, from the stored features: whether the app has a cart, and the
     * name of the feature with a feature_id. Other keys are read from the preferences.
     */
    static class CartPreferences {
        private final Context context;
        private final SharedPreferences prefs;

        CartPreferences(Context context, SharedPreferences prefs) {
            this.context = context;
            this.prefs = prefs;
        }

        boolean getBoolean(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }

        /** Whether one of the app's features is the cart. */
        boolean isCartEnabled() {
            return !TextUtils.isEmpty(getConfigValue(context.getString(R.string.config_shop_cart)));
        }

        /** The feature_name of the stored feature with this feature_id; "" when there is none. */
        String getConfigValue(String featureId) {
            try {
                JSONArray features = new JSONArray(prefs.getString(PlobalFunctions.PREF_FEATURES, "[]"));
                for (int i = 0; i < features.length(); i++) {
                    JSONObject feature = features.getJSONObject(i);
                    if (featureId.equals(feature.optString("feature_id"))) {
                        return feature.optString("feature_name");
                    }
                }
            } catch (Exception e) {
                // Stored features that are not a JSON array count as none.
            }
            return "";
        }
    }
}
