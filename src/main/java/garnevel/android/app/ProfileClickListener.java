/*
 * Handles a tap on the profile entry of MainMenuTypeSeven. It first decides whether the native
 * profile is in use: the saved preference must be true, and the session's customer-account setting
 * must be non-empty and not the disabled string. With the native profile, a logged-in user is
 * taken to the shop-profile row of the side menu and a guest is sent to LoginActivity for a
 * result. Without it, the shop-profile row is opened whatever the login state. Opening a row
 * follows the menu-tap rule: a different feature is opened and marked selected, while the current
 * one only closes the drawer.
 */
package garnevel.android.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.LoginActivity;

class ProfileClickListener implements View.OnClickListener {
    final MainMenuTypeSeven outer;

    ProfileClickListener(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onClick(View view) {
        // The preference defaults to false, so without a saved value the non-native branch runs.
        boolean isNativeMyProfile = outer.preferences.getBoolean(outer.getString(R.string.tag_isNativeMyProfile), false);
        String settingsStr = "";
        if (isNativeMyProfile) {
            settingsStr = outer.userSession.getCustomerAccountSettings();
            // Example: preference true but settings "" makes isNativeMyProfile false, so the login
            // check below is skipped and the row opens directly.
            if (TextUtils.isEmpty(settingsStr) || settingsStr.equalsIgnoreCase(outer.getString(R.string.disabled))) {
                isNativeMyProfile = false;
            }
        }

        if (isNativeMyProfile) {
            if (outer.userSession.IsUserLoggedIn()) {
                try {
                    if (outer.menuItems != null && outer.menuItems.length() > 0) {
                        // The search stops at the first row whose feature_id is the shop profile;
                        // with no such row, or an empty menu, the tap does nothing.
                        for (int i = 0; i < outer.menuItems.length(); i++) {
                            JSONObject objMenu = outer.menuItems.getJSONObject(i);
                            String featureName = objMenu.getString("feature_id");
                            if (featureName.equals(outer.getString(R.string.config_shop_profile))) {
                                String featureId = objMenu.getString("app_feature_id");
                                if (!outer.currentFeatureId.equals(featureId)) {
                                    if (outer.menuAdapter != null) {
                                        outer.menuAdapter.setSelectedPosition(i);
                                    }
                                    outer.menuExpanded = false;
                                    if (outer.menuItems != null && outer.menuItems.length() > i) {
                                        objMenu.put("menu_position", i);
                                        outer.openFeature(objMenu);
                                    }
                                } else {
                                    outer.toggleDrawer(false);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                // Guests go to login with is_guest_login set to false and the more screen recorded
                // as the source; request code 201 marks this return in the activity's result
                // callback.
                Intent intent = new Intent(outer, LoginActivity.class);
                intent.putExtra("is_guest_login", false);
                intent.putExtra(outer.getString(R.string.tag_analytics_macro_source_screen),
                        outer.getString(R.string.tag_source_screen_more));
                outer.startActivityForResult(intent, 201);
                outer.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
            }
        } else {
            // Same row search and open rule as the logged-in path, with no login check; JSON
            // errors are swallowed in both paths.
            try {
                if (outer.menuItems != null && outer.menuItems.length() > 0) {
                    for (int i = 0; i < outer.menuItems.length(); i++) {
                        JSONObject objMenu = outer.menuItems.getJSONObject(i);
                        String featureName = objMenu.getString("feature_id");
                        if (featureName.equals(outer.getString(R.string.config_shop_profile))) {
                            String featureId = objMenu.getString("app_feature_id");
                            if (!outer.currentFeatureId.equals(featureId)) {
                                if (outer.menuAdapter != null) {
                                    outer.menuAdapter.setSelectedPosition(i);
                                }
                                outer.menuExpanded = false;
                                if (outer.menuItems != null && outer.menuItems.length() > i) {
                                    objMenu.put("menu_position", i);
                                    outer.openFeature(objMenu);
                                }
                            } else {
                                outer.toggleDrawer(false);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
