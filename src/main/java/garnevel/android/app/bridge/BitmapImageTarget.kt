/*
 * Glide target that puts a loaded bitmap straight into its ImageView. Clearing and failure leave
 * the view untouched, so whatever it showed before stays.
 */
package garnevel.android.app.bridge

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapImageTarget internal constructor(private val imageView: ImageView) : CustomTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        this.imageView.setImageBitmap(bitmap)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)

    }


}
