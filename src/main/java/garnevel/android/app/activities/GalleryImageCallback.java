package garnevel.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

import ru.truba.touchgallery.a_2;

/**
 * Load callback for a gallery image. Only a successful load hides the progress bar, so it stays
 * visible after an error.
 */
class GalleryImageCallback implements c.f.a.l {
    private final int width;
    private final int height;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final ImageInfo imageInfo;
    private final SearchProductNewActivity activity;
    private final c.f.a.C requestCreator;

    GalleryImageCallback(SearchProductNewActivity activity, ProgressBar progressBar,
                         c.f.a.C requestCreator, ImageInfo imageInfo,
                         int width, int height, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.requestCreator = requestCreator;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // On failure, loads the image's source again through requestCreator, with a_2 given the
        // stored width and height, and reports through ImageLoadCallback3.
        c.f.a.J jCreator = requestCreator.a(imageInfo.getSrc());
        jCreator.a(new a_2(activity, width, height));
        jCreator.a(imageView, new ImageLoadCallback3(this));
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
