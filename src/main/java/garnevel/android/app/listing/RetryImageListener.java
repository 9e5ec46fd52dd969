package garnevel.android.app.listing;

import android.widget.ImageView;

import c.f.a.J;

import ru.truba.touchgallery.a_2;

/**
 * On the first load failure, this requests the same url again through the adapter's imageLoader
 * with the a_2 transform at the stored size. Any exception while retrying is swallowed and leaves
 * the view as it is.
 */
class RetryImageListener implements c.f.a.l {
    final String url;
    final int width;
    final int height;
    final ImageView imageView;
    final HomeAdapter adapter;

    RetryImageListener(HomeAdapter homeAdapter, String photoUrl, int itmWidth, int itmHeight, ImageView photoImage) {
        this.adapter = homeAdapter;
        this.url = photoUrl;
        this.width = itmWidth;
        this.height = itmHeight;
        this.imageView = photoImage;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        try {
            J requestBuilder = adapter.imageLoader
                    .a(url);
            a_2 croppingTransform = new a_2(adapter.context, width,
                    height);
            requestBuilder.a(croppingTransform);
            requestBuilder.a(imageView, new FallbackImageListener(this));
        } catch (Exception e) {

        }
    }
}
