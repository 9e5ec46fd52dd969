package garnevel.android.app.checkout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTextTouchListener implements View.OnTouchListener {
  private final EditText editText;
  private final CartFragment adapter;

  EditTextTouchListener(CartFragment adapter, EditText editText) {
    this.adapter = adapter;
    this.editText = editText;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // While focused, keep the parent from stealing the touch so the text can scroll
    if (editText.hasFocus()) {
      view.getParent().requestDisallowInterceptTouchEvent(true);
      // A scroll action hands interception back to the parent and consumes the event; all other
      // events return false, so the EditText still handles them.
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_SCROLL:
          view.getParent().requestDisallowInterceptTouchEvent(false);
          return true;
      }
    }
    return false;
  }
}
