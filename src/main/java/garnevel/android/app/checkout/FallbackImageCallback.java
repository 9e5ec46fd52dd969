package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * The variant picker's second try at an image: both outcomes hide the progress bar, and a failure
 * shows the no-image placeholder.
 */
class FallbackImageCallback implements com.squareup.picasso.Callback {
    final ImageLoadCallback4 holder;

    FallbackImageCallback(ImageLoadCallback4 holder) {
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
