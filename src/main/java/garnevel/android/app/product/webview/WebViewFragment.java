/*
 * Shows a configurable web screen whose arguments carry a feature JSON; its elements_json holds
 * the URL, request method and display options. onCreateView sets up the WebView and reads
 * arguments, rendering prefetched HTML for splash-screen launches. onResume then loads the URL by
 * GET or posts elements_json, unless such HTML was given. Helper classes in the package share its
 * package-visible fields: they toggle progressBar and webView, clear history when
 * clearHistoryOnLoad is set, walk back through history and finish the activity after payment. Page
 * scripts call back through AndroidBridge, and login or registration results re-post elements_json
 * merged with app details.
 */
package garnevel.android.app.product.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.mikelau.croperino.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.network.requests.ApiRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.LoginRegisterActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.bridge.FragmentCommunication;
import garnevel.android.app.bridge.WebAppBridge;
import garnevel.android.app.checkout.BaseFragment;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.model.AddressModel;

public class WebViewFragment extends BaseFragment {


    private View rootView;
    /**
     * Package-visible, like progressBar, clearHistoryOnLoad, phoneNumber, communication and
     * showTitle, so the listener, client, observer and payment task in this package read and
     * change them directly.
     */
    WebView webView;
    ProgressBar progressBar;
    /**
     * Raised just before each fresh load. PageWebViewClient then clears history and cache at the
     * next finished page and lowers it again, so that page becomes the start of Back navigation.
     */
    boolean clearHistoryOnLoad = false;
    /**
     * Full tel: URI of the last intercepted link, kept so onRequestPermissionsResult can place the
     * call once CALL_PHONE is granted.
     */
    String phoneNumber;
    private JSONObject featureDetails;
    private JSONObject elementsJson;
    private String webUrl = "";
    FragmentCommunication communication;
    /**
     * Defaults to true. When the is_title argument turns it off, PageWebViewClient pushes each
     * finished page's title through communication.
     */
    boolean showTitle = true;
    /**
     * A non-empty responseData marks HTML already fetched by the caller, and it stops onResume
     * from loading webUrl again.
     */
    private String sourcePage = "", responseData = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        setHasOptionsMenu(true);
        // Must follow inflation, since setupWebView looks up its views in rootView, and must come
        // before every use of webView below.
        setupWebView();
        Bundle extras = getArguments();
        String featureDetailsStr = "";
        try {
            // A missing arguments bundle or a malformed feature_details string throws into the
            // catch below, which reports it and leaves the inflated view without a page.
            featureDetailsStr = extras.getString("feature_details");
            if (extras.containsKey("is_title")) {
                showTitle = extras.getBoolean("is_title");
            }

            if (extras.containsKey("SOURCE PAGE")) {
                sourcePage = extras.getString("SOURCE PAGE");
            }
            if (extras.containsKey("response_data")) {
                responseData = extras.getString("response_data");
            }
            // The activity reference must implement FragmentCommunication; otherwise the cast
            // throws and the rest of setup is skipped.
            communication = (FragmentCommunication) activity;
            featureDetails = new JSONObject(featureDetailsStr);


            // webview_url wins over url when both exist. With neither, webUrl stays empty, so
            // onResume loads nothing and none of the setup below runs.
            elementsJson = featureDetails.getJSONObject("elements_json");
            if (elementsJson.has("webview_url")) {
                webUrl = elementsJson.getString("webview_url");
            } else if (elementsJson.has("url")) {
                webUrl = elementsJson.getString("url");
            }


            // For a splash-screen launch with prefetched HTML, the HTML is rendered directly with
            // webUrl as base URL, so relative links in it resolve against that address.
            if (!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("Splash Screen")) {
                if (!TextUtils.isEmpty(responseData)) {
                    webView.loadDataWithBaseURL(webUrl, responseData, "text/html; charset=UTF-8", null, null);
                }
            }

            // Back handling, the screen analytics event and full-screen mode apply only when a URL
            // is configured.
            if (!TextUtils.isEmpty(webUrl)) {
                webView.setOnKeyListener(new BackKeyListener(this));
                sendAnalytics(getString(R.string.tag_analytics_webview));

                if (elementsJson.has("screen_type")) {
                    // get returns an Object, so this matches only when screen_type holds the
                    // string full.
                    if (elementsJson.get("screen_type").equals("full")) {
                        hideActionBar();
                    }
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e,
                    AppState.appDetails.getApp_id(), "", WebViewFragment.class.getSimpleName()).execute();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the page from scratch;
        // prefetched HTML in responseData turns this off.
        if (!TextUtils.isEmpty(webUrl) && TextUtils.isEmpty(responseData)) {
            try {
                String requestMethod = "GET";
                if (elementsJson.has("request_method")) {
                    requestMethod = elementsJson.getString("request_method");
                }

                // Set before either load, so whichever page finishes first wipes the history
                // collected so far.
                clearHistoryOnLoad = true;
                if (requestMethod.equals("GET")) {
                    if (!webUrl.contains("http")) {
                        webUrl = "http://" + webUrl;
                    }
                    webView.loadUrl(webUrl);
                } else if (requestMethod.equals("POST")) {
                    loadPostData(elementsJson);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Logs one screens event through the inherited helper: labelMap carries the feature name label
     * and the action, and labelStandardMap carries the platform macro. Failures are reported, not
     * thrown.
     */
    private void sendAnalytics(String label) {
        try {
            JSONObject labelMap = new JSONObject();
            labelMap.put(getString(R.string.tag_analytics_feature_name), label);
            labelMap.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> labelStandardMap = new HashMap<>();
            labelStandardMap.put(getString(R.string.tag_analytics_macro_platform),
                    getString(R.string.tag_analytics_macro_value_platform));
            helper.logEvent(labelStandardMap, labelMap);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e,
                    AppState.appDetails.getApp_id(), "", WebViewFragment.class.getSimpleName()).execute();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes the items already in the menu, so this screen shows no option items
        // despite setHasOptionsMenu.
        menu.clear();
    }

    @Override
    public void
        onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AnalyticsLogger.logEvent("WebPg-onActivityResult-requestCode-"+requestCode);
            switch (requestCode) {
                // 201 is the request code redirectTo uses for the login screen.
                case 201:
                    if (data != null) {
                        int flag = data.getIntExtra("login", 0);
                        // Only a returned flag of 10 reloads; any other value, or a missing extra
                        // read as 0, leaves the page as it is.
                        if (flag == 10) {
                            AppDetailsBuilder appDetails = AppDetailsBuilder.getInstance();
                            JSONObject details = appDetails.buildDetails(this.activity, (AddressModel) null);
                            // Copies each app-detail key into elementsJson, replacing same-named
                            // keys, so the re-posted body carries the signed-in details; a key
                            // that fails to copy is skipped.
                            for (Iterator<String> iter = details.keys(); iter.hasNext(); ) {
                                try {
                                    String key = iter.next();
                                    Object value = details.get(key);
                                    elementsJson.put(key, value);
                                } catch (Exception e) {

                                }
                            }
                            // The spinner stays up and the WebView hidden until ResponseObserver
                            // or PageWebViewClient turns them back.
                            progressBar.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            clearHistoryOnLoad = true;
                            loadPostData(elementsJson);
                        }
                    }
                    break;
                // 202 is the registration request from redirectTo and repeats the login handling
                // above, keyed on the register extra.
                case 202:
                    if (data != null) {
                        int flag = data.getIntExtra("register", 0);
                        if (flag == 10) {
                            AppDetailsBuilder appDetails = AppDetailsBuilder.getInstance();
                            JSONObject details = appDetails.buildDetails(this.activity, (AddressModel) null);
                            for (Iterator<String> iter = details.keys(); iter.hasNext(); ) {
                                try {
                                    String key = iter.next();
                                    Object value = details.get(key);
                                    elementsJson.put(key, value);
                                } catch (Exception e) {

                                }
                            }
                            progressBar.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            clearHistoryOnLoad = true;
                            loadPostData(elementsJson);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e,
                    AppState.appDetails.getApp_id(), "", WebViewFragment.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made in callPhone. On a grant the stored phoneNumber is
            // dialed; on denial or a cancelled prompt with empty results, nothing happens.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNumber);
                }
                break;
        }
    }

    /**
     * phoneNumber must be a full tel: URI, as PageWebViewClient passes, because it is parsed
     * straight into ACTION_CALL. Without the permission this only asks for it, and the call is
     * placed later from onRequestPermissionsResult.
     */
    final void callPhone(String phoneNumber) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    1);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Runs once per view creation. It enables JavaScript and DOM storage, turns built-in zoom off,
     * accepts third-party cookies from Lollipop on, and lets PageWebViewClient take page events.
     */
    @SuppressLint("NewApi")
    private void setupWebView() {
        webView = (WebView) rootView.findViewById(R.id.wvArticle);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbProgress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(true);
        }
        // Page scripts reach the @JavascriptInterface methods of NativeBridge through a global
        // object named AndroidBridge.
        webView.addJavascriptInterface(new NativeBridge(getContext()), "AndroidBridge");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PageWebViewClient(this));
    }

    /**
     * Wraps obj as {"json_data": obj}, posts it with a Version-No header, and renders the reply
     * through ResponseObserver. The target is obj's own url key when present, otherwise webUrl;
     * obj also supplies response_type to the observer.
     */
    public void loadPostData(JSONObject obj) {
        try {
            // A page that names its address as webview_url posts there.
            String url = obj.has("url") ? obj.getString("url") : webUrl;

            JSONObject param = new JSONObject();
            param.put("json_data", obj);

            JSONObject header = new JSONObject();
            try {
                header.put("Version-No", String.valueOf(9));

            } catch (Exception e) {
                // do nothing
            }
            // The request is subscribed on the io scheduler and observed on the main thread,
            // because ResponseObserver changes views.
            ApiRequest apiRequest = new ApiRequest(url, param, header);
            // Sends the request and hands the response to ResponseObserver
            apiRequest.create()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseObserver(this, obj, url));
        } catch (JSONException e) {
            // JSON failures are only printed, and the spinner and WebView visibility stay as they
            // were.
            e.printStackTrace();
        }
    }

    /**
     * Needs a BaseActivity host with a support action bar; any failure is swallowed and the bar
     * stays visible.
     */
    private void hideActionBar() {
        try {
            ((BaseActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception e) {

        }
    }

    public class NativeBridge extends WebAppBridge {

        private Context context;
        // Enclosing fragment, used by PaymentResultTask
        final WebViewFragment fragment = WebViewFragment.this;

        public NativeBridge(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Sends data as plain text through a system chooser titled with the app name; errors are
         * ignored.
         */
        @Override
        @JavascriptInterface
        public void shareData(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, data);
                startActivity(Intent.createChooser(shareIntent, "Sharing via "
                        + getString(com.codeforvictory.android.superimageview.R.string.app_name)));
            } catch (Exception e) {

            }
        }

        /**
         * Expects JSON such as {"type":"in_app","url":...,"title":...}, and does nothing without a
         * url. dialog and unknown types are ignored, in_app opens a new MainActivityContainer
         * screen, and browser opens a Custom Tab.
         */
        @JavascriptInterface
        public void openURLNew(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject request = new JSONObject(data);
                String type = "";
                if (request.has("type")) {
                    type = request.getString("type");
                }
                String url = "";
                if (request.has("url")) {
                    url = request.getString("url");
                }

                if (!TextUtils.isEmpty(url)) {
                    switch (type) {
                        case "dialog":

                            break;
                        case "in_app":
                            AppDetailsBuilder appDetails = new AppDetailsBuilder();
                            JSONObject objDetails = new JSONObject();
                            try {
                                String title = "";
                                if (!request.isNull("title")) {
                                    title = request.getString("title");
                                }
                                if (!TextUtils.isEmpty(title)) {
                                    objDetails.put("feature_name", title);
                                } else {
                                    objDetails.put("feature_name", "");
                                }

                                objDetails.put("container_id", "4");
                                objDetails.put("app_details", appDetails.build(activity));

                                // The new screen's onCreateView reads webview_url first, so it
                                // loads this url; title becomes feature_name, or an empty string
                                // when absent.
                                JSONObject elemJson = new JSONObject();
                                elemJson.put("webview_url", url);
                                objDetails.put("elements_json", elemJson);

                                Intent intent = new Intent(activity, MainActivityContainer.class);
                                intent.putExtra("feature_details", objDetails.toString());
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "browser":
                            // The Custom Tab uses the app toolbar colour, shows the page title and
                            // offers a share item.
                            Uri uri = Uri.parse(url);
                            final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(helper.getToolbarColor());
                            builder.setShowTitle(true);
                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.custom_tab_back));
                            builder.addDefaultShareMenuItem();
                            final CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl(activity, uri);
                            activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Reads app_feature_id: previousmenu closes the activity, while loginscreen and
         * registerscreen start their screens for results 201 and 202, which onActivityResult turns
         * into a re-post. Any other or missing id, or bad JSON, does nothing.
         */
        @JavascriptInterface
        public void redirectTo(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                String appFeatureId = "";
                JSONObject redirectTo = new JSONObject(data);
                if (redirectTo.has("app_feature_id")) {
                    appFeatureId = redirectTo.getString("app_feature_id");
                }
                switch (appFeatureId) {
                    case "previousmenu":
                        activity.finish();
                        break;

                    case "loginscreen":
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        loginIntent.putExtra("is_guest_login", false);
                        loginIntent.putExtra("isFromPlaceOrder", true);
                        loginIntent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_profile));
                        startActivityForResult(loginIntent, 201);
                        activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
                        break;

                    case "registerscreen":
                        Intent registerIntent = new Intent(activity, LoginRegisterActivity.class);
                        registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(registerIntent, 202);
                        activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
                        break;
                }
            } catch (Exception e) {

            }
        }

        /**
         * Hands orderJson to PaymentResultTask about 1000 ms later through a Handler created on
         * the calling thread; that task may finish the activity.
         */
        @JavascriptInterface
        public void success(String orderJson) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            Handler handler = new Handler();
            handler.postDelayed(new PaymentResultTask(this, orderJson), 1000);
        }
    }
}
