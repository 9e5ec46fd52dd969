/*
 * A clickable span that toggles a text view between collapsed and expanded by having the cart
 * fragment rebuild it. A state of -1 marks expanded text, so a click collapses it to
 * collapsedLines with a view-more label. Any other state expands it, passing -1 with a view-less
 * label.
 */
package garnevel.android.app.checkout;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

class ExpandTextSpan extends ClickableSpan {
    final int collapsedLines;
    final CartFragment2 fragment;
    final String fullText;
    final int state;
    final TextView textView;

    ExpandTextSpan(CartFragment2 fragment, TextView textView, int state, String fullText, int collapsedLines) {
        this.fragment = fragment;
        this.textView = textView;
        this.state = state;
        this.fullText = fullText;
        this.collapsedLines = collapsedLines;
    }

    public void onClick(View view) {
        // Setting the same layout params again requests a new layout, and invalidate forces a
        // redraw, before the text is rebuilt.
        this.textView.setLayoutParams(this.textView.getLayoutParams());
        this.textView.invalidate();
        if (this.state != -1) {
            this.fragment.makeTextViewResizable(this.textView, -1, this.fragment.getString(R.string.view_less), this.fullText, this.collapsedLines);
        } else {
            this.fragment.makeTextViewResizable(this.textView, this.collapsedLines, this.fragment.getString(R.string.view_more), this.fullText, this.collapsedLines);
        }
    }
}
