/*
 * Receives the string body of the fragment's POST request and shows it in the WebView. The request
 * JSON given at construction picks the handling through response_type: "json" expects an object
 * with a url to navigate to. Any other value, or none, renders the body as HTML relative to the
 * request URL. Errors only restore visibility, and empty bodies or JSON without a url change
 * nothing.
 */
package garnevel.android.app.product.webview;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

class ResponseObserver extends DisposableObserver<String> {

    ResponseObserver(WebViewFragment fragment, JSONObject featureDetails, String baseUrl) {
        super();
        this.fragment = fragment;
        this.featureDetails = featureDetails;
        this.baseUrl = baseUrl;
    }

    private final WebViewFragment fragment;
    private final JSONObject featureDetails;
    private final String baseUrl;

    @Override
    public void onError(Throwable e) {
        fragment.progressBar.setVisibility(View.GONE);
        // Hides the spinner and shows the WebView, so a failed request does not leave the screen
        // stuck on loading.
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(String response) {
        if (!TextUtils.isEmpty(response)) {
            String respType = "html";
            if (!featureDetails.isNull("response_type")) {
                try {
                    respType = featureDetails.getString("response_type");
                } catch (Exception e) {
                    respType = "html";
                }
            }

            if (respType.equals("json")) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("url")) {
                        String url = json.getString("url");
                        fragment.webView.loadUrl(url);
                        fragment.progressBar.bringToFront();
                        fragment.webView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            } else {
                fragment.webView.loadDataWithBaseURL(baseUrl, response, "text/html; charset=UTF-8", null, null);
            }
        }
    }
}
