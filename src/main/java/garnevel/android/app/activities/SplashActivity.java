package garnevel.android.app.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.applinks.AppLinkData;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.StringGetRequest;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.R;
import garnevel.android.app.bridge.AppDetailsBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.PlobalFunctions;

/**
 * The launcher: shows the start screen; its start button (SplashStartClickListener) loads the
 * app's data from the app builder's API and goes on to AnimatedPanelController, which opens the
 * app's own screens. Opened from a notification it also gets target_url (a page to show once the
 * app is loaded) and message.
 */
public class SplashActivity extends AppCompatActivity {

    Animation clickAnimation;
    View startLayout;
    View progressLayout;
    PlobalFunctions appUtils;
    SharedPreferences prefs;
    String pushToken;
    boolean isStarted;
    AppDetailsBuilder appDetailsProvider;

    private boolean proceeded;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appUtils = PlobalFunctions.getInstance(this);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        startLayout = findViewById(R.id.start_layout);
        progressLayout = findViewById(R.id.progress_layout);
        findViewById(R.id.start_button).setOnClickListener(new SplashStartClickListener(this));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Sets up what the app needs before its data is loaded: the saved login, the app details the
     * screens pass on, the deferred app link and the push token for Intercom.
     */
    void initializeApp() {
        // Restores the customer saved at the last login.
        SDKUtility.getInstance(getApplicationContext());
        appDetailsProvider = AppDetailsBuilder.getInstance();
        appDetailsProvider.initialize(getApplicationContext());
        AppLinkData.fetchDeferredAppLinkData(this, new FacebookAppLinkListener(this));
        // The device's push token, kept by the push service when there is one.
        pushToken = prefs.getString("push_token", "");
        if (!TextUtils.isEmpty(pushToken)) {
            new IntercomTokenThread(this).start();
        }
    }

    /**
     * Loads the app info, then the features (AppDataLoader), then, with a target_url, that page;
     * the last answer goes to SplashNavigationObserver, which goes on with proceed() and shows the
     * page. A failure goes on as well: the panel controller offers a retry when there is no data.
     */
    void loadSplashData() {
        final String targetUrl = getIntent().getStringExtra("target_url");
        disposables.add(AppDataLoader.loadAppInfo(this).subscribe(appInfo -> {
            JSONObject settings = appInfo.optJSONObject("settings");
            String onboarding = settings == null ? "" : settings.optString("show_onboarding", "");
            Observable<String> answer = AppDataLoader.loadFeatures(this);
            if (!TextUtils.isEmpty(targetUrl)) {
                answer = answer.flatMap(features -> new StringGetRequest(targetUrl).fetch()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
            }
            disposables.add(answer.subscribeWith(new SplashNavigationObserver(this, targetUrl, onboarding)));
        }, error -> proceed()));
    }

    /** Opens AnimatedPanelController with the notification's message, once, and leaves. */
    void proceed() {
        if (proceeded) {
            return;
        }
        proceeded = true;
        Intent intent = new Intent(this, AnimatedPanelController.class);
        intent.putExtra("message", getIntent().getStringExtra("message"));
        startActivity(intent);
        finish();
    }
}
