package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Callback for the first image load. On error it retries once from imageInfo.getSrc(), and
 * ProductImageCallback4 handles that result.
 */
class ProductImageLoadCallback2 implements c.f.a.l {
   final SearchFragment adapter;
   final ProgressBar progressBar;
   final ImageView imageView;
   final c.f.a.C imageLoader;
   final ImageInfo imageInfo;
   final int position;
   final int count;

   ProductImageLoadCallback2(SearchFragment adapter, ProgressBar bar, ImageView view, c.f.a.C imageLoader, ImageInfo info, int position, int count) {
      this.adapter = adapter;
      this.progressBar = bar;
      this.imageView = view;
      this.imageLoader = imageLoader;
      this.imageInfo = info;
      this.position = position;
      this.count = count;
   }

   /**
    * The progress bar stays visible during the retry.
    */
   public void onError() {
      c.f.a.J creator = this.imageLoader.a(this.imageInfo.getSrc());
      creator.a(new ru.truba.touchgallery.a_2(this.adapter.activity, this.position, this.count));
      creator.a(this.imageView, new ProductImageCallback4(this));
   }

   /**
    * Success swaps the progress bar for the image.
    */
   public void onSuccess() {
      this.progressBar.setVisibility(View.GONE);
      this.imageView.setVisibility(View.VISIBLE);
   }
}
