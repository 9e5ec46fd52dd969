/*
 * Picasso load callback for an image pager holder: the holder's progress bar is hidden on either
 * result, and on failure the image view gets the no-image product drawable.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class NoImageFallbackCallback implements com.squareup.picasso.Callback {
    final ImagePagerLoadCallback holder;

    NoImageFallbackCallback(ImagePagerLoadCallback holder) {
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
