/*
 * Builds the More page from two sources: the PAGE_RESPONSE and POLICIES_RESPONSE JSON kept in
 * preferences, rendered at once in onCreateView, and a fresh config request whose subscriber
 * passes the result to applyConfig. applyConfig fills the languages and share text, then
 * updatePages compares each fresh page array with the kept one: an array seen for the first time
 * is stored and shown, a changed one is stored and parked in AnalyticsTracker's pending fields
 * behind the banner. Rate, share, language and logout dialogs route their buttons to separate
 * listener classes that call back into package-visible members such as changeLanguage,
 * dismissDialog, dispatchMessage and the DataStore and AppUtility helpers.
 */
package garnevel.android.app.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import garnevel.android.app.R;
import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.activities.SettingsActivity;
import garnevel.android.app.activities.SplashActivity;
import garnevel.android.app.bridge.AnalyticsLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.LocaleUpdater;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.LanguageModel;

/**
 * The More page (container "7"): its config ("more": share_text, languages, info_pages, policies)
 * comes from the app builder. The info pages and policies are kept (PAGE_RESPONSE,
 * POLICIES_RESPONSE) and shown at once next time; a newer answer waits behind the new-updates
 * banner. Rows: the info pages, the language, the currency (AppInfoFragment), settings (SettingsActivity), rate us,
 * share the app, the policies and, when logged in, log out.
 */
public class MainFragment extends BaseFragment {

    /**
     * Prefix of each AnalyticsLogger line this page writes.
     */
    private static final String LOG_TAG = "MorPg-";

    /**
     * Filled by applyConfig; the language dialog lists the names in this order.
     */
    List<LanguageModel> languages = new ArrayList<>();
    TextView languageText;
    final DataStore dataStore = new DataStore();
    final AppUtility appUtility = new AppUtility();
    ProgressDialog progressDialog;
    /**
     * The activity at view creation, finished after the restart for a new language.
     */
    Activity hostActivity;
    boolean isLoggedIn;
    View newUpdatesBanner;
    String shareText = "";

    private LinearLayout infoList;
    private LinearLayout policiesList;
    private View languageRow;
    private AlertDialog rateDialog;
    private AlertDialog shareDialog;
    /**
     * Held so onDestroyView can dispose the pending config request.
     */
    private MorePageConfigSubscriber configSubscriber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsLogger.log(LOG_TAG + "onCreateView");
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        hostActivity = getActivity();
        // Read once when the view is created; it sets the logout row's visibility.
        isLoggedIn = Utility.getInstance(activity).IsUserLoggedIn();
        progressDialog = new ProgressDialog(activity);
        // Default share text until the config supplies share_text.
        shareText = getString(R.string.app_name);
        newUpdatesBanner = view.findViewById(R.id.more_new_updates);
        infoList = view.findViewById(R.id.more_info_list);
        policiesList = view.findViewById(R.id.more_policies_list);
        languageRow = view.findViewById(R.id.more_language_row);
        languageText = view.findViewById(R.id.more_language_text);

        newUpdatesBanner.setOnClickListener(new PageUpdatesClickListener(this));
        view.findViewById(R.id.more_settings_row).setOnClickListener(v ->
                startActivity(new Intent(activity, SettingsActivity.class)));
        languageRow.setOnClickListener(v -> showLanguageDialog());
        view.findViewById(R.id.more_rate_row).setOnClickListener(v ->
                rateDialog = showPrompt(R.string.more_rate_prompt, R.string.more_rate_now, new RateUsClickListener(this)));
        view.findViewById(R.id.more_share_row).setOnClickListener(v ->
                shareDialog = showPrompt(R.string.more_share_prompt, R.string.more_share_now, new ShareAppClickListener(this)));
        View logout = view.findViewById(R.id.more_logout_row);
        logout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> showLogoutDialog());

        // Pending updates are held statically, so they outlive this view and keep the banner up on
        // the next visit.
        if (AnalyticsTracker.pendingPageUpdate != null || AnalyticsTracker.pendingPolicyUpdate != null) {
            newUpdatesBanner.setVisibility(View.VISIBLE);
        }
        try {
            // Kept pages are shown before any network answer, so the page has content offline;
            // unreadable kept info pages only log, and the policies are then skipped too.
            String pages = getPref("PAGE_RESPONSE", "");
            if (!TextUtils.isEmpty(pages)) {
                processResponse(new JSONArray(pages), getString(R.string.caller_info));
            }
            String policies = getPref("POLICIES_RESPONSE", "");
            if (!TextUtils.isEmpty(policies)) {
                processResponse(new JSONArray(policies), getString(R.string.caller_more));
            }
        } catch (JSONException e) {
            AnalyticsLogger.log(LOG_TAG + "cached pages unreadable");
        }
        // Only on a fresh creation; after a restore the child fragment manager brings its
        // fragments back itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.more_currency_frame, new AppInfoFragment()).commit();
        }
        loadConfig();
        return view;
    }

    /** The page's config from the app builder; offline the kept pages stay and the message shows. */
    private void loadConfig() {
        if (!networkStatus.isConnected()) {
            // No request is made offline, so configSubscriber stays null, which onDestroyView
            // checks.
            Toast.makeText(activity, getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        configSubscriber = new GetConfigHandler(activity, getString(R.string.config_shop_more), new JSONObject())
                .sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MorePageConfigSubscriber(this));
    }

    @Override
    public void onDestroyView() {
        if (configSubscriber != null) {
            configSubscriber.dispose();
        }
        super.onDestroyView();
    }

    /** The page's config: the share text, the languages and the pages. */
    void applyConfig(JSONObject config) {
        // Keeps the current text when share_text is missing.
        shareText = config.optString("share_text", shareText);
        languages.clear();
        JSONArray languageList = config.optJSONArray("languages");
        Gson gson = new Gson();
        // The null check sits in the loop condition, so a missing languages array means no
        // iterations.
        for (int i = 0; languageList != null && i < languageList.length(); i++) {
            languages.add(gson.fromJson(languageList.optJSONObject(i).toString(), LanguageModel.class));
        }
        // The language row needs at least two languages; a single language is still selected
        // below, but its row stays hidden.
        AppState.LanguageState.isEnabled = languages.size() > 1;
        if (!languages.isEmpty()) {
            String stored = getPref("multi_language", "");
            // A choice stored as LanguageModel JSON under multi_language wins over the first
            // listed language.
            LanguageModel selected = TextUtils.isEmpty(stored) ? languages.get(0) : gson.fromJson(stored, LanguageModel.class);
            AppState.config.setSelectedLanguage(selected);
            languageText.setText(selected.getName());
        }
        languageRow.setVisibility(AppState.LanguageState.isEnabled ? View.VISIBLE : View.GONE);
        updatePages(config.optJSONArray("info_pages"), "PAGE_RESPONSE", getString(R.string.caller_info));
        updatePages(config.optJSONArray("policies"), "POLICIES_RESPONSE", getString(R.string.caller_more));
    }

    /**
     * Keeps the pages under key. Shown at once when none were kept; a change of kept pages waits
     * for the new-updates banner.
     */
    private void updatePages(JSONArray pages, String key, String caller) {
        // A missing array is stored as "[]", so a section that disappears from the config still
        // counts as a change.
        String fresh = pages == null ? "[]" : pages.toString();
        String kept = getPref(key, "");
        // Compared as JSON text, so any difference in the serialized form counts as a change.
        if (fresh.equals(kept)) {
            return;
        }
        // commit writes synchronously, before the pages are shown or parked.
        prefsEditor.putString(key, fresh).commit();
        // Example: kept "" and fresh [A] show A now; kept [A] and fresh [A, B] keep A on screen
        // and park [A, B] behind the banner.
        if (TextUtils.isEmpty(kept)) {
            processResponse(pages == null ? new JSONArray() : pages, caller);
        } else {
            // The caller string picks which pending slot receives the new text.
            if (caller.equals(getString(R.string.caller_info))) {
                AnalyticsTracker.pendingPageUpdate = fresh;
            } else {
                AnalyticsTracker.pendingPolicyUpdate = fresh;
            }
            newUpdatesBanner.setVisibility(View.VISIBLE);
        }
    }

    /** Lists the pages ({title, url, link_type}) of the info section or the policies (caller_more). */
    void processResponse(JSONArray pages, String caller) {
        // Any caller other than caller_info fills the policies list.
        LinearLayout list = caller.equals(getString(R.string.caller_info)) ? infoList : policiesList;
        // Old rows are removed so reapplying an array never duplicates them.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < pages.length(); i++) {
            // Each entry must be a JSON object; optJSONObject yields null otherwise, and the row's
            // optString call then fails.
            JSONObject element = pages.optJSONObject(i);
            TextView row = (TextView) inflater.inflate(R.layout.item_more_row, list, false);
            row.setText(element.optString("title"));
            row.setOnClickListener(new InfoClickListener(this, element));
            list.addView(row);
        }
    }

    String getPref(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void showLanguageDialog() {
        String[] names = new String[languages.size()];
        // Stays -1, meaning nothing preselected, when the selected language is not in the list.
        int checked = -1;
        LanguageModel selected = AppState.config.getSelectedLanguage();
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).getName();
            // Matched by country code rather than by object, since the selected language may come
            // from stored JSON.
            if (selected != null && languages.get(i).getCountry_code().equals(selected.getCountry_code())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.more_language)
                .setSingleChoiceItems(names, checked, new LanguageSelectListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                .show();
    }

    /**
     * The language was changed and the cached pages cleared: the new language is applied and the
     * app loads again from its start, in that language.
     */
    void changeLanguage(String countryCode) {
        // An unknown code leaves the previous selection in place; with duplicate codes the last
        // match wins.
        for (LanguageModel language : languages) {
            if (language.getCountry_code().equals(countryCode)) {
                AppState.config.setSelectedLanguage(language);
            }
        }
        // Applied before the restart intent is sent.
        LocaleUpdater.update(activity);
        Intent restart = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so the app starts fresh from
        // SplashActivity.
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restart);
        hostActivity.finish();
    }

    /**
     * Log out: an app whose first page is the login screen goes back to it (the more-pages
     * dialog); any other clears the session and starts again.
     */
    private void showLogoutDialog() {
        // Only the first page's id decides; an empty page list counts as an app without a login
        // screen.
        boolean loginApp = !AppState.pages.isEmpty() && "loginscreen".equals(AppState.pages.get(0).getId());
        new AlertDialog.Builder(activity)
                .setMessage(R.string.more_log_out_confirm)
                .setPositiveButton(R.string.more_log_out, loginApp ? new MorePagesDialogClickListener(this) : new LogoutDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener2(this))
                .show();
    }

    /**
     * Returns the shown dialog so callers can keep it for dismissDialog or dismissShare.
     */
    private AlertDialog showPrompt(int message, int button, View.OnClickListener action) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_more_prompt, null);
        ((TextView) view.findViewById(R.id.prompt_message)).setText(message);
        Button actionButton = view.findViewById(R.id.prompt_button);
        actionButton.setText(button);
        actionButton.setOnClickListener(action);
        return new AlertDialog.Builder(activity).setView(view).show();
    }

    void dismissDialog() {
        // Null until the rate row has been tapped once.
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
    }

    void dismissShare() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /** Sends a message (24 the session's end, 23 the logout's tracking) to the app's service. */
    void dispatchMessage(int what, Bundle data) {
        ((BaseActivity) activity).requestData(what, data, null);
    }

    /**
     * Goes through the same path as dispatchMessage.
     */
    void trackEvent(int what, Bundle data) {
        dispatchMessage(what, data);
    }

    /** The app's menu features and its events. */
    class DataStore {

        /**
         * Falls back to an empty array when the stored features are absent or not valid JSON.
         */
        JSONArray getMainMenuFeatures() {
            try {
                return new JSONArray(preferences.getString(PlobalFunctions.PREF_FEATURES, "[]"));
            } catch (JSONException e) {
                return new JSONArray();
            }
        }

        void logEvent(String name, LinkedHashMap<String, Object> attributes) {
            helper.logEvent(name, attributes);
        }
    }

    /** The address and colour of a page opened in a browser tab. */
    class AppUtility {

        String formatUrl(String url) {
            return url.contains("://") ? url : "http://" + url;
        }

        int getToolbarColor() {
            // The header background colour from the app's settings, used for the browser tab's
            // toolbar.
            return plobalFunctions.getHeaderBgColor();
        }
    }
}
