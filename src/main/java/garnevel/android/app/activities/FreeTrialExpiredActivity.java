package garnevel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garnevel.android.app.R;
import io.reactivex.disposables.CompositeDisposable;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The trial gate: shown by AnimatedPanelController when the app's free trial has expired. Retry
 * and "check again" load the app's data again from the server; only the server's answer lets the
 * app open (AnimatedPanelController). Log out clears the app's data and starts over.
 */
public class FreeTrialExpiredActivity extends BaseActivity {

    NetworkStatus connectionDetector;

    private View progressView;
    private TextView statusView;
    private View retryButton;
    // Picasso holds its targets weakly: the header's target is kept here while it loads.
    private RoundedBitmapTarget headerTarget;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_trial_expired);
        setTitle(R.string.trial_expired_title);
        connectionDetector = NetworkStatus.getInstance(this);
        progressView = findViewById(R.id.trial_progress);
        statusView = (TextView) findViewById(R.id.trial_status);
        retryButton = findViewById(R.id.trial_retry_button);
        retryButton.setOnClickListener(new FreeTrialRetryListener(this));
        findViewById(R.id.trial_check_again).setOnClickListener(new TrialRetryClickListener(this));
        findViewById(R.id.trial_logout_button).setOnClickListener(new LogoutClickListener(this));

        // The app's logo in the header; without one, the fallback image.
        headerTarget = new RoundedBitmapTarget(this);
        String logo = AppState.appSettings.getLogo_path();
        if (!TextUtils.isEmpty(logo)) {
            Picasso.with(this).load(logo).into(headerTarget);
        } else {
            headerTarget.onBitmapFailed(null);
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /** The retry button's request: the trial is checked again. */
    void retryRequest() {
        refreshTrialStatus(true);
    }

    /**
     * Loads the app's data again from the server (with the progress shown when showProgress).
     * A trial no longer expired opens the app; one still expired, or a failed load, is said here.
     */
    void refreshTrialStatus(boolean showProgress) {
        statusView.setVisibility(View.GONE);
        progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        retryButton.setEnabled(false);
        disposables.add(AppDataLoader.load(this).subscribe(features -> {
            progressView.setVisibility(View.GONE);
            retryButton.setEnabled(true);
            if (AppState.appInfo.is_free_trial_expired()) {
                showMessage(getString(R.string.trial_still_expired));
                return;
            }
            startActivity(new Intent(this, AnimatedPanelController.class));
            finish();
        }, error -> {
            progressView.setVisibility(View.GONE);
            retryButton.setEnabled(true);
            showMessage(getString(R.string.trial_check_failed));
        }));
    }

    void showMessage(String message) {
        statusView.setText(message);
        statusView.setVisibility(View.VISIBLE);
    }

    /** Sends an event to ShopifyService (the logout's 24 and 23); no answer is awaited. */
    void dispatchEvent(int what, Bundle data) {
        requestData(what, data, null);
    }
}
