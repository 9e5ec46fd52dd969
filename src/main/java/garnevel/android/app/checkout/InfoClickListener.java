/*
 * Opens the link stored in a JSON element when its view is tapped; an element without a "url" key
 * does nothing. When link_type equals the external-webview string, the formatted URL opens in a
 * Custom Tab with the app's toolbar colour, a shown title, a hiding URL bar and a back-arrow close
 * icon. Any other link type starts the container activity and passes the whole element on as
 * elements_json. Exceptions go to the error report task instead of crashing the tap.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class InfoClickListener implements View.OnClickListener {
    final MainFragment fragment;
    final JSONObject element;

    InfoClickListener(MainFragment fragment, JSONObject element) {
        this.fragment = fragment;
        this.element = element;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsLogger.log("MorPg-infoView-setOnClickListener");
            if (this.element.has("url")) {
                String webPageUrl = this.element.getString("url");
                // getString throws JSONException when link_type is absent, which sends control to
                // the error report below.
                if (this.element.getString("link_type").equals(fragment.getString(R.string.external_webview))) {

                    Bitmap closeButton = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_arrow_back);
                    // The raw URL passes through formatUrl before parsing, so the Custom Tab gets
                    // the normalised form.
                    Uri webUrl = Uri.parse(fragment.appUtility.formatUrl(webPageUrl));

                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(fragment.appUtility.getToolbarColor());
                    intentBuilder.setShowTitle(true);
                    intentBuilder.setCloseButtonIcon(closeButton);
                    intentBuilder.enableUrlBarHiding();

                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    customTabsIntent.launchUrl(fragment.getActivity(), webUrl);
                    fragment.activity.overridePendingTransition(R.anim.right_to_left_transition, R.anim.left_to_right_transition);
                } else {
                    // feature_name falls back to an empty string when the element has no title.
                    // The container activity receives container id "3" and the element together as
                    // one JSON string in feature_details.
                    JSONObject clientDetail = new JSONObject();
                    if (this.element.has("title")) {
                        clientDetail.put("feature_name", this.element.getString("title"));
                    } else {
                        clientDetail.put("feature_name", "");
                    }
                    clientDetail.put("container_id", "3");
                    clientDetail.put("elements_json", this.element);
                    Intent intent3 = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                    intent3.putExtra("feature_details", clientDetail.toString());
                    fragment.getActivity().startActivity(intent3);
                    fragment.getActivity().overridePendingTransition(R.anim.right_to_left_transition, R.anim.left_to_right_transition);

                }
            }
        } catch (Exception e) {
            // Reports the exception with the current activity and this class's simple name as the
            // source tag.
            new ErrorReportTask(
                    fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_API_KEY", InfoClickListener.class.getSimpleName()
            ).execute();
        }
    }
}
