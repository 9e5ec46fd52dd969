/*
 * Shows a checkout or payment page in a WebView and turns what the page does into an activity
 * result. onCreateView builds the web view and then uses sendRequest and a Messenger to ask the
 * host activity for config, the page URL and the callback URL list. Replies arrive in
 * handleResponse, which loads or posts the page, stores the callback URLs or applies the
 * back-press setting. Extra query parameters read from preferences are appended to each URL this
 * class loads. The page reaches the app through the JavaScript bridge, and scripts from the
 * checkout config's integrations run on page events. The bridge's success calls and the 3-D Secure
 * outcome end in finishWithResult, which returns the payment details to the calling activity and
 * closes it.
 */
package garnevel.android.app.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.GetConfigHandlerNew;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.ShopPayUriBuilder;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import ecommerce.plobalapps.shopify.data.models.ThreeDSecureDetails;
import ecommerce.plobalapps.shopify.operations.WebViewLauncher;
import ecommerce.plobalapps.shopify.services.graph.CheckoutLineItemsService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.bridge.JsBridge;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.analytics.Logger;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ObserverModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;

public class PaymentWebFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Substrings that mark a URL as a callback. setupWebView starts the list empty, and the
     * call_back reply replaces it, so isCallbackUrl answers false until that reply arrives.
     */
    private ArrayList<String> callbackUrls;
    WebView webView;
    ProgressBar progressBar;
    /** The progress and the page, under the names the page's callbacks use. */
    View loadingView, progressView, contentView;
    /**
     * Reply address sent with every request. Its ResultHandler is bound to the looper of the
     * thread that ran onCreateView.
     */
    private Messenger mMessenger;
    /**
     * Stays true unless the config reply sets checkout_backpress to false. applyBackPressPolicy
     * acts only when this is false.
     */
    private boolean backPressEnabled=true;
    private View rootView;
    /**
     * Query string built from the enabled preference entries. For example, {key:"a",value:"x
     * y",enabled:true} and {key:"b",value:"z",enabled:false} give "a=x+y", because URLEncoder
     * turns spaces into "+".
     */
    private String extraParams = "";
    private JSONObject feature;
    private boolean isFromBuyNow = false;
    /**
     * The payment amount and order id are not used for loading; finishWithResult copies them back
     * into the result.
     */
    private float payment_amount;
    private String orderId;
    PaymentOptionsModel paymentOption;
    /**
     * redirectUrl is the address the post goes to. checkoutUrl is the address isAccountUrl hands
     * back for the shop's account pages.
     */
    private String redirectUrl,checkoutUrl;
    /**
     * Filled asynchronously by CheckoutConfigObserver and null until then. dispatchPaymentObserver
     * treats null as "no observers".
     */
    ArrayList<IntegrationsModel> integrations;

    private String type;


    public PaymentWebFragment() {
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Setup Menu Items

        super.onCreateOptionsMenu(menu, inflater);
        // Removes everything the superclass added, so this screen shows no menu actions.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        AnalyticsLogger.log("OPayPg-onCreateView");
        sendAnalytics();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_payment_web_list, container, false);
        setHasOptionsMenu(true);
        // The messenger must exist before the first sendRequest below, because each request
        // carries it as the reply address.
        mMessenger = new Messenger(new ResultHandler());
        // setupWebView looks up its views in rootView, so it must follow the inflate.
        setupWebView();
        Bundle args = getArguments();

        try {
            // The preference holds a JSON array of objects with key, value and enabled.
            String checkout_url_param = preferences.getString("checkout_url_param", "");

            if (!TextUtils.isEmpty(checkout_url_param)) {
                JSONArray keyValueArray = new JSONArray(checkout_url_param);
                for (int i = 0; i < keyValueArray.length(); i++) {
                    JSONObject obj = keyValueArray.getJSONObject(i);
                    // Entries without "enabled", or with it false, are skipped. Only the value is
                    // URL-encoded; the key is appended as it is.
                    if (obj.has("enabled") && obj.getBoolean("enabled")) {
                        String key = obj.getString("key");
                        String value = obj.getString("value");
                        if (TextUtils.isEmpty(extraParams)) {
                            extraParams = key + "=" + URLEncoder.encode(value, "utf-8");
                        } else {
                            extraParams = extraParams + "&" + key + "=" + URLEncoder.encode(value, "utf-8");
                        }
                    }
                }
            }


        }catch (Exception ignored){
        }

        if (args != null && args.containsKey(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = args.getBoolean(getString(R.string.tag_is_from_buy_now),
                    false);

        }

        Logger.log("is_from_buy_now", PaymentWebFragment.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));

        if (args != null && args.containsKey(getString(R.string.tag_payment_model))){

            paymentOption = args.getParcelable(getString(R.string.tag_payment_model));

            Logger.log("payment_model", "Mode "+ paymentOption.getName() );

        }else{
            Logger.log("payment_model", "Mode Not Received");
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ID", getString(R.string.config));
            // First request (what 16) asks for the config; its reply may turn back press off.
            sendRequest(16, bundle);

                // If args is null this line throws, and control jumps to the catch at the end, so
                // no page, URL or callback request is made.
                String featureDetails = args.getString("feature_details");
                if (args.containsKey("TYPE")) {
                    type = args.getString("TYPE");
                }
                // A missing amount defaults to 0, and a missing or empty orderId becomes "0".
                payment_amount = args.getFloat("payment_amount", 0);
                orderId = args.getString("orderId");
                if (TextUtils.isEmpty(orderId)) {
                    orderId = "0";
                }
                // Only subscribes; the integrations arrive later on the main thread, possibly
                // after the page has started loading.
                loadCheckoutConfig();
                feature = new JSONObject(featureDetails);

            // A feature with elements_json.webview_url is loaded here directly. Otherwise the URL
            // is requested from the activity, with the buy-now flag, and loaded in handleResponse.
            if (feature.has("elements_json")) {
                JSONObject elements_json = feature.getJSONObject("elements_json");
                if (elements_json.has("webview_url")) {
                    String webview_url = elements_json.getString("webview_url");
                    if (!TextUtils.isEmpty(extraParams)) {
                        if (webview_url.contains("?")) {
                            webview_url = webview_url + "&" + extraParams;
                        } else {
                            webview_url = webview_url + "?" + extraParams;
                        }
                    }
                    // When a param object is present, its entries are joined as key=value pairs
                    // with "&" and posted instead of loaded; values are not URL-encoded. For
                    // example, {"id":5,"t":"x"} gives "id=5&t=x", in the JSONObject's key order.
                    if (elements_json.has(getString(R.string.param))) {
                        String parameter = elements_json.getString(getString(R.string.param));
                        JSONObject variables = new JSONObject(parameter);
                        String postData = "";
                        Iterator<String> iter = variables.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            Object value = variables.get(key);
                            if (!TextUtils.isEmpty(postData)) {
                                postData = postData + "&" + key + "=" + value;
                            } else {
                                postData = postData + key + "=" + value;
                            }

                        }
                        byte[] data = EncodingUtils.getBytes(postData, "BASE64");
                        webView.postUrl(webview_url, data);
                    } else {
                        webView.loadUrl(webview_url);
                    }
                } else {
                    Bundle bn = new Bundle();
                    bn.putString("ID", getString(R.string.get_url));
                    bn.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                    sendRequest(16, bn);
                }
            } else {
                Bundle bn = new Bundle();
                bn.putString("ID", getString(R.string.get_url));
                bn.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                sendRequest(16, bn);
            }
            // The callback list is requested however the page was loaded.
            Bundle bn = new Bundle();
            bn.putString("ID", getString(R.string.call_back));
            sendRequest(16, bn);

            // For the 3-D Secure type with extra details, the secure page is launched, and the web
            // view is shown with the progress bar raised above it.
            if (!TextUtils.isEmpty(type) && type.equals("3d-secure") && args.containsKey("extra_details")) {
                this.show3DSecure((ThreeDSecureDetails) args.getParcelable("extra_details"));
                webView.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", PaymentWebFragment.class.getSimpleName());
            task.execute();
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Before the config reply arrives backPressEnabled is still true, so
        // nothing happens here; handleResponse calls this again once the setting is known.
        applyBackPressPolicy();
        AnalyticsLogger.log("OPayPg-onResume");
    }
    boolean isFirstLoad = true;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    boolean showLoading = true;
    int maxProgress = 50;
    private void loadCheckoutConfig() {
        // Work subscribes on io, and the result is observed on the main thread, so integrations is
        // written on the main thread.
        GetConfigHandlerNew.INSTANCE.getCheckoutConfig(activity.getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new CheckoutConfigObserver(this));
    }

    @SuppressLint("NewApi")
    private void setupWebView() {
        AnalyticsLogger.log("OPayPg-setupUI");
        callbackUrls = new ArrayList<>();
        webView = rootView.findViewById(R.id.web_view_pg);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_load);
        // The loading and progress names both point at the same bar, so changing one view changes
        // the other.
        loadingView = progressBar;
        progressView = progressBar;
        contentView = webView;
        // JavaScript must be enabled for the page to call the AndroidBridge interface added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Read from the arguments here: setupWebView runs before onCreateView reads the type.
        if (getArguments() == null || !"3d-secure".equals(getArguments().getString("TYPE"))) {
            // Except for 3-D Secure, cookies are cleared and flushed before any page loads, so the
            // page starts without cookies from earlier sessions.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }

        CheckoutJsBridge lJsBridge = new CheckoutJsBridge(activity);
        // Page scripts reach the bridge as window.AndroidBridge; only its @JavascriptInterface
        // methods are exposed to them.
        webView.addJavascriptInterface(lJsBridge, "AndroidBridge");

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setBuiltInZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(true);
        }
        // Appends the app's marker to the default user agent, so the page can tell it is running
        // inside the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + getString(R.string.native_useragent));
        webView.setWebViewClient(new CheckoutWebViewClient(PaymentWebFragment.this));


        webView.setWebChromeClient(new CheckoutChromeClient(this));
    }



    /**
     * Records a screen event for the webview checkout, with the platform macro. Failures are
     * reported rather than thrown.
     */
    private void sendAnalytics() {
        try {
            //region for web view analytics
            JSONObject featureDetails = new JSONObject();
            String featureNameValue = getString(R.string.tag_analytics_webview_checkout);
            featureDetails.put(getString(R.string.tag_analytics_feature_name), featureNameValue);
            featureDetails.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macrosMap = new HashMap<>();
            macrosMap.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analyticsHandler.trackEvent(macrosMap, featureDetails);
        } catch (Exception aException) {
            ErrorReportTask featureLandingPageErrorLog = new ErrorReportTask(activity, aException, AppState.appConfig.getApp_id(), "",
                    activity.getClass().getSimpleName());
            featureLandingPageErrorLog.execute();
        }
    }

    /**
     *  applies the back press click policy depending on the backpressEnable flag
     */
    private void applyBackPressPolicy(){

        try {
            // Acts only when back press is off. Turning it back on restores neither the toolbar
            // icon nor the key handling.
            if(!backPressEnabled){
                //hide left side toolbar icon if visible.
                Toolbar t = (Toolbar) this.activity.findViewById(io.intercom.android.R.id.toolbar);
                //get the nav drawer icon and mask
                t.setNavigationIcon(null);
                // The root view must be focusable and hold focus for its key listener to receive
                // the back key.
                this.getView().setFocusableInTouchMode(true);
                this.getView().requestFocus();
                this.getView().setOnKeyListener(new BackKeyListener2(PaymentWebFragment.this));
            }
        }catch (Exception e){
            //logs exception
            ErrorReportTask featureLandingPageErrorLog =
                    new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY",
                            PaymentWebFragment.class.getSimpleName());
            featureLandingPageErrorLog.execute();
        }
    }

    @Override
    public void onClick(View view) {
    }

    final boolean isCallbackUrl(String url) {

        for (int i = 0; i < callbackUrls.size(); i++) {
            if (url.contains(callbackUrls.get(i))) {
                return true;
            }
        }
        return false;
    }

    final String isAccountUrl(String url){

        // Returns the stored checkout url when the given url is the shop's account page, otherwise an empty string.
        Utility utility = Utility.getInstance(activity);
        String checkout_url = "https://" + utility.getShop_url() + "/account/";
        String account_url = "https://" + utility.getShop_url() + "/account";
        // Equality is exact, so the shop URL and the shop domain are each checked with and without
        // the trailing slash, and a URL with a query string never matches. checkoutUrl is set only
        // when handleResponse posts the page, so in other cases a match returns null.
        if (url.equals(checkout_url) || url.equals(account_url)) {
            return checkoutUrl;
        }else{
            String checkout_domainurl = "https://" + utility.getShopDomain() + "/account/";
            String domain_accounturl = "https://" + utility.getShopDomain() + "/account";
            if (url.equals(checkout_domainurl) || url.equals(domain_accounturl)) {
                return checkoutUrl;
            }
        }

        return "";
    }
    /**
     * Compared with action.hashCode() in redirectTo; the equals check there confirms the actual
     * string.
     */
    private static final int PAYMENT_COMPLETED_HASH = -469251355;
    // Runs the integration observers registered for the event; calls back with null when none matched.
    void dispatchPaymentObserver(String event, ResultCallback cb) {
        // An observer whose on equals the event counts as a match even when its script has no
        // payment_option_details and so never runs. In that case cb is not called either.
        boolean flag = false;
        if (integrations != null && integrations.size() > 0) {
            for (int i = 0; i < integrations.size(); i++) {
                ArrayList<ObserverModel> observerModels = integrations.get(i).getObserverModelArrayList();
                for (int j = 0; j < observerModels.size(); j++) {
                    ObserverModel model = observerModels.get(j);
                    if (event.equals(model.on)) {
                        String script = model.action;
                        if (script.contains("payment_option_details")) {
                            try {
                                JSONObject jo = new JSONObject();
                                jo.put("payment_mode", paymentOption.getName());
                                // For example, "javascript:pay(payment_option_details)" with the
                                // option "Card" becomes "pay({"payment_mode":"Card"})". A null
                                // paymentOption throws before this line, and the script is
                                // skipped.
                                script = script.replace("payment_option_details", String.valueOf(jo))
                                        .replace("javascript:", "");
                                webView.evaluateJavascript(script, new ScriptResultCallback(PaymentWebFragment.this));
                            } catch (Exception e) {
                            }
                        }
                        flag = true;
                    }
                }
            }
        }
        if (!flag && (cb != null)) {
            cb.onResult(null);
        }
    }

    /**
     * Requires the host to be a BaseActivity. With no activity the request is dropped without
     * notice, and replies come back through mMessenger to handleResponse.
     */
    public void sendRequest(int what, Bundle aDataBundle) {
        if (activity != null) {
            ((BaseActivity) activity).requestData(what, aDataBundle, mMessenger);
        }
    }

    /**
     * The shown callers pass "Success" or "Fail" as url. RESULT_OK is set in both cases, so the
     * caller must read the url extra to tell them apart.
     */
    final void finishWithResult(String url) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
        returnIntent.putExtra("url", url);
        returnIntent.putExtra(getString(R.string.tag_payment_model), paymentOption);
        returnIntent.putExtra("payment_amount", payment_amount);
        returnIntent.putExtra("orderId", orderId);

        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * WebView calls these methods on a background thread. That is why UI work is handed to
     * runOnUiThread or a Handler instead of being done inline.
     */
    public class CheckoutJsBridge extends JsBridge {
        final PaymentWebFragment fragment = PaymentWebFragment.this;
        private Context mContext;

        public CheckoutJsBridge(Context context) {
            super(context);
            mContext = context;
        }

        @JavascriptInterface
        public void addToCart(final String params) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

            try {
                JSONObject paramObject = new JSONObject(params);
                if (!paramObject.isNull("variant_id")) {
                    String vId = paramObject.getString("variant_id");
                    // The runnable also receives the full parameter object, not only the variant
                    // id.
                    PaymentWebFragment.this.activity.runOnUiThread(new ProductLoadRunnable(this, vId, paramObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void redirectTo(final String url) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                String action = "";
                // The argument is a JSON string despite its name. Only app_feature_id
                // "paymentCompleted" acts; any other value, or a missing key, does nothing.
                JSONObject paramObject = new JSONObject(url);
                if (paramObject.has("app_feature_id"))
                    action = paramObject.getString("app_feature_id");
                int i = -1;
                // The hash only picks a candidate case; different strings can share a hash, so the
                // equals check decides.
                switch (action.hashCode()) {
                    case PAYMENT_COMPLETED_HASH:
                        if (action.equals("paymentCompleted")) {
                            i = 0;
                        }
                        break;
                }
                switch (i) {
                    case 0:
                        finishWithResult("Success");
                        break;
                    default:
                }
            } catch (Exception ignored) {
            }
        }

        @JavascriptInterface
        public void removeFromCart(String url) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                // For example, {"variant_id":"123"} removes the first line item whose variantId,
                // after stripping the add_to_cart_variant string, equals "123". Nothing happens if
                // no line matches.
                JSONObject paramObject = new JSONObject(url);
                if (!paramObject.isNull("variant_id")) {
                    String vId = paramObject.getString("variant_id");

                    SDKUtility sdkUtility = SDKUtility.getInstance(PaymentWebFragment.this.activity);
                    if (sdkUtility.getCheckoutNew() != null) {
                        Checkout mCheckout = sdkUtility.getCheckoutNew();
                        List<LineItem> lineItems = mCheckout.lineItems;
                        int index = -1;
                        for (int i = 0; i < lineItems.size(); i++) {
                            // The store's lines carry the variant's own id.
                            String decodedid = lineItems.get(i).variantId;
                            // The string is removed wherever it occurs in the id, not only as a
                            // prefix.
                            if (decodedid.contains(PaymentWebFragment.this.getString(R.string.add_to_cart_variant))) {
                                decodedid = decodedid.replace(PaymentWebFragment.this.getString(R.string.add_to_cart_variant), "");
                            }
                            if (vId.equals(decodedid)) {
                                index = i;
                                break;
                            }
                        }

                        if (index != -1) {
                            // lineItems is the checkout's own list, so the local checkout loses
                            // the line at once, before the store confirms the update.
                            lineItems.remove(index);

                            // Updating Checkout
                            PaymentWebFragment.this.activity.runOnUiThread(new CartRemoveTask(this, sdkUtility, lineItems, mCheckout));

                        }
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @JavascriptInterface
        public void success(String url) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            // The page's url is not passed on; one second later SuccessDelayTask ends the screen
            // with "Success".
            new Handler().postDelayed(new SuccessDelayTask(this, url), 1000);
        }

        @JavascriptInterface
        public void successV1(String url) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            // Behaves exactly like success.
            success(url);
        }
    }


    @SuppressLint("HandlerLeak")
    private class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Only message code 16 is handled; other codes are ignored.
            switch (msg.what) {
                case 16:
                    handleResponse(msg);
                    break;
            }
        }
    }
    private void handleResponse(Message msg) {
        try {
            // Replies that arrive after the fragment is detached are dropped, since getString and
            // the web view need an attached fragment.
            if (isAdded()) {
                Bundle data = msg.getData();
                // Replies without a true REQUEST_STATUS are ignored entirely.
                if (data.getBoolean("REQUEST_STATUS")) {
                    String ID = data.getString("ID");
                    if (ID.equalsIgnoreCase(getString(R.string.get_url))) {
                        SDKUtility sdkUtility = SDKUtility.getInstance(activity);
                        Utility utility = Utility.getInstance(activity);
                        String url = data.getString("TAG");
                        // For the shop_pay option, the activity's URL is replaced by a Shop Pay
                        // URI built from the current checkout, the API key and the local discount.
                        if (paymentOption != null && paymentOption.getId().equals("shop_pay")) {
                            url = ShopPayUriBuilder.buildShopPayURI(sdkUtility.getCheckoutNew(), utility.get_Sdk_api_key(), sdkUtility.getLocalDiscount()).toString();
                        }
                        if (!TextUtils.isEmpty(extraParams)) {

                            if (url.contains("?")) {
                                url = url + "&" + extraParams;
                            } else {
                                url = url + "?" + extraParams;
                            }
                        }
                        // With a param, the page is posted to the reply's "URL" rather than to
                        // url. url itself is kept as checkoutUrl for isAccountUrl.
                        if (data.containsKey(getString(R.string.param))) {
                            String postParam = data.getString(getString(R.string.param));
                            JSONObject variables = new JSONObject(postParam);
                            String postData = "";
                            Iterator<String> iter = variables.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                Object value = variables.get(key);
                                if (!TextUtils.isEmpty(postData)) {
                                    postData = postData + "&" + key + "=" + value;
                                } else {
                                    postData = postData + key + "=" + value;
                                }

                            }

                            redirectUrl = data.getString("URL");
                            checkoutUrl =  url;
                            webView.postUrl(redirectUrl, EncodingUtils.getBytes(postData, "BASE64"));
                        } else {
                            Utility gUtility = Utility.getInstance(activity.getApplicationContext());
                            gUtility.getCustomerAccountSettings();
                            Map<String, String> additionalHeaders = new HashMap<>();
                            // The customer token header is added only for a logged-in customer
                            // with a non-empty access token; otherwise the URL loads with no extra
                            // headers.
                            if (gUtility.IsUserLoggedIn() && SDKUtility.getCustomer() != null && !TextUtils.isEmpty(SDKUtility.getCustomer().customerAccessToken.accessToken)) {
                                additionalHeaders.put("X-Shopify-Customer-Access-Token", SDKUtility.getCustomer().customerAccessToken.accessToken);
                            }
                            if (additionalHeaders.size() > 0) {
                                webView.loadUrl(url, additionalHeaders);
                            } else {
                                webView.loadUrl(url);
                            }
                        }
                    } else if (ID.equalsIgnoreCase(getString(R.string.call_back))) {
                        // Replaces the whole list with the one in the reply.
                        callbackUrls = (ArrayList<String>)
                                data.getSerializable(ID);
                    } else if (ID.equalsIgnoreCase(getString(R.string.config))) {
                        String callbackUrl = (String)
                                data.getSerializable(ID);
                        // The config reply is a JSON string. A true checkout_backpress re-applies
                        // the policy but changes nothing.
                        JSONObject jsonObject = new JSONObject(callbackUrl);
                        if (jsonObject.has("checkout_backpress")) {
                            backPressEnabled = jsonObject.getBoolean("checkout_backpress");
                            applyBackPressPolicy();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", PaymentWebFragment.class.getSimpleName());
            task.execute();
        }

    }
    /**
     * Opens details.url in a separate launcher titled with the checkout title. Its callback ends
     * this screen with "Success" or "Fail".
     */
    private void show3DSecure(ThreeDSecureDetails details) {
        new WebViewLauncher(activity, details.url, getString(R.string.title_checkout),
                new ThreeDSecureCallback(this)).launch();
    }

    /** Keeps the checkout config's integrations, which the page's events trigger. */
    static class CheckoutConfigObserver extends DisposableObserver<ConfigModel> {
        private final PaymentWebFragment fragment;

        CheckoutConfigObserver(PaymentWebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(ConfigModel config) {
            // Other payload types are ignored, and integrations keeps its old value. Errors are
            // dropped, so without a config no page event runs a script.
            if (config.object2 instanceof ArrayList) {
                fragment.integrations = (ArrayList<IntegrationsModel>) config.object2;
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }

    /** While back press is off, the back key stays on the page. */
    static class BackKeyListener2 implements View.OnKeyListener {
        private final PaymentWebFragment fragment;

        BackKeyListener2(PaymentWebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
            // Consumes both the down and the up event of the back key while back press is off; all
            // other keys pass through.
            return keyCode == android.view.KeyEvent.KEYCODE_BACK && !fragment.backPressEnabled;
        }
    }

    /** Sends the page's remaining lines to the store, whose checkout becomes the session's. */
    static class CartRemoveTask implements Runnable {
        private final CheckoutJsBridge bridge;
        private final List<LineItem> lineItems;
        private final Checkout checkout;

        CartRemoveTask(CheckoutJsBridge bridge, SDKUtility sdkUtility, List<LineItem> lineItems, Checkout checkout) {
            this.bridge = bridge;
            this.lineItems = lineItems;
            this.checkout = checkout;
        }

        @Override
        public void run() {
            // On success the page reloads to show the updated cart; errors are only printed.
            new CheckoutLineItemsService(SDKUtility.graphClient()).updateLineItems(lineItems, checkout.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updated -> bridge.fragment.webView.reload(), Throwable::printStackTrace);
        }
    }

    /** The page's success, a second after it said so. */
    static class SuccessDelayTask implements Runnable {
        private final CheckoutJsBridge bridge;

        SuccessDelayTask(CheckoutJsBridge bridge, String url) {
            this.bridge = bridge;
        }

        @Override
        public void run() {
            // The url given to the constructor is not kept, so the result is always "Success".
            bridge.fragment.finishWithResult("Success");
        }
    }

    /** The 3-D Secure page's end: paid or not. */
    static class ThreeDSecureCallback implements plobalapps.android.baselib.callbacks.ResponseCallback {
        private final PaymentWebFragment fragment;

        ThreeDSecureCallback(PaymentWebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object response) {
            fragment.finishWithResult("Success");
        }

        @Override
        public void onFailure(Object error) {
            fragment.finishWithResult("Fail");
        }
    }
}
