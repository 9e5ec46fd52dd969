/*
 * On any broadcast, asks the fragment to send a list request. The JSON carries send_list true and,
 * when the fragment has a feature id, its app_feature_id. Any exception is swallowed, and then no
 * request is sent.
 */
package garnevel.android.app.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

class SendListReceiver extends BroadcastReceiver {
  private final HomeFeatureFragment fragment;

  SendListReceiver(HomeFeatureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      JSONObject jsonObject = new JSONObject();
      if (!TextUtils.isEmpty(fragment.featureId)) {
        jsonObject.put("app_feature_id", fragment.featureId);
      }
      jsonObject.put("send_list", true);
      fragment.sendListRequest(jsonObject);
    } catch (Exception ignored) {
    }
  }
}
