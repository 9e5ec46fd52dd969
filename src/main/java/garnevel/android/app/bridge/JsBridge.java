package garnevel.android.app.bridge;

import android.content.Context;

/**
 * The base of the JavaScript interfaces that the app's web pages call ("AndroidBridge"): it keeps
 * the screen's context for the page's calls.
 */
public class JsBridge {
    protected final Context context;

    public JsBridge(Context context) {
        this.context = context;
    }
}
