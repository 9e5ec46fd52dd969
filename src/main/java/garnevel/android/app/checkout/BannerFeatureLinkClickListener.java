/*
 * Turns a click on a home banner into a feature-link navigation. The banner JSON's feature_link
 * value becomes the id of a new BannerModel of type feature_link, which is handed to the host's
 * handleBannerClick with event no_event and position 0.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.BannerModel;

class BannerFeatureLinkClickListener implements View.OnClickListener {
    final JSONObject banner;
    final HomeFeatureFragment host;

    BannerFeatureLinkClickListener(HomeFeatureFragment host, JSONObject banner) {
        this.host = host;
        this.banner = banner;
    }

    public void onClick(View view) {
        if (this.banner.has("feature_link")) {
            String str = null;
            try {
                str = this.banner.getString("feature_link");
            } catch (JSONException e) {
                // A failed read leaves str null. The isEmpty check below treats that like a
                // missing link, so the click does nothing.
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(str)) {
                BannerModel bannerModel = new BannerModel();
                bannerModel.setBanner_id(str);
                bannerModel.setType_of_banner("feature_link");
                this.host.handleBannerClick("no_event", bannerModel, 0);
            }
        }
    }
}
