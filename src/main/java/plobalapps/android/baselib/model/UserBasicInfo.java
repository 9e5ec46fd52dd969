package plobalapps.android.baselib.model;

/**
 * The signed-in app user as the app builder's API knows them: user id and access token. There is
 * one user per app, so both are static.
 */
public class UserBasicInfo {

    private static String plobalUserId;
    private static String plobalAccessToken;

    public static String getPlobalUserId() {
        return plobalUserId;
    }

    public static String getPlobalAccessToken() {
        return plobalAccessToken;
    }
}
