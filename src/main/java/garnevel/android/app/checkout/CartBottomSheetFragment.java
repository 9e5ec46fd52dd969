package garnevel.android.app.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * The cart's bottom sheet with a web page: its web client, height, back key and config observers
 * read and set these members.
 */
public class CartBottomSheetFragment extends BaseBottomSheetFragment {

    View contentContainer, sheetContent, progressBar, errorLayout;
    WebView webView;
    /** Set from the config: whether final pages end the sheet, and the URL parts that mark them. */
    boolean enabled;
    ArrayList items;
    boolean isLastView;

    /** The URL to load instead of the given one; empty when the page loads as it is. */
    String resolveUrl(String url) {
        return "";
    }

    boolean isFinalUrl(String url) {
        if (!enabled || items == null) {
            return false;
        }
        for (Object item : items) {
            if (url.contains(String.valueOf(item))) {
                return true;
            }
        }
        return false;
    }

    void finishPage() {
        dismissAllowingStateLoss();
    }

    /** A section of the sheet showing an integration's details. */
    class DetailsSection {
        final CartBottomSheetFragment fragment = CartBottomSheetFragment.this;

        class DetailsSectionContainer {
            ViewGroup parentLayout;
        }
    }
}
