/*
 * Applies a language picked from a dialog list. Picking the language that is already selected does
 * nothing. Otherwise it wipes cached content (per-feature home arrangements, e-commerce data, the
 * caching preferences and stored responses) and stores the new language. It then updates the
 * label, logs a Language Changed event and finally asks the fragment to switch language.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.CacheManager;
import plobalapps.android.baselib.model.LanguageModel;

class LanguageSelectListener implements DialogInterface.OnClickListener {
  private final MainFragment fragment;

  LanguageSelectListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // The dialog index maps directly into fragment.languages, so the list must be in the same
    // order as the dialog's items.
    LanguageModel languageModel = fragment.languages.get(i);
    if (AppState.config.getSelectedLanguage().getCountry_code().equals(languageModel.getCountry_code())) return;
    CacheManager cache = CacheManager.getInstance();
    JSONArray mainMenuFeatures = fragment.dataStore.getMainMenuFeatures();
    if (mainMenuFeatures != null && mainMenuFeatures.length() > 0) {
      for (int j = 0; j < mainMenuFeatures.length(); j++) {
        try {
          JSONObject feature = mainMenuFeatures.getJSONObject(j);
          String appFeatureId = feature.getString("app_feature_id");
          // Each main-menu feature's home_arrangement entry is blanked; a feature whose JSON lacks
          // app_feature_id is skipped without stopping the loop.
          cache.saveString(fragment.activity, "caching", "home_arrangement" + appFeatureId, "");
        } catch (Exception ignored) {
        }
      }
    }
    Utility.getInstance(fragment.activity).clearEcomData();
    SharedPreferences.Editor editor = fragment.activity.getSharedPreferences("caching", Context.MODE_PRIVATE).edit();
    // commit writes synchronously, so the cleared cache is stored before the language change
    // begins.
    editor.clear();
    editor.commit();
    fragment.prefsEditor.putString(fragment.getResources().getString(com.mikelau.croperino.R.string.review_client_details), "");
    fragment.prefsEditor.putString("PAGE_RESPONSE","");
    fragment.prefsEditor.putString("multi_language", languageModel.toString());
    AnalyticsTracker.cachedData=null;
    fragment.prefsEditor.commit();
    fragment.languageText.setText(languageModel.getName());
    dialogInterface.dismiss();
    LinkedHashMap<String, Object> eventLang = new LinkedHashMap<>();
    eventLang.put("Name", languageModel.getName());
    eventLang.put("Code", languageModel.getCountry_code());
    // The previous code and name are read from AppState.config before changeLanguage is called;
    // moving that call above this point could log the new language as the previous one.
    eventLang.put("Previous Code", AppState.config.getSelectedLanguage().getCountry_code());
    eventLang.put("Previous Name", AppState.config.getSelectedLanguage().getName());
    fragment.dataStore.logEvent("Language Changed", eventLang);
    fragment.changeLanguage(languageModel.getCountry_code());
  }
}
