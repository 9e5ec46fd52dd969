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
import garnevel.android.app.checkout.FeatureFragmentHost;
import garnevel.android.app.checkout.WebContentFragment;
import garnevel.android.app.product.webview.WebFragmentFactory;
import garnevel.android.app.product.webview.WebViewFragment;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Shows one feature of the app on a screen of its own, as the Intent extra "feature_details" (a
 * JSON string: feature_name, container_id, elements_json, app_details) describes it. By
 * container_id: "4" a web page (elements_json.webview_url, or the "response_data" extra already
 * loaded for it), "5" the profile / feature page. The screens of the other containers (cart,
 * checkout, favourites, orders, categories, search...) come with their parts of the app; until
 * then the container says the feature is not available. The toolbar has a back arrow, the
 * feature's name, and a cart button with the cart's count when the app has a cart.
 */
public class MainActivityContainer extends BaseActivity {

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
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartBadge();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartCountReceiver);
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
                if (freshStart) {
                    WebContentFragment info = new WebContentFragment();
                    Bundle args = new Bundle();
                    args.putString("feature_details", details.toString());
                    info.setArguments(args);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_content, info).commit();
                    currentFragment = info;
                } else {
                    currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_content);
                }
                break;
            case "4":
                if (freshStart) {
                    Bundle args = new Bundle();
                    args.putString("feature_details", details.toString());
                    if (getIntent().hasExtra("response_data")) {
                        // The page the splash screen fetched is shown as it came.
                        args.putString("response_data", getIntent().getStringExtra("response_data"));
                        args.putString("SOURCE PAGE", "Splash Screen");
                    }
                    Fragment page = new WebFragmentFactory().createFragment(WebViewFragment.class.getName());
                    page.setArguments(args);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_content, page).commit();
                    currentFragment = page;
                } else {
                    currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_content);
                }
                break;
            case "5":
                if (freshStart) {
                    FeatureFragmentHost page = new FeatureFragmentHost();
                    Bundle args = new Bundle();
                    args.putString("feature_details", details.toString());
                    page.setArguments(args);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_content, page).commit();
                    currentFragment = page;
                } else {
                    currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_content);
                }
                break;
            default:
                messageView.setText(R.string.featureinprogress);
                messageView.setVisibility(View.VISIBLE);
        }
    }

    private void updateCartBadge() {
        int count = AppState.cartCount;
        cartBadge.setText(String.valueOf(count));
        cartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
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
