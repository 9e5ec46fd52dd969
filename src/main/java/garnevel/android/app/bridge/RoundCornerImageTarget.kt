/*
 * Glide target for the rounded-corner image view. A loaded bitmap is set directly and a failed
 * load shows the no-image placeholder, while a cleared load keeps the current image.
 */
package garnevel.android.app.bridge

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mikelau.croperino.R
import garnevel.android.app.view.RoundRectCornerImageView

class RoundCornerImageTarget internal constructor(private val imageView: RoundRectCornerImageView) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        this.imageView.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        this.imageView.setImageResource(R.drawable.icon_product_no_image)
    }
}
