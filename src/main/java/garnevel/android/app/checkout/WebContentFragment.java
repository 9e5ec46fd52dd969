/*
 * Shows a web page inside the fragment, reusing errorView, requestId, networkMonitor and activity
 * from ContentFragment. The URL is read once at creation and loaded only when the network is
 * connected; offline, only the error view shows until a retry. loadContent shows the loading view
 * and hides the page before each load.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import garnevel.android.app.R;

/**
 * An info page (container "3"): the page at elements_json.url of the "feature_details" argument,
 * its links kept inside (ContentWebViewClient). The page's messages to "AndroidBridge".postMessage
 * show as a toast.
 */
public class WebContentFragment extends ContentFragment {

    View loadingView;
    View contentView;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_content, container, false);
        webView = root.findViewById(R.id.web_content_page);
        // The page itself is the content view, so loadContent hides the page while it loads.
        contentView = webView;
        loadingView = root.findViewById(R.id.web_content_loading);
        errorView = root.findViewById(R.id.web_content_error);
        // Both the error view and the retry button can start a new attempt, each through its own
        // listener.
        errorView.setOnClickListener(new ContentRetryClickListener(this));
        root.findViewById(R.id.web_content_retry).setOnClickListener(new RetryAnimateClickListener(this));
        // JavaScript must be on for the page's scripts to reach the AndroidBridge object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ContentWebViewClient(this));
        webView.addJavascriptInterface(new JsBridge(), "AndroidBridge");
        try {
            requestId = new JSONObject(getArguments().getString("feature_details"))
                    .getJSONObject("elements_json").getString("url");
        } catch (Exception e) {
            // Missing arguments, a missing key or malformed JSON all leave an empty URL, which is
            // still loaded when connected.
            requestId = "";
        }
        if (networkMonitor.isConnected()) {
            loadContent(requestId);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @Override
    void loadContent(String url) {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    void handleMessage(String message) {
        showToast(message);
    }

    class JsBridge {
        final WebContentFragment outer = WebContentFragment.this;

        @JavascriptInterface
        public void postMessage(String message) {
            // WebView runs bridge calls on its own thread, not the UI thread, so the message is
            // posted to the UI thread before any view is touched.
            activity.runOnUiThread(new JsBridgeRunnable(this, message));
        }
    }
}
