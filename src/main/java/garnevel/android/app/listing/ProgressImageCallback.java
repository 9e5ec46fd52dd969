package garnevel.android.app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

/** A product cell's image: the spinner goes when it loads; a failure shows the no-image icon. */
class ProgressImageCallback implements com.squareup.picasso.Callback {
    final ProductGridAdapter adapter;
    final ProgressBar progressBar;
    final ImageView imageView;

    ProgressImageCallback(ProductGridAdapter adapter, ProgressBar progressBar, ImageView imageView) {
        this.adapter = adapter;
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
