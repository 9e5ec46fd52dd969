package garnevel.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ImageInfo;

import ru.truba.touchgallery.a_2;

/**
 * Image load callback for the product screen. On failure it retries with imageInfo.getSrc() before
 * showing the no-image drawable.
 */
class ProductImageCallback2 implements c.f.a.l {
    final ProductActivity activity;

    final ProgressBar progressBar;

    final c.f.a.C requestCreator;

    final ImageInfo imageInfo;

    final int width;
    final int height;
    final ImageView imageView;

    final boolean fit;

    ProductImageCallback2(ProductActivity activity, ProgressBar progressBar, c.f.a.C requestCreator, ImageInfo imageInfo, int width, int height, ImageView imageView,
                          boolean fit) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.requestCreator = requestCreator;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.fit = fit;
    }

    @Override
    public void onError() {
        // The second attempt is built from requestCreator, using the getSrc() URL and an a_2
        // transform sized width by height.
        c.f.a.J fallback = requestCreator.a(imageInfo.getSrc());
        fallback.a(new a_2(activity, width, height));
        // The progress bar is hidden whether the retry succeeds or fails, and a failure shows the
        // placeholder drawable.
        fallback.a(imageView, new c.f.a.l() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        });
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
