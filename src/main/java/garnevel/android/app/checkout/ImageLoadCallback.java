/*
 * An image-load callback built on a progress bar. If loading fails, it shows a gray background and
 * the no-image product icon. On success it leaves the loaded image as it is.
 */
package garnevel.android.app.checkout;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ImageLoadCallback extends ru.truba.touchgallery.ProgressBarCallback {
    final OptionImageCallback holder;

    ImageLoadCallback(OptionImageCallback optionCallback, ProgressBar progressBar) {
        super(progressBar);
        holder = optionCallback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // The color is looked up through the owner's context, so that context must still exist
        // when the load fails.
        holder.info.imageView.setBackgroundColor(holder.owner.context.getResources().getColor(R.color.image_background_gray));
        holder.info.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
