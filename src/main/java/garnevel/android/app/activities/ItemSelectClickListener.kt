/*
 * On click, passes the text given at construction to the activity's selectItem.
 */
package garnevel.android.app.activities

import android.view.View

class ItemSelectClickListener(private val activity: SinglePageCheckoutActivity, private val text: String) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.selectItem(text)
    }
}
