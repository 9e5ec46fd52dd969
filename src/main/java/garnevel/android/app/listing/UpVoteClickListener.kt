/*
 * Single listener shared by every review row's up-vote icon through ReviewAdapter.
 */
package garnevel.android.app.listing

import android.view.View

internal object UpVoteClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }
}
