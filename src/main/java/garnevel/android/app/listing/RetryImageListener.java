package garnevel.android.app.listing;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * On the first load failure, this requests the same url again through the adapter's imageLoader
 * cropped to the stored size. Any exception while retrying is swallowed and leaves
 * the view as it is.
 */
class RetryImageListener implements com.squareup.picasso.Callback {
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
            RequestCreator requestBuilder = adapter.imageLoader
                    .load(url);
            requestBuilder.resize(width, height).centerCrop();
            requestBuilder.into(imageView, new FallbackImageListener(this));
        } catch (Exception e) {

        }
    }
}
