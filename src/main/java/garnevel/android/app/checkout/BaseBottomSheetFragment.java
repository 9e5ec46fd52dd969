/*
 * Base for bottom sheet dialogs that gathers shared helpers when the sheet is created: the host
 * activity, app-private preferences with an editor, the analytics config and network status
 * singletons, and a fade animation. Subclasses read these protected fields, so they are only set
 * from onCreate onward.
 */
package garnevel.android.app.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.network.NetworkStatus;

@SuppressLint("NewApi")
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    public FragmentActivity activity;
    protected NetworkStatus networkStatus;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;

    protected AnalyticsConfig analyticsConfig;
    protected AlphaAnimation fadeAnimation;

    /**
     * Uses the activity captured in onCreate, so it must not be called before that.
     */
    protected void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Fades from full to half opacity; duration and starting it are left to subclasses.
        fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
        // The preferences file is named after the package and is app-private, so every sheet built
        // on this base reads and writes the same store.
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        analyticsConfig = AnalyticsConfig.getInstance(activity.getApplicationContext());
        networkStatus = NetworkStatus.getInstance(activity.getApplicationContext());
    }

}
