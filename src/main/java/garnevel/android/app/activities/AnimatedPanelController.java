package garnevel.android.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import garnevel.android.app.R;
import io.reactivex.disposables.CompositeDisposable;
import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

/**
 * The launch screen after the splash: the splash image and logo with a spinner, then, when the
 * app asks for it (pref "show_onbording" = "1"), the animated intro card with its three panels,
 * then the launch (AppLaunchRunnable): event 14 to the service, the trial gate, the preview note,
 * the currency rate (event 60) and finally the app's main menu. An expired trial opens
 * FreeTrialExpiredActivity instead; no data or no network shows a retry button.
 */
public class AnimatedPanelController extends BaseActivity implements Handler.Callback {

    /** How long the splash shows before the launch when there is no intro. */
    private static final long SPLASH_MS = 1500;

    // The launch (AppLaunchRunnable)
    boolean launchHandled;
    boolean previewHandled;
    // Analytics always record here (AnalyticsHelper), so the preview event is always tracked.
    boolean previewTrackingEnabled = true;
    AnalyticsTracker analyticsTracker;

    // The splash
    PanelHolder splashViews;
    String showLogo = "";
    String imageFlag = "";
    View refreshView;

    // The intro card and its chained animations (the listener classes of this package)
    View panelView;
    float panelX;
    View overlayView;
    Animation overlayAnimation;
    View contentView;
    Animation contentAnimation;
    View titleView;
    View subtitleView;
    View actionView;
    View footerView;
    View revealView;
    Animation revealAnimation;
    ImageView panelImage;
    View firstPanel;
    View secondPanel;
    View thirdPanel;
    Animation secondPanelAnimation;
    Animation thirdPanelAnimation;
    View animatedView;
    Animation nextAnimation;
    Animation fadeAnimation;

    private View progressLayout;
    private View retryLayout;
    private TextView retryMessage;
    private String message;
    private Messenger replyMessenger;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable launchTask = this::launch;
    private final CompositeDisposable disposables = new CompositeDisposable();
    // Picasso holds its targets weakly: they are kept here while they load.
    private ConditionalImageTarget bannerTarget;
    private ImageTarget iconTarget;
    private AlertDialog previewDialog;
    private boolean launchWaitsForPreview;
    private boolean introFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animated_panel);
        // The splash fills the screen: the shared header stays hidden.
        hideControls(false);
        message = getIntent().getStringExtra("message");
        analyticsTracker = AnalyticsTracker.getInstance(this);
        replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));

        splashViews = new PanelHolder(this);
        overlayView = findViewById(R.id.launch_splash_layout);
        progressLayout = findViewById(R.id.launch_progress_layout);
        refreshView = findViewById(R.id.launch_refresh);
        retryLayout = findViewById(R.id.launch_retry_layout);
        retryMessage = findViewById(R.id.launch_retry_message);
        findViewById(R.id.launch_retry_button).setOnClickListener(new SplashRetryClickListener(this));
        panelView = findViewById(R.id.intro_panel);
        panelImage = findViewById(R.id.intro_panel_image);
        contentView = findViewById(R.id.intro_content);
        titleView = findViewById(R.id.intro_title);
        subtitleView = findViewById(R.id.intro_subtitle);
        revealView = findViewById(R.id.intro_panels);
        firstPanel = findViewById(R.id.intro_panel_first);
        secondPanel = findViewById(R.id.intro_panel_second);
        thirdPanel = findViewById(R.id.intro_panel_third);
        actionView = findViewById(R.id.intro_action);
        actionView.setOnClickListener(v -> finishIntro());
        footerView = findViewById(R.id.intro_footer);

        // The logo fades in, then the spinner turns while the app loads.
        Animation logoFadeIn = AnimationUtils.loadAnimation(this, R.anim.launch_logo_fade_in);
        logoFadeIn.setAnimationListener(new SplashFadeInAnimationListener(this,
                AnimationUtils.loadAnimation(this, R.anim.launch_spinner_rotate)));
        splashViews.logoImageView.startAnimation(logoFadeIn);

        // Opened without the splash (a notification, a logout): the stored data is used.
        if (!hasAppData()) {
            CoreActivity.DataManager dataManager = new CoreActivity.DataManager(this);
            dataManager.loadAppInfo();
            dataManager.loadFeatures();
        }
        if (hasAppData()) {
            begin();
        } else {
            retry();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(launchTask);
        disposables.dispose();
        if (previewDialog != null) {
            previewDialog.dismiss();
        }
        super.onDestroy();
    }

    /** The app's data is there when its info names a menu. */
    private boolean hasAppData() {
        return !TextUtils.isEmpty(AppState.appInfo.getMenu_type());
    }

    /** Shows the splash with the app's images, then the intro panels or straight the launch. */
    private void begin() {
        if (!hasAppData()) {
            showRetry(getString(R.string.launch_no_app_data));
            return;
        }
        showLogo = AppDataLoader.setting(this, "show_logo");
        imageFlag = AppDataLoader.setting(this, "show_intro_image");
        Animation splashFadeIn = AnimationUtils.loadAnimation(this, R.anim.launch_splash_fade_in);
        splashFadeIn.setAnimationListener(new SplashImageLoadListener(this));
        overlayView.startAnimation(splashFadeIn);
        loadPanelImages();
        // The intro shows once per screen (a retry after it goes straight on), never for an
        // expired trial.
        if ("1".equals(prefs.getString("show_onbording", "")) && !introFinished
                && !AppState.appInfo.is_free_trial_expired()) {
            showIntroPanels();
        } else {
            handler.removeCallbacks(launchTask);
            handler.postDelayed(launchTask, SPLASH_MS);
        }
    }

    /** The intro card's banner (the splash image) and icon (the logo). */
    private void loadPanelImages() {
        bannerTarget = new ConditionalImageTarget(splashViews, this);
        iconTarget = new ImageTarget(splashViews, this);
        if (!TextUtils.isEmpty(AppState.appSettings.getSplash_path())) {
            Picasso.with(this).load(AppState.appSettings.getSplash_path()).into(bannerTarget);
        }
        if ("1".equals(showLogo) && !TextUtils.isEmpty(AppState.appSettings.getLogo_path())) {
            Picasso.with(this).load(AppState.appSettings.getLogo_path()).into(iconTarget);
        }
    }

    /**
     * The intro card rises (ScreenAnimationListener dims the splash and shows the content), the
     * title, subtitle and action come in (MultiAnimationListener), then the footer
     * (FooterAnimationListener) and the panels (VisibilityAnimationListener). The panels follow one
     * another (SlideOutAnimationListener, SlideInAnimationListener); after the last the card
     * holds (AnimationEndListener) and fades (FadeAnimationEndListener), and the launch follows.
     * The action button skips the rest.
     */
    private void showIntroPanels() {
        String appName = AppState.appInfo.getName();
        ((TextView) titleView).setText(getString(R.string.intro_title,
                TextUtils.isEmpty(appName) ? getString(R.string.app_name) : appName));

        Animation panelEnter = AnimationUtils.loadAnimation(this, R.anim.intro_panel_enter);
        panelEnter.setAnimationListener(new ScreenAnimationListener(this));
        overlayAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_overlay_dim);
        contentAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_content_in);
        Animation actionIn = AnimationUtils.loadAnimation(this, R.anim.intro_action_in);
        contentAnimation.setAnimationListener(new MultiAnimationListener(this,
                AnimationUtils.loadAnimation(this, R.anim.intro_title_in),
                AnimationUtils.loadAnimation(this, R.anim.intro_subtitle_in), actionIn));
        Animation footerIn = AnimationUtils.loadAnimation(this, R.anim.intro_footer_in);
        actionIn.setAnimationListener(new FooterAnimationListener(this, footerIn));
        footerIn.setAnimationListener(new VisibilityAnimationListener(this));
        revealAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_panels_reveal);
        revealAnimation.setAnimationListener(new SlideOutAnimationListener(this));
        secondPanelAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_panel_slide_in);
        secondPanelAnimation.setAnimationListener(new SlideInAnimationListener(this));
        thirdPanelAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_panel_slide_in);
        thirdPanelAnimation.setAnimationListener(new AnimationEndListener(this));
        animatedView = panelView;
        nextAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_hold);
        nextAnimation.setAnimationListener(new FadeAnimationEndListener(this));
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_fade_out);
        fadeAnimation.setAnimationListener(new EndListener(this::finishIntro));

        panelView.setVisibility(View.VISIBLE);
        panelView.startAnimation(panelEnter);
    }

    /**
     * The first panel leaves to the left while the second comes in: the second is shown now,
     * kept off to the right by its own animation until it moves.
     */
    TranslateAnimation createFirstPanelAnimation() {
        secondPanel.setVisibility(View.VISIBLE);
        return createLeavingPanelAnimation(firstPanel);
    }

    /** The second panel leaves to the left while the third comes in (shown now, as above). */
    TranslateAnimation createSecondPanelAnimation() {
        thirdPanel.setVisibility(View.VISIBLE);
        return createLeavingPanelAnimation(secondPanel);
    }

    // Moves a panel one frame width to the left, in step with the next panel's slide-in; once
    // out of sight it is hidden.
    private TranslateAnimation createLeavingPanelAnimation(View panel) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        animation.setDuration(secondPanelAnimation.getDuration());
        animation.setStartOffset(secondPanelAnimation.getStartOffset());
        animation.setFillAfter(true);
        animation.setAnimationListener(new EndListener(() -> panel.setVisibility(View.INVISIBLE)));
        return animation;
    }

    /** Ends the intro (its last animation, or the action button) and goes on with the launch. */
    private void finishIntro() {
        if (introFinished) {
            return;
        }
        introFinished = true;
        panelView.setVisibility(View.GONE);
        overlayView.clearAnimation();
        launch();
    }

    /** Runs the launch; an expired trial stops it there and opens the trial-expired screen. */
    private void launch() {
        new AppLaunchRunnable(this).run();
        if (AppState.appInfo.is_free_trial_expired() && !isFinishing()) {
            startActivity(new Intent(this, FreeTrialExpiredActivity.class));
            finish();
        }
    }

    /** Sends a launch event to ShopifyService; its answer comes back to handleMessage. */
    void dispatchEvent(int what, Bundle data) {
        requestData(what, data, replyMessenger);
    }

    /** ShopifyService's answers: once the currency rate is loaded (or not), the launch goes on. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 60 && !isFinishing()) {
            continueLaunch();
        }
        return true;
    }

    /**
     * Opens the app's main menu for its menu type (HandleNotificationActivity's map), passing on
     * what this screen was opened with (target_url, feature_json, live_streaming_redirect,
     * message), and leaves. While the preview note is open, it waits for its OK.
     */
    void continueLaunch() {
        if (previewDialog != null) {
            launchWaitsForPreview = true;
            return;
        }
        try {
            HandleNotificationActivity.registerMenuTypes();
            Class<?> menuClass = Class.forName(HandleNotificationActivity.menuTypeActivities.get(AppState.appInfo.getMenu_type()));
            AppState.isAppLoaded = true;
            Intent intent = new Intent(this, menuClass);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            // The notification that opened the app is shown as the menu opens.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
            finish();
        } catch (Exception e) {
            // No menu screen for this menu type (e.g. "8"): nothing can open.
            new ErrorReportTask(this, e, AppState.appInfo.getApp_id(), "", AnimatedPanelController.class.getSimpleName()).execute();
            showRetry(getString(R.string.launch_no_menu));
        }
    }

    /** Tells the owner that this is a preview of the app; the launch goes on after OK. */
    void showPreviewAppInfo() {
        previewHandled = true;
        previewDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.preview_app_title)
                .setMessage(R.string.preview_app_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogOkListener(this, () -> {
                    previewDialog = null;
                    if (launchWaitsForPreview) {
                        launchWaitsForPreview = false;
                        continueLaunch();
                    }
                }))
                .show();
    }

    /** Loads the app's data again from the server and starts over; a failure shows retry again. */
    void retry() {
        if (!networkHelper.isConnected()) {
            showRetry(getString(R.string.check_internet));
            return;
        }
        retryLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // The launch runs again in full (the preview note stays shown once).
        launchHandled = false;
        disposables.add(AppDataLoader.load(this).subscribe(features -> begin(),
                error -> showRetry(getString(R.string.launch_load_failed))));
    }

    private void showRetry(String text) {
        progressLayout.setVisibility(View.GONE);
        retryMessage.setText(text);
        retryLayout.setVisibility(View.VISIBLE);
    }

    /** Runs an action when an animation of this screen's own ends. */
    private static class EndListener implements Animation.AnimationListener {
        private final Runnable action;

        EndListener(Runnable action) {
            this.action = action;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            action.run();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The splash's image and logo, and the intro card's images as they load: banner (shown in
     * panelImage when imageFlag is "1", ConditionalImageTarget) and icon (ImageTarget).
     */
    static class PanelHolder {
        final AnimatedPanelController owner;
        final ImageView splashImageView;
        final ImageView logoImageView;
        final ImageView iconImageView;
        Bitmap banner;
        Bitmap icon;

        PanelHolder(AnimatedPanelController owner) {
            this.owner = owner;
            splashImageView = owner.findViewById(R.id.launch_splash_image);
            logoImageView = owner.findViewById(R.id.launch_logo_image);
            iconImageView = owner.findViewById(R.id.intro_icon);
        }

        /** Shows the icon on the intro card; without one the last icon (or none) stays. */
        void refresh() {
            if (icon != null) {
                iconImageView.setImageBitmap(icon);
                iconImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
