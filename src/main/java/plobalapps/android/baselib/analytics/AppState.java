package plobalapps.android.baselib.analytics;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import plobalapps.android.baselib.model.AppInfoModel;
import plobalapps.android.baselib.model.AppSettingsModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ClientBasicInfo;
import plobalapps.android.baselib.model.FeatureModel;
import plobalapps.android.baselib.model.ProductListingConfig;
import plobalapps.android.baselib.model.StoreConfigModel;

/**
 * The app's shared state for this process: what was loaded about the app and the store, the cart
 * and session tokens, the applied coupon and gift cards, the notification count, and flags the
 * screens pass between each other. Everything is static.
 *
 * Some values are read under more than one name. Those names refer to one object: appInfo,
 * appConfig, appData, appDetails and current (set them with {@link #setAppInfo}); config and
 * storeConfig ({@link #setStoreConfig}); clientInfo and clientBasicInfo ({@link #setClientInfo});
 * featureList and pages; giftCodes and appliedGiftCards.
 */
public final class AppState {

    private AppState() {
    }

    // --- The app (one object under five names) ---

    public static AppInfoModel appInfo = new AppInfoModel();
    public static AppInfoModel appConfig = appInfo;
    public static AppInfoModel appData = appInfo;
    public static AppInfoModel appDetails = appInfo;
    public static AppInfoModel current = appInfo;

    /** Replaces the app info under all five of its names. */
    public static void setAppInfo(AppInfoModel info) {
        appInfo = info;
        appConfig = info;
        appData = info;
        appDetails = info;
        current = info;
    }

    /** The splash image and logo. */
    public static AppSettingsModel appSettings = new AppSettingsModel();

    /** The app's features (pages), first one first; pages is the same list. */
    public static final List<FeatureModel> featureList = new ArrayList<>();
    public static final List<FeatureModel> pages = featureList;

    /** True once the app's info, menu and features are loaded and a menu screen can open. */
    public static boolean isAppLoaded;

    /** Set when the menu must be redrawn the next time it is shown. */
    public static boolean menuRefreshNeeded;

    // --- The store (one object under two names) ---

    public static StoreConfigModel config = new StoreConfigModel();
    public static StoreConfigModel storeConfig = config;

    /** Replaces the store config under both of its names. */
    public static void setStoreConfig(StoreConfigModel storeConfigModel) {
        config = storeConfigModel;
        storeConfig = storeConfigModel;
    }

    /** The product-list settings; null until loaded. */
    public static ProductListingConfig productListingConfig;

    /** The product-page settings; null until loaded. */
    public static JSONObject productPageConfig;

    /** The store owner's settings; null until loaded. clientBasicInfo is the same object. */
    public static ClientBasicInfo clientInfo;
    public static ClientBasicInfo clientBasicInfo;

    /** Replaces the store owner's settings under both of their names. */
    public static void setClientInfo(ClientBasicInfo info) {
        clientInfo = info;
        clientBasicInfo = info;
    }

    // --- Navigation and analytics ---

    /** The categories the side menu has drilled into, outermost first. */
    public static final Stack<CategoryModel> categoryStack = new Stack<>();

    /** The campaign of the notification that opened the app. */
    public static String campaignId;

    /** Attributes added to the next analytics events (e.g. "Source"). */
    public static final Map<String, Object> eventAttributes = new HashMap<>();

    // --- Cart, checkout and session ---

    public static boolean showCartBadge;
    public static int cartCount;
    public static String cartToken;
    public static String sessionToken;
    public static int sessionState;

    /** The coupon code applied to the cart; "" when none. */
    public static String appliedCoupon;

    /** The coupon state of the last discount request. */
    public static Object couponState;

    /** Gift-card codes applied to the cart; appliedGiftCards is the same list. */
    public static final List<String> giftCodes = new ArrayList<>();
    public static final List<String> appliedGiftCards = giftCodes;

    /** Notifications received but not yet seen. */
    public static int unreadNotifications;

    // --- Error text ---

    /** The colour of error messages under input fields. */
    public static int errorColor = 0xFFD32F2F;

    /** Flags for work in flight. */
    public static final class Flags {

        private Flags() {
        }

        /** True while the LimeSpot recommendations request is running. */
        public static boolean limespotCallPending;
    }

    /** Whether the store's multi-language feature is on. */
    public static final class LanguageState {

        private LanguageState() {
        }

        public static boolean isEnabled;
    }
}
