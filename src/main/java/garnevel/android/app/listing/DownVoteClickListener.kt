/*
 * Single listener shared by every review row's down-vote icon through ReviewAdapter.
 */
package garnevel.android.app.listing

import android.view.View

internal object DownVoteClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }
}
