/*
 * Builds the notifications URL from the app's API base, fetches it through the shared store
 * client, and maps each entry of the answer's items array to a NotificationModel. No schedulers
 * are set here, so the subscriber chooses the threads.
 */
package ecommerce.plobalapps.shopify.api.notifications;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.Observable;
import plobalapps.android.baselib.NotificationModel;
import plobalapps.android.baselib.analytics.PlobalFunctions;

/**
 * The notification inbox, a page at a time: GET &lt;api&gt;notifications?last_id= gives the
 * notifications after last_id (all of them for ""), oldest first.
 */
public class NotificationsRequest {

    private final Context context;

    /** The second argument (always "" from the inbox) is not read. */
    public NotificationsRequest(Context context, String unused) {
        this.context = context;
    }

    public Observable<ArrayList<NotificationModel>> getNotifications(String lastId) {
        // A null id is sent as an empty last_id, the same as ""; appendQueryParameter encodes the
        // value.
        String url = Uri.parse(PlobalFunctions.getInstance(context).getApiBaseUrl(context)).buildUpon()
                .appendPath("notifications")
                .appendQueryParameter("last_id", lastId == null ? "" : lastId)
                .build().toString();
        return Utility.getInstance(context).request(url, null).map(answer -> {
            // A missing items array throws and fails the Observable; an empty one gives an empty
            // list.
            JSONArray items = answer.getJSONArray("items");
            ArrayList<NotificationModel> notifications = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                NotificationModel notification = new NotificationModel();
                // optString gives "" for an absent key, so a partial entry still yields a model;
                // any other keys are ignored.
                notification.notificationId = item.optString("notification_id");
                notification.type = item.optString("type");
                notification.targetId = item.optString("target_id");
                notification.title = item.optString("title");
                notifications.add(notification);
            }
            return notifications;
        });
    }
}
