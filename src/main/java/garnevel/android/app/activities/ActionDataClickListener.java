/*
 * Click handler for an integration link on the product details screen. Once an integration
 * response has arrived, it packs the link URL, that response, the title and the link-opening mode
 * into one JSON object and hands it to openIntegrationData.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

class ActionDataClickListener implements View.OnClickListener {
	final ProductDetailsActivity activity;
	/**
	 * One-element holder shared with IntegrationWebViewObserver, whose onNext writes slot 0 when a
	 * non-empty result arrives.
	 */
	final String[] responseData;
	final String url;
	final String title;
	final String openLinksIn;
	ActionDataClickListener(ProductDetailsActivity activity, String[] responseData, String url, String title, String openLinksIn){
		this.activity = activity;
		this.responseData = responseData;
		this.url=url;
		this.title=title;
		this.openLinksIn = openLinksIn;
	}
	@Override
	public void onClick(View v) {
		// A null or empty slot means no response yet, so the click is ignored; a JSON failure is
		// also swallowed silently.
		if(!TextUtils.isEmpty(responseData[0])){
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("url", url);
				jsonObj.put("resonse_data", responseData[0]);
				jsonObj.put("title", title);
				jsonObj.put("open_links_in", openLinksIn);
				activity.openIntegrationData(jsonObj);
			} catch (Exception e) {

			}
		}
		
	}
}
