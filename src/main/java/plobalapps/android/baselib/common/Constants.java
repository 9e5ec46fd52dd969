package plobalapps.android.baselib.common;

import plobalapps.android.baselib.model.ClientBasicInfo;

/**
 * Values loaded with the app info that sharing reads: the store owner's basic settings, null until
 * the app info is loaded (CoreActivity.DataManager.loadAppInfo).
 */
public class Constants {

    public static ClientBasicInfo clientBasicInfo;
}
