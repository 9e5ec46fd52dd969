/*
 * Responds to a button of the more-pages dialog. It shows a please-wait progress dialog, records
 * analytics event 23 with the more-pages source screen and dismisses the dialog. When the first
 * configured page is the login screen, it then leaves the host activity for the animated panel
 * screen or the splash screen, depending on login state.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import garnevel.android.app.activities.AnimatedPanelController;
import garnevel.android.app.activities.SplashActivity;
import plobalapps.android.baselib.analytics.AppState;

// Dialog click listener for the more pages flow
    class MorePagesDialogClickListener implements DialogInterface.OnClickListener {
        final MainFragment fragment;

        MorePagesDialogClickListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
            fragment.progressDialog.show();
            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString(fragment.getString(R.string.tag_analytics_macro_source_screen),
                    fragment.getString(R.string.tag_analytics_value_more_pages));
            fragment.trackEvent(23, analyticsBundle);
            dialog.dismiss();

            // The size test keeps get(0) from throwing on an empty page list. When the list is
            // empty or starts with another page, only the progress dialog and analytics happen.
            if (AppState.pages.size() > 0 && AppState.pages.get(0).getId().equals("loginscreen")) {
                if (fragment.isLoggedIn) {
                    Intent pagesIntent = new Intent(fragment.hostActivity, AnimatedPanelController.class);
                    fragment.startActivity(pagesIntent);
                    fragment.hostActivity.finish();
                } else {
                    fragment.hostActivity.finish();
                    Intent loginIntent = new Intent(fragment.hostActivity, SplashActivity.class);
                    fragment.startActivity(loginIntent);
                }
            }
        }
    }
