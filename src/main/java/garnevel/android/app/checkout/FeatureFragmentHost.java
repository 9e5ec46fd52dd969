package garnevel.android.app.checkout;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.R;
import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The profile / feature page: who is logged in (a tap shows the account sheet with "Edit
 * profile"), then one tile per feature of the app, as stored from the app builder. A tile opens
 * its feature (FeatureClickListener); the cart's tile shows the cart's count. The menus show this
 * page in place; MainActivityContainer shows it for container "5".
 */
public class FeatureFragmentHost extends BaseFragment {

    /** The tag of the cart's tile, whose badge CartBadgeReceiver updates. */
    static final String CART_TILE_TAG = "31";

    ViewGroup featureContainer;
    final BadgeStyle styleProvider = new BadgeStyle();
    final AppDetailsBuilder appDetailsHelper = AppDetailsBuilder.getInstance();
    final ScreenNavigator navigator = new ScreenNavigator();
    NetworkStatus networkMonitor;
    SharedPreferences prefs;
    FragmentActivity hostActivity;

    private TextView nameView;
    private TextView emailView;
    private View errorView;
    private final CartBadgeReceiver cartBadgeReceiver = new CartBadgeReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feature_host, container, false);
        networkMonitor = networkStatus;
        prefs = preferences;
        hostActivity = activity;
        featureContainer = root.findViewById(R.id.feature_host_features);
        nameView = root.findViewById(R.id.feature_host_name);
        emailView = root.findViewById(R.id.feature_host_email);
        errorView = root.findViewById(R.id.feature_host_error);
        root.findViewById(R.id.feature_host_retry).setOnClickListener(new ReloadClickListener(this));
        root.findViewById(R.id.feature_host_header).setOnClickListener(v -> showAccountSheet());
        reload();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(activity).registerReceiver(cartBadgeReceiver,
                new IntentFilter(ShopifyService.ACTION_CART_UPDATED));
        // The count may have changed while the page was away.
        cartBadgeReceiver.onReceive(activity, new Intent(ShopifyService.ACTION_CART_UPDATED));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(cartBadgeReceiver);
        super.onPause();
    }

    /** Shows the page again with the given arguments added (e.g. after a login). */
    public void refresh(Bundle data) {
        if (data != null && getArguments() != null) {
            getArguments().putAll(data);
        }
        if (getView() != null) {
            reload();
        }
    }

    /** Draws the header and the feature tiles again from the stored features. */
    void reload() {
        Customer customer = SDKUtility.getCustomer();
        if (customer != null && Utility.getInstance(activity).IsUserLoggedIn()) {
            String name = ((customer.firstName == null ? "" : customer.firstName) + " "
                    + (customer.lastName == null ? "" : customer.lastName)).trim();
            nameView.setText(TextUtils.isEmpty(name) ? customer.email : name);
            emailView.setText(customer.email);
            emailView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(R.string.menu_guest);
            emailView.setVisibility(View.GONE);
        }

        featureContainer.removeAllViews();
        try {
            String stored = preferences.getString(PlobalFunctions.PREF_FEATURES, "");
            JSONArray features = new JSONArray(TextUtils.isEmpty(stored) ? "[]" : stored);
            LayoutInflater inflater = LayoutInflater.from(activity);
            String source = getString(R.string.tag_source_screen_my_profile);
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                View tile = inflater.inflate(R.layout.item_feature_tile, featureContainer, false);
                ((TextView) tile.findViewById(R.id.feature_tile_title)).setText(feature.optString("feature_name"));
                tile.setTag(isCart(feature) ? CART_TILE_TAG : feature.optString("container_id"));
                tile.setOnClickListener(new FeatureClickListener(this, feature.optString("app_feature_id"),
                        feature.optString("feature_id"), feature, source));
                featureContainer.addView(tile);
            }
            errorView.setVisibility(View.GONE);
        } catch (Exception e) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCart(JSONObject feature) {
        String container = feature.optString("container_id");
        return "2".equals(container) || CART_TILE_TAG.equals(container)
                || getString(R.string.config_shop_cart).equals(feature.optString("feature_id"));
    }

    /** The account sheet of the logged-in customer: name, email and "Edit profile". */
    private void showAccountSheet() {
        Customer customer = SDKUtility.getCustomer();
        if (customer == null || !Utility.getInstance(activity).IsUserLoggedIn()) {
            return;
        }
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.sheet_account, null);
        ((TextView) content.findViewById(R.id.account_sheet_name)).setText(nameView.getText());
        ((TextView) content.findViewById(R.id.account_sheet_email)).setText(customer.email);
        content.findViewById(R.id.account_sheet_edit_profile).setOnClickListener(v -> {
            sheet.dismiss();
            new EditProfileClickListener(this).onClick(v);
        });
        content.findViewById(R.id.account_sheet_my_orders).setOnClickListener(v -> {
            sheet.dismiss();
            new MyOrdersClickListener(this).onClick(v);
        });
        content.findViewById(R.id.account_sheet_favourites).setOnClickListener(v -> {
            sheet.dismiss();
            new ProfileFavoritesClickListener(this).onClick(v);
        });
        content.findViewById(R.id.account_sheet_my_addresses).setOnClickListener(v -> {
            sheet.dismiss();
            new MyAddressClickListener(this).onClick(v);
        });
        sheet.setContentView(content);
        sheet.setOnShowListener(new BottomSheetShowListener(this));
        sheet.show();
    }

    /**
     * Opens a feature of the page: the login feature the login screen, this page's own container
     * ("5") is drawn again; any other feature opens in a MainActivityContainer.
     */
    void openFeature(JSONObject details, String containerKey, String featureId) {
        try {
            if (getString(R.string.config_login).equals(details.optString("feature_id"))) {
                // The login's result (201) goes to the menu, which shows the customer here.
                Intent login = new Intent(activity, LoginActivity.class);
                login.putExtra("is_guest_login", false);
                login.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_profile));
                activity.startActivityForResult(login, 201);
                return;
            }
            if ("5".equals(details.optString("container_id"))) {
                reload();
                return;
            }
            JSONObject featureDetails = new JSONObject(details.toString());
            featureDetails.put("app_details", appDetailsHelper.getAppDetails(activity));
            Intent intent = new Intent(activity, MainActivityContainer.class);
            intent.putExtra("feature_details", featureDetails.toString());
            startActivity(intent);
            activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
        } catch (Exception e) {
            // The details come from the stored features, which are JSON objects.
        }
    }

    /** The customer's addresses, in the address list of the profile. */
    void openAddresses() {
        AddressListDialog addresses = new AddressListDialog();
        Bundle args = new Bundle();
        args.putString("source_screen", "user_profile_page");
        addresses.setArguments(args);
        addresses.show(activity.getSupportFragmentManager(), addresses.getTag());
    }

    /** An event of this page, with the screen it was seen on: {Source}. */
    void trackEvent(String source, String event) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("Source", source);
        helper.logEvent(event, attributes);
    }

    void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** "Feature Clicked" {ID, Source}. */
    void trackFeatureClick(String featureId, String source) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("ID", featureId);
        attributes.put("Source", source);
        helper.logEvent("Feature Clicked", attributes);
    }

    /**
     * Tells an open screen of a feature what to show (e.g. the profile's "change_tab_to_favourite"):
     * a local broadcast whose action is the event, with the feature's id.
     */
    class ScreenNavigator {
        void openScreen(String featureId, String event) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(event).putExtra("feature_id", featureId));
        }
    }

    /** The colours of a feature tile's count badge: the app's accent colour, white text. */
    class BadgeStyle {
        int getBadgeBackgroundColor(String featureId) {
            return ContextCompat.getColor(activity, R.color.colorAccent);
        }

        int getBadgeTextColor(String featureId) {
            return ContextCompat.getColor(activity, android.R.color.white);
        }
    }
}
