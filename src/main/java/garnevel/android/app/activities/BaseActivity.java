package garnevel.android.app.activities;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import garnevel.android.app.R;

import plobalapps.android.baselib.listener.VariantCallback;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * Base of the app's screens. It binds the background service through ServiceBoundActivity and
 * sends the screens' requests to it, and it puts each screen's layout under a shared header.
 */
public class BaseActivity extends ServiceBoundActivity implements VariantCallback {
    protected SharedPreferences preferences;
    protected NetworkStatus networkHelper;
    protected View headerView;
    protected ImageView headerImageView;

    // Requests made before the service is bound. They go out once it is.
    private final ArrayList<Message> pendingRequests = new ArrayList<>();
    // The last request sent, which retryRequest sends again.
    private Message lastRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences file and connectivity helper that ServiceBoundActivity opened.
        preferences = prefs;
        networkHelper = dataStore;
    }

    /**
     * Inflates the screen's layout into the content area below the shared header.
     */
    @Override
    public void setContentView(int layoutResID) {
        View base = getLayoutInflater().inflate(R.layout.activity_base, null);
        headerView = base.findViewById(R.id.base_header);
        headerImageView = base.findViewById(R.id.base_header_image);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) base.findViewById(R.id.base_content), true);
        super.setContentView(base);
    }

    @Override
    protected void onBoundServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Requests queued while unbound go out before the subclass hook runs.
        runOnUiThread(new ControllerRetryTask(this));
        onServiceBound(componentName, iBinder);
    }

    /**
     * Called once the service is bound and can take requests.
     */
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
    }

    /**
     * Sends request what with data to the service, which answers on replyTo. Before the service
     * is bound the request is queued.
     */
    public void requestData(int what, Bundle data, Messenger replyTo) {
        Message request = new Message();
        request.what = what;
        request.setData(data);
        request.replyTo = replyTo;
        if (serviceMessenger == null) {
            pendingRequests.add(request);
            return;
        }
        lastRequest = request;
        // A fresh Message is sent each time, so the kept request is never recycled by the queue.
        sendMessage(request.what, request.getData(), request.replyTo);
    }

    /** The variant picker's cart bundle: the chosen variant goes to the cart (message 9). */
    @Override
    public void onResult(Bundle bundle) {
        requestData(9, bundle, null);
    }

    /**
     * Sends the queued requests, or when none is queued the last request again. A non-null data
     * or replyTo replaces the one the request was made with.
     */
    public void retryRequest(Bundle data, Messenger replyTo) {
        ArrayList<Message> requests = new ArrayList<>(pendingRequests);
        if (requests.isEmpty() && lastRequest != null) {
            requests.add(lastRequest);
        }
        pendingRequests.clear();
        for (Message request : requests) {
            requestData(request.what, data != null ? data : request.getData(),
                    replyTo != null ? replyTo : request.replyTo);
        }
    }

    /**
     * Hides the shared header, fading it out first when animate is true.
     */
    public void hideControls(boolean animate) {
        if (headerView == null || headerView.getVisibility() != View.VISIBLE) {
            return;
        }
        headerView.animate().cancel();
        if (!animate) {
            headerView.setVisibility(View.GONE);
            return;
        }
        headerView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                headerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the shared header, fading it in when animate is true.
     */
    public void showControls(boolean animate) {
        if (headerView == null) {
            return;
        }
        // Cancelling stops a running fade-out before its end action hides the header.
        headerView.animate().cancel();
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setAlpha(0f);
            headerView.setVisibility(View.VISIBLE);
        }
        if (animate) {
            headerView.animate().alpha(1f).setDuration(200);
        } else {
            headerView.setAlpha(1f);
        }
    }

    /**
     * Reloads the screen: the activity is recreated and loads its content again.
     */
    public void refreshContent() {
        recreate();
    }

    public void setToolbarTitle(CharSequence title) {
        // AppCompat shows the activity title in the action bar.
        setTitle(title);
    }
}
