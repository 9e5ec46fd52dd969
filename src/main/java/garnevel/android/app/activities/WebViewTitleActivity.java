/*
 * Shows the page from the intent's "url" extra in a full-screen WebView with JavaScript on, titled
 * by the "title" extra.
 */
package garnevel.android.app.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page ("url") under a title ("title"). */
public class WebViewTitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        setTitle(getIntent().getStringExtra("title"));
        page.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(getIntent().getStringExtra("url"));
    }
}
