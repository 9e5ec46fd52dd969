package garnevel.android.app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** A sticker's image: its spinner goes either way; a sticker that fails to load is hidden. */
class StickerImageCallback implements com.squareup.picasso.Callback {
    final ImageView stickerIcon;
    final ProgressBar progressBar;

    StickerImageCallback(ProductGridAdapter adapter, ImageView stickerIcon, ProgressBar progressBar) {
        this.stickerIcon = stickerIcon;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        stickerIcon.setVisibility(View.GONE);
    }
}
