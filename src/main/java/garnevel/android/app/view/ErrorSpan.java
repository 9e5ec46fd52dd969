package garnevel.android.app.view;

import android.text.style.ForegroundColorSpan;

/**
 * Colours the text of an error hint (a field's error message) in the app's error colour.
 */
public class ErrorSpan extends ForegroundColorSpan {

    public ErrorSpan(int color) {
        super(color);
    }
}
