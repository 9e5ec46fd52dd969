package plobalapps.android.baselib;

/**
 * One notification of the notification list: its id, its type ("collections", "products",
 * "external_webview", "feature_link"), the id or URL it points at, and its title.
 */
public class NotificationModel {

    public String notificationId;
    public String type;
    public String targetId;
    public String title;
}
