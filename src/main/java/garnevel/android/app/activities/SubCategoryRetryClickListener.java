/*
 * Retries loading sub-categories on click. Online, it hides the error and reloads. Offline, it
 * shows the error view with a connectivity message and hides progress and content.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class SubCategoryRetryClickListener implements View.OnClickListener {

    final SubCategoryActivity activity;

    SubCategoryRetryClickListener(SubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The animation and analytics event run before the connectivity check, so every tap
        // records one.
        view.startAnimation(activity.clickAnimation);
        AnalyticsLogger.logEvent("SubCtgPg-mBtnRetry");
        if (activity.connectionChecker.isOnline()) {
            activity.errorView.setVisibility(View.GONE);
            activity.loadSubCategories();
        } else {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorText.setText(activity.getResources().getString(R.string.check_internet));
            activity.progressBar.setVisibility(View.GONE);
            activity.contentView.setVisibility(View.GONE);
        }
    }
}
