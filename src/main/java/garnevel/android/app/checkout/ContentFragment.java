package garnevel.android.app.checkout;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import plobalapps.android.baselib.network.NetworkStatus;

/**
 * A page of content loaded from its address (requestId). Offline its error view shows, and its
 * retries (RetryAnimateClickListener, ContentRetryClickListener) load the page again once online.
 */
public abstract class ContentFragment extends BaseFragment {

    View errorView;
    NetworkStatus networkMonitor;
    String requestId;

    @Override
    public void onAttach(Context attachContext) {
        super.onAttach(attachContext);
        networkMonitor = networkStatus;
    }

    abstract void loadContent(String requestId);

    void retryLoad(String requestId) {
        errorView.setVisibility(View.GONE);
        loadContent(requestId);
    }

    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
