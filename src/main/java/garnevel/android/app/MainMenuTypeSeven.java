package garnevel.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.checkout.CartFragment;
import garnevel.android.app.checkout.CheckoutFragment;
import garnevel.android.app.checkout.FeatureFragmentHost;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.listeners.ActivityCallback;
import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The drawer main menu (menu type "7"). The drawer lists the app's features as the app builder
 * sent them (the stored features); a row opens its feature: the profile / feature page in place,
 * the login row the login screen, any other feature in a MainActivityContainer. The page shown at
 * start is the feature page. The screen also follows the intent it was opened with (a notification's
 * message and target_url, a deep link, a referral code) and the stored install referrer.
 */
public class MainMenuTypeSeven extends BaseActivity implements CheckoutFragment.TabChangeListener, ActivityCallback {

    private static final String TAG = "MainMenuTypeSeven";
    /** Broadcast after the app's data (features) is loaded again. */
    static final String ACTION_INIT_UPDATE = "init_update_broadcast";
    /** Broadcast when the notifications were seen (PullNotificationFragment). */
    static final String ACTION_NOTIFICATIONS_UPDATE = "pull_notifications_update_broadcast";
    /** Preference that remembers the install referrer already sent to the referral API. */
    private static final String PREF_REFERRER_SENT = "deeplink_referrer_sent";

    MenuAdapter menuAdapter;
    DrawerLayout drawerLayout;
    Fragment currentFragment;
    final MenuState menuState = new MenuState();
    boolean menuExpanded;
    NetworkStatus networkChecker;
    JSONArray menuItems = new JSONArray();
    String currentFeatureId = "";
    String reportAppId;
    String reportApiKey;
    /** The package-named preferences (BaseActivity's), open to this package's listeners. */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Utility userSession;

    private Toolbar toolbar;
    private TextView profileName;
    private final AdapterRefreshReceiver adapterRefreshReceiver = new AdapterRefreshReceiver(this);
    private final MenuActionReceiver menuActionReceiver = new MenuActionReceiver(this);
    private final MenuEventReceiver menuEventReceiver = new MenuEventReceiver(this);
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_seven);
        preferences = prefs;
        networkChecker = networkHelper;
        userSession = Utility.getInstance(this);
        // ErrorReportTask's app id and key.
        reportAppId = AppState.appInfo.getApp_id();
        reportApiKey = userSession.get_Sdk_api_key();

        toolbar = findViewById(R.id.menu_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.menu_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new DrawerToggleListener(this, this, drawerLayout, toolbar,
                R.string.menu_drawer_open, R.string.menu_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        findViewById(R.id.menu_profile_header).setOnClickListener(new ProfileClickListener(this));
        profileName = findViewById(R.id.menu_profile_name);
        findViewById(R.id.menu_live_button).setOnClickListener(new LiveStreamingClickListener(this));
        RecyclerView menuList = findViewById(R.id.menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        loadMenuItems();
        menuAdapter = new MenuAdapter(new MenuItemClickListener(this));
        menuList.setAdapter(menuAdapter);

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.registerReceiver(adapterRefreshReceiver, new IntentFilter(ShopifyService.ACTION_CART_UPDATED));
        broadcasts.registerReceiver(menuActionReceiver, new IntentFilter(ACTION_INIT_UPDATE));
        broadcasts.registerReceiver(menuEventReceiver, new IntentFilter(ACTION_NOTIFICATIONS_UPDATE));

        if (savedInstanceState == null) {
            showFeaturePage(getString(R.string.app_name), "");
        } else {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.menu_content_frame);
        }
        // The intent is handled once, after the first page is in place.
        if (savedInstanceState == null) {
            handler.post(new IntentRunnable(this, getIntent()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handler.post(new DeferredIntentRunnable(this, intent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateProfileHeader();
        sendInstallReferrer();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.unregisterReceiver(adapterRefreshReceiver);
        broadcasts.unregisterReceiver(menuActionReceiver);
        broadcasts.unregisterReceiver(menuEventReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            toggleDrawer(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201: back from the login screen; the header and the feature page show the new customer.
        if (requestCode == 201) {
            updateProfileHeader();
            if (currentFragment instanceof FeatureFragmentHost) {
                ((FeatureFragmentHost) currentFragment).refresh(null);
            }
        }
    }

    /**
     * Reads the stored features into menuItems, one row per feature: feature_id, app_feature_id,
     * feature_name, container_id and elements_json as the app builder sent them.
     */
    private void loadMenuItems() {
        String stored = prefs.getString(PlobalFunctions.PREF_FEATURES, "");
        JSONArray rows = new JSONArray();
        boolean hasCartRow = false;
        try {
            JSONArray features = TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                JSONObject row = new JSONObject();
                row.put("feature_id", feature.optString("feature_id"));
                row.put("app_feature_id", feature.optString("app_feature_id"));
                row.put("feature_name", feature.optString("feature_name"));
                row.put("container_id", feature.optString("container_id"));
                row.put("elements_json", feature.has("elements_json") ? feature.get("elements_json") : new JSONObject());
                rows.put(row);
                hasCartRow |= isCartRow(row);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, reportAppId, reportApiKey, TAG).execute();
        }
        menuItems = rows;
        // The cart row shows the cart's count, so cart broadcasts must redraw the menu.
        AppState.menuRefreshNeeded = hasCartRow;
    }

    boolean isCartRow(JSONObject row) {
        String container = row.optString("container_id");
        return "2".equals(container) || "31".equals(container)
                || getString(R.string.config_shop_cart).equals(row.optString("feature_id"));
    }

    /** Shows who is logged in at the top of the drawer. */
    private void updateProfileHeader() {
        Customer customer = SDKUtility.getCustomer();
        if (userSession.IsUserLoggedIn() && customer != null) {
            String name = ((customer.firstName == null ? "" : customer.firstName) + " "
                    + (customer.lastName == null ? "" : customer.lastName)).trim();
            profileName.setText(TextUtils.isEmpty(name) ? customer.email : name);
        } else {
            profileName.setText(R.string.menu_guest);
        }
    }

    /** Shows the profile / feature page in place, under the given title. */
    private void showFeaturePage(String title, String featureId) {
        FeatureFragmentHost page = new FeatureFragmentHost();
        Bundle args = new Bundle();
        args.putString("app_feature_id", featureId);
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_content_frame, page).commitAllowingStateLoss();
        currentFragment = page;
        setTitle(title);
    }

    /**
     * Opens the feature of a menu row (feature_id, app_feature_id, feature_name, container_id,
     * elements_json, menu_position): the profile page ("5") in place, any other feature in a
     * MainActivityContainer.
     */
    void openFeature(JSONObject row) {
        toggleDrawer(false);
        try {
            String containerId = row.optString("container_id");
            if ("5".equals(containerId) || getString(R.string.config_shop_profile).equals(row.optString("feature_id"))) {
                currentFeatureId = row.optString("app_feature_id");
                showFeaturePage(row.optString("feature_name"), currentFeatureId);
                return;
            }
            // The cart is the drawer's cart page, in place: CartFragment for container "31",
            // CheckoutFragment for the others.
            if (isCartRow(row)) {
                currentFeatureId = row.optString("app_feature_id");
                Fragment cart = "31".equals(containerId) ? new CartFragment() : new CheckoutFragment();
                Bundle args = new Bundle();
                args.putString("screen_type", "drawer");
                cart.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.menu_content_frame, cart).commitAllowingStateLoss();
                currentFragment = cart;
                setTitle(row.optString("feature_name"));
                return;
            }
            JSONObject details = new JSONObject(row.toString());
            details.put("app_details", AppDetailsBuilder.getInstance().getAppDetails(this));
            Intent intent = new Intent(this, MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
            startActivity(intent);
            overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
            // The page shown here stays the current feature, so its row stays selected.
            if (menuAdapter != null) {
                menuAdapter.setSelectedPosition(indexOf(currentFeatureId));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, reportAppId, reportApiKey, TAG).execute();
        }
    }

    private int indexOf(String appFeatureId) {
        for (int i = 0; i < menuItems.length(); i++) {
            if (menuItems.optJSONObject(i).optString("app_feature_id").equals(appFeatureId)) {
                return i;
            }
        }
        return -1;
    }

    /** The cart page's "shop now": back to the home, the feature page. */
    @Override
    public void changeTab(String featureId, String action) {
        currentFeatureId = "";
        showFeaturePage(getString(R.string.app_name), "");
        if (menuAdapter != null) {
            menuAdapter.setSelectedPosition(-1);
        }
    }

    /** Opens the login screen for result 201. */
    void openLogin() {
        toggleDrawer(false);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_guest_login", false);
        intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_more));
        startActivityForResult(intent, 201);
        overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }

    /** Opens (true) or closes (false) the drawer. */
    void toggleDrawer(boolean open) {
        if (open) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Follows the intent the menu was opened with: a notification's message (shown in the confirm
     * dialog), its live_streaming_redirect (the live stream opens) and target_url or the intent's data: a link with a referral code ("?referral="), a
     * deep link deep_link_host/&lt;link type&gt;/&lt;id&gt;, or a web page.
     */
    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String message = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            showConfirmDialog(message);
        }
        // A live stream's notification opens the live stream.
        if (intent.getBooleanExtra("live_streaming_redirect", false)) {
            new LiveStreamingClickListener(this).onClick(null);
        }
        String target = intent.getStringExtra("target_url");
        if (TextUtils.isEmpty(target) && intent.getData() != null) {
            target = intent.getData().toString();
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Uri uri = Uri.parse(target);
        String referral = uri.isHierarchical() ? uri.getQueryParameter("referral") : null;
        if (!TextUtils.isEmpty(referral)) {
            requestReferral("referral", referral, "Deep Link");
            return;
        }
        String[] link = AppDetailsBuilder.parseDeepLink(this, target);
        if (link != null) {
            openReferral(getApplicationContext(), link[0], link[1], "Deep Link");
            return;
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            openReferral(getApplicationContext(), "url", target, "Notification");
        }
    }

    /**
     * Sends the stored install referrer (ReferrerListener) to the referral API once; its answer
     * opens the linked screen.
     */
    private void sendInstallReferrer() {
        String referrerUrl = preferences.getString(getString(R.string.deeplink_referrer_url), "");
        if (TextUtils.isEmpty(referrerUrl) || referrerUrl.equals(preferences.getString(PREF_REFERRER_SENT, ""))) {
            return;
        }
        preferences.edit().putString(PREF_REFERRER_SENT, referrerUrl).apply();
        requestReferral("referrer", referrerUrl, "Install Referrer");
    }

    /** Asks the referral API; ReferralObserver caches the answer and opens its link. */
    private void requestReferral(String key, String value, String source) {
        AppDetailsBuilder.getInstance().requestReferral(this, key, value).subscribe(new ReferralObserver(this, source));
    }

    /** Opens the screen a referral or deep link names; see AppDetailsBuilder.open. */
    void openReferral(Context context, String linkType, String id, String referralSource) {
        AppDetailsBuilder.getInstance().open(context, linkType, id, referralSource, null);
    }

    /** The app's data was loaded again: the menu is rebuilt from the stored features. */
    void handleMenuAction() {
        loadMenuItems();
        if (menuAdapter != null) {
            menuAdapter.setSelectedPosition(indexOf(currentFeatureId));
        }
    }

    /**
     * Something the menu shows changed (the notifications were seen): the menu is redrawn now if
     * the drawer is open, else marked to be redrawn when it next opens.
     */
    void handleMenuEvent() {
        menuState.setMenuChanged(true);
        if (drawerLayout.isDrawerOpen(Gravity.START) && menuAdapter != null) {
            menuState.setMenuChanged(false);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a message with OK (ConfirmClickListener: the account's credentials are saved) and
     * Cancel (DismissClickListener).
     */
    private void showConfirmDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                .show();
    }

    /** Whether the menu changed since the drawer was last drawn. */
    static class MenuState {
        private boolean menuChanged;

        boolean isMenuChanged() {
            return menuChanged;
        }

        void setMenuChanged(boolean changed) {
            menuChanged = changed;
        }
    }

    /** The drawer's rows: one per entry of menuItems, the selected one highlighted. */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.RowHolder> {
        private final ItemClickListener clickListener;
        private int selectedPosition = -1;

        MenuAdapter(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            JSONObject row = menuItems.optJSONObject(position);
            holder.title.setText(row.optString("feature_name"));
            holder.itemView.setActivated(position == selectedPosition);
            holder.itemView.setBackgroundColor(position == selectedPosition ? 0x1F000000 : 0);
            if (isCartRow(row) && AppState.cartCount > 0) {
                holder.badge.setText(String.valueOf(AppState.cartCount));
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return menuItems.length();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView badge;

            RowHolder(View view) {
                super(view);
                title = view.findViewById(R.id.menu_row_title);
                badge = view.findViewById(R.id.menu_row_badge);
            }
        }
    }
}
