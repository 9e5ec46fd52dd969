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
      // Lifting the finger hands interception back to the parent; every event returns false, so
      // the EditText still handles them.
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
          view.getParent().requestDisallowInterceptTouchEvent(false);
          break;
      }
    }
    return false;
  }
}
