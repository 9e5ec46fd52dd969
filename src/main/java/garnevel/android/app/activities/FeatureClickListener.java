/*
 * Opens one feature item when its view is clicked; the item is a JSON object read for "type",
 * "value" and "label". A type equal to the webview string starts MainActivityContainer with a
 * generated feature_details JSON that carries value as the webview URL. A type equal to the
 * external webview string opens value in a Custom Tab with the theme color, the page title and a
 * back-arrow close icon. Other types do nothing, and any exception, such as a missing key, is
 * swallowed.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class FeatureClickListener implements View.OnClickListener {

	final ContactNumberAdapter owner;
	/* package */ final JSONObject item;

	FeatureClickListener(ContactNumberAdapter adapter, JSONObject item) {
		this.owner = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		try {
			String value = this.item.getString("value");
			if (this.item.getString("type").equals(this.owner.activity.getString(R.string.webview))) {


			// The result has the shape { feature_name: label, container_id: "4", elements_json: {
			// webview_url: value } }, where an empty label becomes a single space.
			JSONObject featureDetails = new JSONObject();

			if(!TextUtils.isEmpty(this.item.getString("label"))) {
				featureDetails.put("feature_name", this.item.getString("label"));


			} else {
				featureDetails.put("feature_name", " ");

			}

				featureDetails.put("container_id", "4");
				JSONObject elements = new JSONObject();
				elements.put("webview_url", value);
				featureDetails.put("elements_json", elements);


		     	Intent intent = new Intent(owner.activity, MainActivityContainer.class);
				intent.putExtra("feature_details", featureDetails.toString());
				owner.activity.startActivity(intent);

			} else {
				if (this.item.getString("type").equals(this.owner.activity.getString(R.string.external_webview)))	{
					Uri uri = Uri.parse(value);
					CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
					builder.setToolbarColor(this.owner.activity.appUtils.getThemeColor());
					builder.setShowTitle(true);


					Bitmap arrowBitmap = BitmapFactory.decodeResource(owner.activity.getResources(), garnevel.android.app.R.drawable.backwardarrow);
					builder.setCloseButtonIcon(arrowBitmap);

					builder.addDefaultShareMenuItem();

					CustomTabsIntent customTabsIntent = builder.build();
					customTabsIntent.launchUrl(this.owner.activity, uri);
					owner.activity.overridePendingTransition(garnevel.android.app.R.anim.frombottom, garnevel.android.app.R.anim.totop);
				}
			}
		} catch (Exception e) {

		}

	}
}
