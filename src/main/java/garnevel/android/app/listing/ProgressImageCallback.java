package garnevel.android.app.listing;

import android.widget.ImageView;
import android.widget.ProgressBar;

import garnevel.android.app.checkout.FallbackImageCallback;

/** A product cell's image: the spinner goes when it loads; a failure shows the no-image icon. */
class ProgressImageCallback extends FallbackImageCallback {
    ProgressImageCallback(ProductGridAdapter adapter, ProgressBar progressBar, ImageView imageView) {
        super(progressBar, imageView);
    }
}
