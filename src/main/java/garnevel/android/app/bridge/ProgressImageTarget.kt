/*
 * Glide target that pairs an image with its loading spinner. When a bitmap arrives or loading
 * fails, the spinner is hidden and the image shown, with the no-image placeholder on failure.
 */
package garnevel.android.app.bridge

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mikelau.croperino.R

class ProgressImageTarget internal constructor(private val progressBar: ProgressBar, private val imageView: ImageView) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        this.imageView.setImageBitmap(resource)
        this.progressBar.visibility = View.GONE
        this.imageView.visibility = View.VISIBLE
    }

    /**
     * Clearing leaves the view and spinner as they are, so a cleared load does not bring the
     * spinner back.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        this.progressBar.visibility = View.GONE
        this.imageView.visibility = View.VISIBLE
        this.imageView.setImageResource(R.drawable.icon_product_no_image)

    }
}
