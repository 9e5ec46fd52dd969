/*
 * Lets a focused EditText inside a scrolling parent keep its touch gestures by asking the parent
 * not to intercept them.
 */
package garnevel.android.app.checkout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTextTouchListener2 implements View.OnTouchListener {
    final CartFragment2 trackingHolder;
    final EditText editText;

    EditTextTouchListener2(CartFragment2 trackingHolder, EditText editText) {
        this.trackingHolder = trackingHolder;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An unfocused field changes nothing and returns false.
        if (editText.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // ACTION_SCROLL hands interception back to the parent and consumes the event.
                // Every other action returns false so the EditText still handles it.
                case MotionEvent.ACTION_SCROLL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        return false;
    }
}
