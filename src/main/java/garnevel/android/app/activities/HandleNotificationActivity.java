/*
 * Entry screen for an opened push notification. It reads the notification JSON from the "json"
 * extra, records the click and the newest receive time, and loads user, app and feature data where
 * they are missing. In a build whose launcher is a PreviewMainActivity it forwards to
 * AnimatedPanelController with the feature JSON. Otherwise it sends the user to SplashActivity
 * when a login screen is required or the user is logged out, to the menu activity for the app's
 * menu_type when the app is loaded, and to the splash in any other case. Errors are reported
 * through ErrorReportTask and are not thrown.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.common.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import garnevel.android.app.MainMenuTypeThree;
import garnevel.android.app.bridge.AppDetailsBuilder;

import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.analytics.PreferenceStore;
import plobalapps.android.baselib.model.UserBasicInfo;

public class HandleNotificationActivity extends CoreActivity
{
  /**
   * These fields default to "", so a notification that lacks a key still leaves an empty but
   * non-null value.
   */
  String appFeatureId = "";

  // Static, so that AnimatedPanelController opens the menu through this same map.
  static final Map<String, String> menuTypeActivities = new HashMap();
  String message = "";
  String title = "";
  String triggerId = "";
  String featureId = "";

  /**
   * Maps appInfo menu_type to menu activity class names. "8" has no entry and "9" reuses
   * MainMenuTypeThree. An unmapped type makes Class.forName fail in the catch, so nothing is
   * started. AnimatedPanelController opens the menu through this map too.
   */
  public static void registerMenuTypes() {
    menuTypeActivities.put("1", "garnevel.android.app.MainMenuTypeOne");
    menuTypeActivities.put("2", "garnevel.android.app.MainMenuTypeTwo");
    menuTypeActivities.put("3", "garnevel.android.app.MainMenuTypeThree");
    menuTypeActivities.put("4", "garnevel.android.app.MainMenuTypeFour");
    menuTypeActivities.put("5", "garnevel.android.app.MainMenuTypeFive");
    menuTypeActivities.put("6", "garnevel.android.app.MainMenuTypeSix");
    menuTypeActivities.put("7", "garnevel.android.app.MainMenuTypeSeven");
    menuTypeActivities.put("9", "garnevel.android.app.MainMenuTypeThree");
  }



  @Override
  public void onBackPressed() {
    // Clears MainMenuTypeThree's shared active flag before the screen closes.
    MainMenuTypeThree.isActive = false;
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // A failure while parsing this text is caught below and reported. The fields then keep
    // whatever was read before the failure.
    String json = intent.getStringExtra("json");

    String target_url = "";


    if(intent.hasExtra("target_url")){
      target_url = intent.getStringExtra("target_url");
    }
    if(intent.hasExtra("extra_details")){
      Bundle extraDetails = intent.getBundleExtra("extra_details");

      AnalyticsTracker.getInstance(this).pushNotificationClickedEvent(extraDetails);

    }
    boolean isFromStreamingNotificationBar = false;
    if(intent.hasExtra("live_streaming_redirect")){
      isFromStreamingNotificationBar = intent.getBooleanExtra("live_streaming_redirect",false);
    }

    try
    {
      JSONObject notificationJson = new JSONObject(json);
      if (notificationJson.has("app_feature_id")) {
        this.appFeatureId = notificationJson.getString("app_feature_id");
      }
      if (notificationJson.has("message")) {
        this.message = notificationJson.getString("message");
      }
      // The trigger id is added to the feature JSON later, but only on the preview route.
      if(notificationJson.has("trigger_id"))
        triggerId= notificationJson.getString("trigger_id");

      if (notificationJson.has("title")) {
        this.title = notificationJson.getString("title");
      }

      if (notificationJson.has("feature_id")) {
        featureId = notificationJson.getString("feature_id");
      }
      // The key contains a space. Its value goes into the shared AppState, where other screens can
      // read it.
      if (notificationJson.has("Campaign id")) {
        plobalapps.android.baselib.analytics.AppState.campaignId = notificationJson.getString("Campaign id");
      }
      // Store the receive time of the newest opened notification
      if (notificationJson.has("notification_received_time")) {
        // The time is kept only when it is newer. With 1700 stored, a received 1600 changes
        // nothing and a received 1800 replaces it. The default -1 marks that nothing is stored
        // yet, so the first value is written without a comparison.
        long timeStamp= notificationJson.getLong("notification_received_time");
        PreferenceStore store = PreferenceStore.getInstance();
        long result = store.getLong(this, getPackageName(), "last_visited_notification_id", -1L);
        if(result != -1L){
          if(timeStamp>result)
            store.putLong(this, getPackageName(), "last_visited_notification_id", timeStamp);
        }else
          store.putLong(this, getPackageName(), "last_visited_notification_id", timeStamp);
      }
    }
    catch (Exception e) {

      // The report carries the app id and this class's simple name. Parsing stops at the first
      // failure, and the routing below still runs.
      new ErrorReportTask(getApplicationContext(), e, AppState.appInfo.getApp_id(), "", HandleNotificationActivity.class.getSimpleName()).execute();
    }
    // The title goes before the message on its own line, so "Sale" and "50% off" become "Sale\n50%
    // off". This combined text is what the splash routes pass as "message".
    if (!TextUtils.isEmpty(this.title)) {
      this.message = (this.title + "\n" + this.message);
    }


    AppDetailsBuilder appDetailsBuilder= AppDetailsBuilder.getInstance();
    // Runs on every create; put overwrites the same keys, so repeated calls add no duplicate
    // entries.
    registerMenuTypes();
    try {

      // User info, and on the next check app info, are reloaded only when one of the checked
      // values is empty. Features are reloaded every time, because the login check and the feature
      // lookup below read them.
      if ((TextUtils.isEmpty(UserBasicInfo.getPlobalUserId())) || (TextUtils.isEmpty(UserBasicInfo.getPlobalAccessToken()))) {
        this.dataManager.loadUserInfo();
      }

      if ((TextUtils.isEmpty(plobalapps.android.baselib.analytics.AppState.appInfo.getMenu_type())) || (TextUtils.isEmpty(plobalapps.android.baselib.analytics.AppState.appInfo.getApp_id())) || (TextUtils.isEmpty(plobalapps.android.baselib.analytics.AppState.appInfo.getName())))
      {
        this.dataManager.loadAppInfo();
      }
      this.dataManager.loadFeatures();
      appDetailsBuilder.initialize(getApplicationContext());

      // The launcher activity's class name picks the route: a name that contains
      // "PreviewMainActivity" goes to AnimatedPanelController, and any other name goes to the
      // login and menu checks.
      if(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName().contains("PreviewMainActivity")){
        Intent launchIntent = new Intent(this, AnimatedPanelController.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The feature JSON is attached only when the notification names a feature and stored JSON
        // exists for it. The trigger id and target_url are added only when they are non-empty.
        if(!TextUtils.isEmpty(this.appFeatureId)){
          String featureJson = this.dataManager.getFeatureJson(this.appFeatureId);
          if(!TextUtils.isEmpty(featureJson)){
            JSONObject trigger = new JSONObject(featureJson);
            if(!TextUtils.isEmpty(triggerId))
              trigger.put("trigger_id",triggerId);
            if(!TextUtils.isEmpty(target_url))
              launchIntent.putExtra("target_url",target_url);
            launchIntent.putExtra("feature_json", trigger.toString());
          }

        }
        launchIntent.putExtra("live_streaming_redirect", isFromStreamingNotificationBar);
        startActivity(launchIntent);
        // The finish call, with a transition of (0, 0), removes this pass-through screen without
        // any animation.
        finish();
        overridePendingTransition(0, 0);
      }
      else{
        boolean openedSplash = true;

        // A login gate applies only when the first feature has the id "loginscreen". An empty
        // feature list skips the gate.
        if ((plobalapps.android.baselib.analytics.AppState.featureList.size() > 0) && (plobalapps.android.baselib.analytics.AppState.featureList.get(0).getId().equals("loginscreen")))
        {
          // When login is required, the splash gets the target, the message and the streaming
          // flag, and this screen finishes.
          if (this.dataManager.isLoginRequired(this))	{
            Intent launchIntent = new Intent(this, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            launchIntent.putExtra("target_url",target_url);
            launchIntent.putExtra("message", this.message);
            launchIntent.putExtra("live_streaming_redirect", isFromStreamingNotificationBar);
            startActivity(launchIntent);
            finish();
            overridePendingTransition(0, 0);
          } else if (!Utility.getInstance(this).IsUserLoggedIn()) {
            Intent launchIntent = new Intent(this, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            launchIntent.putExtra("target_url",target_url);
            launchIntent.putExtra("message", this.message);
            launchIntent.putExtra("live_streaming_redirect", isFromStreamingNotificationBar);
            finishAffinity();
            startActivityForResult(launchIntent, 201);
          }
          else {
            openedSplash = false;

          }
        }else{
          openedSplash = false;
        }
        // This route is reached when no login gate applies or the user is already logged in.
        if(!openedSplash){
          this.dataManager.getFeatureJson(this.appFeatureId);
          try {
            if(plobalapps.android.baselib.analytics.AppState.isAppLoaded ){
              // Resolved on this route only: before the app is loaded (e.g. nothing stored yet)
              // the menu type is unknown, and the splash loads it.
              Class<?> menuClass = Class.forName(this.menuTypeActivities.get(plobalapps.android.baselib.analytics.AppState.appInfo.getMenu_type()));
              Intent launchIntent = new Intent(this, menuClass);
              launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
              launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // Here target_url is added only when it is non-empty, while the splash routes always
              // pass it.
              if(!TextUtils.isEmpty(target_url)){
                launchIntent.putExtra("target_url",target_url);
              }

              launchIntent.putExtra("live_streaming_redirect", isFromStreamingNotificationBar);
              startActivity(launchIntent);
              finish();
              overridePendingTransition(0, 0);
            }else{
              Intent launchIntent = new Intent(this, SplashActivity.class);
              launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
              launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              launchIntent.putExtra("target_url",target_url);
              launchIntent.putExtra("message", this.message);
              launchIntent.putExtra("live_streaming_redirect", isFromStreamingNotificationBar);
              startActivity(launchIntent);
              finish();
              overridePendingTransition(0, 0);
            }
          }catch (Exception e){
            e.printStackTrace();
            // Errors on this inner route are reported here under the runtime class name. The outer
            // catch reports failures in the earlier steps.
            new ErrorReportTask(getApplicationContext(), e, AppState.appInfo.getApp_id(), "", getClass().getSimpleName()).execute();
          }
        }
      }


    } catch (Exception e) {
      e.printStackTrace();
      new ErrorReportTask(getApplicationContext(), e, AppState.appInfo.getApp_id(), "", HandleNotificationActivity.class.getSimpleName()).execute();
    }



  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
