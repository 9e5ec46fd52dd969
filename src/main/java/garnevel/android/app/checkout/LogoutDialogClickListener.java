/*
 * Logs the user out when the dialog button is pressed. It wipes the app's private preferences
 * file, shows a progress dialog, and dispatches message 24 and then message 23, the latter
 * carrying the more-pages source screen. It then restarts into AnimatedPanelController with the
 * screen-open animations and finally dismisses the dialog.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mikelau.croperino.R;

import garnevel.android.app.activities.AnimatedPanelController;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    LogoutDialogClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE).edit();

        editor.clear(); // clear all stored data

        // commit writes synchronously, so the cleared preferences are saved before the next screen
        // starts.
        editor.commit();

        fragment.progressDialog.setTitle(fragment.getResources().getString(R.string.verify_login));
        fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
        fragment.progressDialog.show();

        final Bundle args = new Bundle();

        args.putString(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_analytics_value_more_pages));

        fragment.dispatchMessage(24, null);
        fragment.dispatchMessage(23, args);

        Intent intent = new Intent(fragment.hostActivity, AnimatedPanelController.class);
        // The current host activity is finished before the new one starts, so Back does not return
        // to it.
        fragment.hostActivity.finish();
        fragment.hostActivity.startActivity(intent);
        // enter and exit animation resources
        fragment.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

        dialog.dismiss();

    }
};
