/*
 * Receives HTML for a layout and shows it in a WebView, using the layout's URL as the base so
 * relative links and resources resolve against it.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.LayoutModel;

class HtmlPageSubscriber extends io.reactivex.observers.DisposableObserver<String> {
  private final WebView webView;
  private final LayoutModel layout;
  private final ProgressBar progressBar;
  private final HomeFeatureFragment fragment;

  HtmlPageSubscriber(HomeFeatureFragment fragment, WebView webView, LayoutModel layout, ProgressBar progressBar) {
    super();
    this.fragment = fragment;
    this.webView = webView;
    this.layout = layout;
    this.progressBar = progressBar;
  }

  @Override
  public void onError(Throwable e) {
    // On failure both the spinner and the WebView are hidden, leaving the area empty.
    progressBar.setVisibility(View.GONE);
    webView.setVisibility(View.GONE);
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onNext(String pageDetails) {
    // Empty or null HTML is skipped, and the WebView keeps whatever it showed before.
    if (!TextUtils.isEmpty(pageDetails)) {
      webView.loadDataWithBaseURL(layout.getUrl(), pageDetails, "text/html; charset=UTF-8", null, null);
    }
  }
}
