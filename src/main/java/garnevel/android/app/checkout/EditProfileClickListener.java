/*
 * Opens the container activity on the edit-profile feature by passing a small JSON description of
 * it as one string extra, then applies the screen-open animation. Any exception, including a
 * JSONException from put, is swallowed, and the tap then does nothing more.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;

class EditProfileClickListener implements View.OnClickListener {
    final FeatureFragmentHost profileFragment;

    EditProfileClickListener(FeatureFragmentHost profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject json = new JSONObject();
            json.put("feature_name", profileFragment.getString(R.string.edit_profile));
            json.put("container_id", "edit_profile_info");

            Intent intent = new Intent(profileFragment.activity, MainActivityContainer.class);
            // Both keys travel together as a single JSON string under feature_details.
            intent.putExtra("feature_details", json.toString());
            profileFragment.startActivity(intent);
            profileFragment.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
        } catch (Exception e) {
        }
    }
}
