package garnevel.android.app.checkout;

/**
 * The retried load of a product page's image (FavouriteImageCallback): the progress bar goes, and a
 * second failure shows the no-image drawable.
 */
class ImageErrorCallback extends FallbackImageCallback {

    ImageErrorCallback(FavouriteImageCallback retry) {
        super(retry.progressBar, retry.imageView);
    }
}
