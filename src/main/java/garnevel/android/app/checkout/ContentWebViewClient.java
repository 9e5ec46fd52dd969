/*
 * Keeps a web content fragment's pages loading inside its WebView. When a page finishes, it hides
 * the loading view and shows the content.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ContentWebViewClient extends WebViewClient {
	final WebContentFragment fragment;

	ContentWebViewClient(WebContentFragment outer) {

		fragment = outer;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning false lets the WebView itself load every link.
		return false;

	}

	@Override
	public void onPageFinished(WebView view, String url) {

		fragment.loadingView.setVisibility(View.GONE);
		fragment.contentView.setVisibility(View.VISIBLE);

	}
}
