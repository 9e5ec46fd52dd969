/*
 * Picasso callback that makes the ImageView visible once a load ends, and on error puts the
 * no-image placeholder in it.
 */
package garnevel.android.app.bridge

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.mikelau.croperino.R

class ImageLoadListener internal constructor(private val imageView: ImageView) : Callback {
    override fun onSuccess() {
        imageView.visibility = View.VISIBLE
    }

    override fun onError() {
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.icon_product_no_image)
    }

}
