package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

/**
 * The second try at an image (the variant picker's, and through ImageErrorCallback the product
 * page's), and a product cell's image (listing.ProgressImageCallback): both outcomes hide the
 * progress bar, and a failure shows the no-image placeholder.
 */
public class FallbackImageCallback implements com.squareup.picasso.Callback {
    final ProgressBar progressBar;
    final ImageView imageView;

    FallbackImageCallback(VariantImageCallback holder) {
        this(holder.progressBar, holder.imageView);
    }

    public FallbackImageCallback(ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
