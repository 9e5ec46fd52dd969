package garnevel.android.app.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import garnevel.android.app.R;

import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.common.AppSettings;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * Base of the app's fragments. It hands its subclasses the host activity, the app's preferences
 * and the shared helpers, all set when the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {

    public FragmentActivity activity;
    protected FragmentActivity fragmentActivity;
    protected Context context;
    protected Context hostContext;

    protected SharedPreferences preferences;
    protected SharedPreferences.Editor prefsEditor;

    // One connectivity helper, read under the three names the subclasses use.
    protected NetworkStatus networkStatus;
    protected NetworkStatus connectivity;
    protected NetworkStatus checkNetworkStatus;

    // One analytics helper, read under the three names the subclasses use.
    protected AnalyticsHelper helper;
    protected AnalyticsHelper analytics;
    protected AnalyticsHelper analyticsHandler;

    protected AnalyticsConfig analyticsConfig;
    protected PlobalFunctions plobalFunctions;

    // The app's stored settings, read under the three names the subclasses use.
    protected AppSettings settings;
    protected AppSettings settingsHelper;
    protected AppSettings recentStore;

    protected Animation fadeAnimation;
    protected Animation retryAnimation;

    @Override
    public void onAttach(Context attachContext) {
        super.onAttach(attachContext);
        activity = getActivity();
        fragmentActivity = activity;
        context = activity;
        hostContext = activity;
        Context appContext = activity.getApplicationContext();

        // The package-named preferences file, as the activities use.
        preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();

        networkStatus = NetworkStatus.getInstance(appContext);
        connectivity = networkStatus;
        checkNetworkStatus = networkStatus;

        helper = AnalyticsHelper.getInstance();
        analytics = helper;
        analyticsHandler = helper;

        analyticsConfig = AnalyticsConfig.getInstance(appContext);
        plobalFunctions = PlobalFunctions.getInstance(appContext);

        settings = AppSettings.getInstance(appContext);
        settingsHelper = settings;
        recentStore = settings;

        fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
        retryAnimation = AnimationUtils.loadAnimation(appContext, R.anim.button_click);
    }
}
