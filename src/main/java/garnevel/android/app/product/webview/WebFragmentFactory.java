/*
 * Returns a new WebViewFragment from createFragment, whatever class name is passed.
 */
package garnevel.android.app.product.webview;

import androidx.fragment.app.Fragment;

public class WebFragmentFactory extends Fragment {

    public Fragment createFragment(String className) {
        return new WebViewFragment();
    }
}
