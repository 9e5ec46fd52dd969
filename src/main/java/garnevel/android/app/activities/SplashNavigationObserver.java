/*
 * Handles the reply to a splash-time request. The app flow always proceeds first, and a non-empty
 * reply may also open a web view screen and save the onboarding value. Errors simply proceed.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

class SplashNavigationObserver extends DisposableObserver<String> {

    final SplashActivity activity;
    final String webviewUrl;
    final String onboardingValue;

    SplashNavigationObserver(SplashActivity splashActivity, String webviewUrl, String onboardingValue) {
        this.activity = splashActivity;
        this.webviewUrl = webviewUrl;
        this.onboardingValue = onboardingValue;
    }

    @Override
    public void onError(Throwable e) {
        //proceed with app flow
        activity.proceed();

    }

    @Override
    public void onNext(String response) {
        //proceed with app flow
        activity.proceed();

        // proceed() runs before this check, so a null or empty response only continues the normal
        // flow.
        if (!TextUtils.isEmpty(response)) {
            try {
                if (!TextUtils.isEmpty(webviewUrl)) {
                    JSONObject feature_details = new JSONObject();
                    feature_details.put("feature_name", " ");
                    feature_details.put("container_id", "4");
                    // The web view screen starts only with a non-empty URL, in container 4, with a
                    // blank feature name and the URL nested under elements_json.
                    feature_details.put("app_details",
                            activity.appDetailsProvider.getAppDetails(activity));

                    JSONObject extra = new JSONObject();
                    extra.put("webview_url", webviewUrl);

                    feature_details.put("elements_json", extra);

                    Intent intent = new Intent(activity, MainActivityContainer.class);

                    intent.putExtra("feature_details", feature_details.toString());
                    intent.putExtra("SOURCE PAGE", "Splash Screen");
                    // The raw response travels with the intent, so the opened screen receives it
                    // as it came.
                    intent.putExtra("response_data", response);

                    activity.startActivity(intent);
                }
                // The onboarding value is saved even without a URL, and commit writes
                // synchronously; an exception earlier in the block skips the save.
                SharedPreferences.Editor prefsEditor = activity.prefs.edit();
                prefsEditor.putString("show_onbording", onboardingValue);
                prefsEditor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
