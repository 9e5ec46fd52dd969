/*
 * Collapses a text view to a set number of lines once it has been laid out and appends the more
 * label. It then hands the text to buildReadMoreText to add the spans. Line counts and line ends
 * exist only after layout, so the work waits for this callback.
 */
package garnevel.android.app.checkout;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final int collapse;
   final int spanMode;
   final TextView textView;
   final String more;
   final String less;
   final CartFragment2 fragment;

   ReadMoreLayoutListener(CartFragment2 fragment, int collapse, TextView textView, String more, String less, int spanMode) {
      this.fragment = fragment;
      this.collapse = collapse;
      this.textView = textView;
      this.more = more;
      this.less = less;
      this.spanMode = spanMode;
   }

   public void onGlobalLayout() {
      ViewTreeObserver obs = this.textView.getViewTreeObserver();
      // Removed first, since the setText calls below cause new layout passes that would call this
      // again.
      obs.removeGlobalOnLayoutListener(this);
      // A collapse of 0 cuts the text at the end of the first line.
      if (this.collapse == 0) {
         int i = this.textView.getLayout().getLineEnd(0);
         // With the first line ending at 40 and more "Read More" of 9 chars, 32 chars are kept and
         // " Read More" added; Math.max keeps the end at 0 or above for a very short line.
         String text = this.textView.getText().subSequence(0, Math.max(0, i - this.more.length() + 1)) +" "+ this.more;
         this.textView.setText(text);
         this.textView.setMovementMethod(LinkMovementMethod.getInstance());
         // The plain string is parsed as HTML before spans are added, so markup in the text is
         // rendered.
         this.textView.setText(this.fragment.buildReadMoreText(Html.fromHtml(this.textView.getText().toString()), this.textView, this.collapse, this.more, this.less, this.spanMode), TextView.BufferType.SPANNABLE);
      } else if (this.collapse > 0 && this.textView.getLineCount() > this.collapse) {
         int lineEndIndex = this.textView.getLayout().getLineEnd(this.collapse - 1);
         String text = this.textView.getText().subSequence(0, Math.max(0, lineEndIndex - this.more.length() + 1)) +" "+ this.more;
         this.textView.setText(text);
         this.textView.setMovementMethod(LinkMovementMethod.getInstance());
         this.textView.setText(this.fragment.buildReadMoreText(Html.fromHtml(this.textView.getText().toString()), this.textView, this.collapse, this.more, this.less, this.spanMode), TextView.BufferType.SPANNABLE);
      } else if (this.collapse > 0 && this.textView.getLineCount() <= this.collapse) {
         this.textView.setText(this.less);
      } else {
         String text = this.less + " " + this.more;
         this.textView.setText(text);
         this.textView.setMovementMethod(LinkMovementMethod.getInstance());
         this.textView.setText(this.fragment.buildReadMoreText(Html.fromHtml(this.textView.getText().toString()), this.textView, this.collapse, this.more, this.less, this.spanMode), TextView.BufferType.SPANNABLE);
      }

   }
}
