package garnevel.android.app.product.webview;

import androidx.fragment.app.i_2;

public class WebFragmentFactory extends i_2 {

    public i_2 createFragment(String className) {
        return new WebViewFragment();
    }
}
