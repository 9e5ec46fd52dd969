/*
 * Handles a tap on a main-menu feature entry. It reads the hide_in_mainmenu_v2 JSON from the
 * activity's preferences and checks, ignoring case, whether this feature id is in its
 * app_feature_ids array. A listed feature with a non-empty id gets a container_id chosen from the
 * container key and is started in MainActivityContainer with the feature details as an extra.
 * Every other case goes through the host's openFeature. Each path that completes then records the
 * click through trackFeatureClick, and any exception is printed and swallowed.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;

class FeatureClickListener implements View.OnClickListener {
  private final JSONObject featureDetails;
  private final String containerKey;
  private final String featureId;
  private final String source;
  private final FeatureFragmentHost fragment;

  FeatureClickListener(FeatureFragmentHost fragment, String featureId, String containerKey, JSONObject featureDetails, String source) {
    this.fragment = fragment;
    this.featureId = featureId;
    this.containerKey = containerKey;
    this.featureDetails = featureDetails;
    this.source = source;
  }

  @Override
  public void onClick(View v) {
    try {
      // An empty or missing preference leaves contains false, so the feature opens through
      // openFeature.
      String hiddenFeaturesString = fragment.activity.getSharedPreferences(fragment.activity.getPackageName(), Context.MODE_PRIVATE).getString("hide_in_mainmenu_v2", "");
      boolean contains = false;
      if (!TextUtils.isEmpty(hiddenFeaturesString)) {
        JSONObject hiddenMainMenuMainMenuObj = new JSONObject(hiddenFeaturesString);
        if (hiddenMainMenuMainMenuObj.has("app_feature_ids")) {
          JSONArray featureIdsArr = hiddenMainMenuMainMenuObj.getJSONArray("app_feature_ids");
          for (int i = 0; i < featureIdsArr.length(); i++) {
            // This local featureId shadows the field; this.featureId is the id of the tapped
            // entry.
            String featureId = featureIdsArr.getString(i);
            if (this.featureId.equalsIgnoreCase(featureId)) {
              contains = true;
              break;
            }
          }
        }
      }
      // Features hidden from the main menu are opened in their own container activity
      if (contains) {
        if (!TextUtils.isEmpty(featureId)) {
          // Container keys are compared, ignoring case, against configured strings; for example a
          // key equal to config_shop_cart stores container_id "2". A key that matches no branch
          // leaves featureDetails unchanged.
          if (fragment.getString(R.string.config_shop_more).equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "7");
          } else if (fragment.getString(R.string.config_shop_profile).equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "5");
          } else if (fragment.getString(R.string.config_shop_cart).equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "2");
          } else if (fragment.getString(R.string.config_shop_categories).equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "CONTAINER_CATEGORY");
          } else if (fragment.getString(R.string.config_shop_home).equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "8");
          } else if (fragment.getString(R.string.config_shop_image_gallery).equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "CONTAINER_IMAGES_GRID");
          } else if ("31".equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "31");
          } else if ("32".equalsIgnoreCase(containerKey)) {
            featureDetails.put("container_id", "CONTAINER_SEARCH");
          }
          Bundle appDetailsBundle = new Bundle();
          appDetailsBundle.putString("app_details", fragment.appDetailsHelper.buildAppDetails(fragment.activity).toString());
          appDetailsBundle.putString("feature_details", featureDetails.toString());
          appDetailsBundle.putString("app_feature_id", featureId);
          Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
          // The started activity receives only the feature details string, which now carries the
          // container_id set above.
          intent.putExtra("feature_details", featureDetails.toString());
          fragment.activity.startActivity(intent);
          fragment.trackFeatureClick(featureId, source);
        } else {
          // With an empty id, a hidden feature falls back to the host's openFeature, the same as a
          // visible one.
          fragment.openFeature(featureDetails, containerKey, featureId);
          fragment.trackFeatureClick(featureId, source);
        }
      } else {
        fragment.openFeature(featureDetails, containerKey, featureId);
        fragment.trackFeatureClick(featureId, source);
      }

    } catch (Exception e) {
      // Malformed JSON in the preference ends up here, and then no navigation or tracking happens.
      e.printStackTrace();
    }
  }
}
