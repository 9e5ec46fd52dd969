/*
 * Handles a tap on a side-menu row of MainMenuTypeSeven, found by its position in menuItems. A
 * login row opens login. Any other row opens its feature and becomes the selected row, unless it
 * is already the current feature, in which case the drawer just closes.
 */
package garnevel.android.app;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class MenuItemClickListener implements ItemClickListener {
    final MainMenuTypeSeven outer;

    MenuItemClickListener(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onItemClick(View v, int position) {
        try {
            if (position >= 0) {
                JSONObject menuObj = outer.menuItems.getJSONObject(position);
                if (menuObj.getString("feature_id").equals(outer.getResources().getString(R.string.config_login))) {
                    outer.openLogin();
                } else {
                    String featureId = menuObj.getString("app_feature_id");
                    // currentFeatureId must be non-null here, or equals throws and the tap ends in
                    // the error report below.
                    if (!outer.currentFeatureId.equals(featureId)) {
                        if (outer.menuAdapter != null) {
                            outer.menuAdapter.setSelectedPosition(position);
                        }
                        outer.menuExpanded = false;
                        if (outer.menuItems != null && outer.menuItems.length() > position) {
                            // The position is written into the shared row object itself, so the
                            // JSON handed to openFeature carries it.
                            menuObj.put("menu_position", position);
                            outer.openFeature(menuObj);
                        }
                    } else {
                        outer.toggleDrawer(false);
                    }
                }

            }
        } catch (Exception e) {
            // Errors go to the report task with the activity's report ids and an empty source; the
            // tap then has no other effect.
            new ErrorReportTask(outer, e, outer.reportAppId, outer.reportApiKey, "").execute();

        }

    }
}
