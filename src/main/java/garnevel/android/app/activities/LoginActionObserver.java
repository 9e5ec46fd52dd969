/*
 * Handles the server's JSON reply for LoginRegisterActivity. The reply's "actions" array is walked
 * in order, and each entry is checked for keys that trigger work: an error dialog, a return to the
 * login screen, opening the app, a browser custom tab, an in-app web view or a dialog. Dialog work
 * is posted to the UI thread through ErrorDialogRunnable and LoginRedirectRunnable. The progress
 * dialog is dismissed on each exit path. On an error or an exception while handling the reply, the
 * customer held by SDKUtility is cleared.
 */
package garnevel.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garnevel.android.app.bridge.AppDetailsBuilder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LoginActionObserver implements Observer<String>{

	final LoginRegisterActivity activity;
	LoginActionObserver(LoginRegisterActivity activity){this.activity = activity;}
	
	@Override
	public void onComplete() {
		if(activity.progressDialog!=null)
			activity.progressDialog.dismiss();
	}

	@Override
	public void onError(Throwable e) {
		if(activity.progressDialog!=null)
			activity.progressDialog.dismiss();
		// Logs event 23 with the register screen as source, the same event sent when a reply entry
		// carries an error.
		Bundle params = new Bundle();
		params.putString(activity.getString(R.string.tag_analytics_macro_source_screen),
				activity.getString(R.string.tag_source_screen_register));
		activity.logEvent(
				23, params);
		
		// SDKUtility is obtained with this activity before its customer is cleared.
		SDKUtility.getInstance(activity); SDKUtility.setCustomer(null);
	}

	@Override
	public void onNext(String strResult) {
		try {
			if(activity.progressDialog!=null)
				activity.progressDialog.dismiss();
			JSONObject jsonObj;
			// A reply that is not valid JSON throws here and lands in the catch below, which
			// clears the customer.
			jsonObj = new JSONObject(strResult);
			if (jsonObj.has("actions")) {

				// One-element holder shared with every ErrorDialogRunnable posted from this reply.
				String[] error_response = {""};
				JSONArray actionsArray = jsonObj
						.getJSONArray("actions");
				// Never reset inside the loop, so once any entry had an error, redirectTo is
				// skipped for that entry and all later ones, while the other keys still run.
				boolean isActionTakenForError = false;

				// One entry may carry several keys; each check below runs independently and in
				// this order, so an entry can trigger more than one action.
				for (int j = 0; j < actionsArray.length(); j++) {
					// Action to Show dialog
					if (actionsArray.getJSONObject(j).has("error")) {
						Bundle params = new Bundle();
						params.putString(activity.getString(R.string.tag_analytics_macro_source_screen),
								activity.getString(R.string.tag_source_screen_register));
						activity.logEvent(
								23, params);
						// Dialogs must be shown on the UI thread, so the runnable gets the whole
						// array and the index of the error entry.
						activity.runOnUiThread(new ErrorDialogRunnable(this, actionsArray, j, error_response));
						isActionTakenForError = true;
					}
					if (!isActionTakenForError) {
						// Action for redirecting back to the login screen
						if (actionsArray.getJSONObject(j)
								.has("redirectTo")) {
							String destination = actionsArray.getJSONObject(
									j).getString("redirectTo");
							// Only the exact value "loginscreen" acts; any other destination is
							// ignored.
							if(destination.equals("loginscreen")){
								Intent i = new Intent();
								i.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen),
										activity.sourceScreen);
								// The result intent carries sourceScreen under the source-screen
								// tag, then the activity closes with the open animation.
								activity.setResult(Activity.RESULT_OK, i);
								activity.finish();
								activity.overridePendingTransition(R.anim.screen_open_enter,
										R.anim.screen_open_exit);
							}
						}
					}
					// Action to Open Apps
					if (actionsArray.getJSONObject(j).has("open_app")) {
						final String open_app = actionsArray.getJSONObject(j)
								.getString("open_app");
						Intent i = new Intent();
						// The result carries 10 under "register". openApp is called after finish,
						// which only schedules the close, so it still runs on this activity.
						i.putExtra("register",
								10);
						activity.setResult(Activity.RESULT_OK, i);
						activity.finish();
						activity.overridePendingTransition(R.anim.screen_open_enter,
								R.anim.screen_open_exit);
						activity.openApp();
					}
					// Action for opening browser
					if (actionsArray.getJSONObject(j).has("open_browser")) {
						Uri uri = Uri.parse(actionsArray.getJSONObject(j)
								.getString("open_browser"));
						// This is opening chrome custom tab

						CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
						// The tab toolbar uses the app's theme colour, shows the page title, uses
						// the custom back icon as its close button and offers the default share
						// item.
						builder.setToolbarColor(activity.appUtils.getThemeColor());
						builder.setShowTitle(true);
						Bitmap closeButtonIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.custom_tab_back);
						builder.setCloseButtonIcon(closeButtonIcon);
						builder.addDefaultShareMenuItem();
						CustomTabsIntent customTabsIntent = builder.build();
						customTabsIntent.launchUrl(activity, uri);
						activity.overridePendingTransition(R.anim.screen_open_enter,
								R.anim.screen_open_exit);
					}
					// Action for Opening Inside App
					if (actionsArray.getJSONObject(j).has("open_in_app")) {
						String open_in_app = actionsArray.getJSONObject(j)
								.getString("open_in_app");
						AppDetailsBuilder appDetailsBuilder = new AppDetailsBuilder();
						JSONObject feature_details = new JSONObject();
						JSONObject elements_json;
						try {
							// MainActivityContainer receives container id "4", the app details and
							// the URL under elements_json.webview_url, all passed as one JSON
							// string extra.
							feature_details.put("container_id", "4");
							feature_details.put("app_details",
									appDetailsBuilder.getAppDetails(activity));
							elements_json = new JSONObject();
							elements_json
									.put("webview_url", open_in_app);
							feature_details.put("elements_json",
									elements_json);
							Intent webviewIntent = new Intent(activity,
									MainActivityContainer.class);
							webviewIntent.putExtra("feature_details",
									feature_details.toString());
							activity.startActivity(webviewIntent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Action for Opening dialog
					if (actionsArray.getJSONObject(j).has("open_dialog")) {
						String open_dialog = actionsArray.getJSONObject(j)
								.getString("open_dialog");
						// The dialog value is posted to the UI thread, and LoginRedirectRunnable
						// decides what is shown.
						activity.runOnUiThread(new LoginRedirectRunnable(this, open_dialog));

					}
				}
			}
		} catch (Exception e1) {

			// Any exception while parsing or running actions stops the remaining entries, clears
			// the customer and dismisses the progress dialog.
			SDKUtility.getInstance(activity); SDKUtility.setCustomer(null);
			if(activity.progressDialog!=null)
				activity.progressDialog.dismiss();
		}
		
	}

	@Override
	public void onSubscribe(Disposable d) {
		
		
	}

}
