package garnevel.android.app.bridge

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.f.a.c_2
import com.bumptech.glide.f.b.b_2

/**
 * Sets the bitmap directly on the view. Clearing leaves whatever image is already shown.
 */
class BitmapImageTarget internal constructor(private val imageView: ImageView) : c_2<Bitmap>() {

    override fun a(bitmap: Bitmap, glideAnimation: b_2<in Bitmap>?) {
        this.imageView.setImageBitmap(bitmap)
    }

    /**
     * Nothing is reset here, so the view keeps its last bitmap.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)

    }


}
