package plobalapps.android.baselib.analytics;

import plobalapps.android.baselib.model.ClientBasicInfo;

/**
 * Values loaded with the app info that the API requests read: the store owner's basic settings
 * (myshopify_domain, app_key, is_preview_app). Kotlin reads it without null checks, so it starts
 * as an empty object; CoreActivity.DataManager.loadAppInfo replaces it.
 */
public class Constants {

    public static ClientBasicInfo clientBasicInfo = new ClientBasicInfo();
}
