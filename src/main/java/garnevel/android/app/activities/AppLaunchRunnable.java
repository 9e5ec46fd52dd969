/*
 * Runs one app-launch step for the controller. It always dispatches event 14 first. If launch is
 * not yet handled and the free trial has not expired, it marks launch handled and logs an
 * app-viewed event for Shopify apps. For a preview app it also shows preview info and may track
 * it. It then either dispatches event 60 so the missing currency rate can be loaded, or calls
 * continueLaunch() directly.
 */
package garnevel.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.HashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class AppLaunchRunnable implements Runnable {
    final AnimatedPanelController activity;

    AppLaunchRunnable(AnimatedPanelController controller) {
        activity = controller;
    }

    @Override
    public void run() {
        activity.dispatchEvent(14, null);
        // launchHandled is set before any other work, so a later run of this runnable only
        // dispatches event 14 again and does nothing else.
        if (!activity.launchHandled && !AppState.appInfo.is_free_trial_expired()) {
            activity.launchHandled = true;
            try {
                // The platform match ignores case, so "Shopify" and "SHOPIFY" both log the event;
                // any other platform skips tracking and the preview info.
                if (!TextUtils.isEmpty(AppState.appInfo.getPlatform()) && AppState.appInfo.getPlatform().equalsIgnoreCase("shopify")) {
                    // The label joins app name and client id with '+'; for example, name Demo and
                    // client id 42 give A+Shopify+Demo+42.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("A+Shopify+");
                    stringBuilder.append(AppState.appInfo.getName());
                    stringBuilder.append("+");
                    stringBuilder.append(AppState.appInfo.getClient_id());
                    activity.analyticsTracker.trackEvent(activity.getString(R.string.tag_analytics_category_app_launch), activity.getString(R.string.analytics_action_app_viewed), stringBuilder.toString(), 0L, "AppViewed-S");
                    // Preview info is shown only while the controller's previewHandled flag is
                    // false; this runnable reads the flag but does not set it.
                    if (AppState.appInfo.is_preview_app() && !activity.previewHandled) {
                        activity.showPreviewAppInfo();
                        // Preview tracking is sent only when previewTrackingEnabled is true; the
                        // preview info itself is shown either way.
                        if (activity.previewTrackingEnabled) {
                            JSONObject properties = new JSONObject();
                            properties.put(activity.getString(R.string.tag_analytics_feature_name), activity.getString(R.string.tag_analytics_preview_app));
                            properties.put(activity.getString(R.string.tag_analytics_action), activity.getString(R.string.tag_analytics_screens));
                            HashMap<String, Object> macros = new HashMap<>();
                            macros.put(activity.getString(R.string.tag_analytics_macro_platform), activity.getString(R.string.tag_analytics_macro_value_platform));
                            activity.analyticsTracker.trackProperties(macros, properties);
                        }
                    }
                }
            } catch (Exception exception) {
                // Tracking errors are reported only. The currency check and launch below still
                // run.
                // The report names the app by its id; the key is not sent.
                new ErrorReportTask(activity, exception, AppState.appInfo.getApp_id(), "", AppLaunchRunnable.class.getSimpleName()).execute();
            }
            // A selected currency without a rate has to be loaded first
            boolean needsCurrency = false;
            // A rate of exactly 0.0 marks the selected currency as not yet loaded; with no
            // selected currency at all, launch goes on at once.
            if (AppState.appInfo.getSelectedCurrency() != null && AppState.appInfo.getSelectedCurrency().getRate() == 0.0d) {
                needsCurrency = true;
            }
            if (needsCurrency) {
                Bundle bundle = new Bundle();
                // Event 60 carries an empty Bundle, and the return skips continueLaunch() in this
                // runnable.
                activity.dispatchEvent(60, bundle);
                return;
            }
            activity.continueLaunch();
        }
    }
}
