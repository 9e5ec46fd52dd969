/*
 * Picasso load callback for a gallery image: the holder's progress bar is hidden whether the load
 * succeeds or fails. On error, the image view shows the no-image product icon instead.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ImageLoadCallback3 implements com.squareup.picasso.Callback {
    final GalleryImageCallback holder;

    ImageLoadCallback3(GalleryImageCallback holder){
        super();
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
