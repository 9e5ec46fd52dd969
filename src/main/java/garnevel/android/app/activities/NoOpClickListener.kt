/*
 * Shared singleton click listener that ignores every click, for views that need a listener without
 * any action.
 */
package garnevel.android.app.activities

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // no-op listener...
    }
}
