/*
 * Picasso callback for one search result image. Success hides the spinner and shows the image.
 * Failure starts a second load with a center crop sized to the view.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Callback for the first image load. On error it retries once from imageInfo.getSrc(), and
 * SearchResultRetryCallback handles that result.
 */
class SearchResultImageCallback implements com.squareup.picasso.Callback {
   final SearchFragment fragment;
   final ProgressBar progressBar;
   /**
    * Also read by the retry callback, together with progressBar, to update the same row.
    */
   final ImageView imageView;
   final com.squareup.picasso.Picasso imageLoader;
   final ImageInfo imageInfo;
   final int position;
   final int count;

   SearchResultImageCallback(SearchFragment fragment, ProgressBar bar, ImageView view, com.squareup.picasso.Picasso imageLoader, ImageInfo info, int position, int count) {
      this.fragment = fragment;
      this.progressBar = bar;
      this.imageView = view;
      this.imageLoader = imageLoader;
      this.imageInfo = info;
      this.position = position;
      this.count = count;
   }

   public void onError() {
      com.squareup.picasso.RequestCreator creator = this.imageLoader.load(this.imageInfo.getSrc());
      // Uses the view's current width and height, so the crop matches the space the view already
      // takes.
      creator.transform(new ru.truba.touchgallery.CenterCropTransformation(this.fragment.activity, this.imageView.getWidth(), this.imageView.getHeight()));
      creator.into(this.imageView, new SearchResultRetryCallback(this));
   }

   public void onSuccess() {
      this.progressBar.setVisibility(View.GONE);
      this.imageView.setVisibility(View.VISIBLE);
   }
}
