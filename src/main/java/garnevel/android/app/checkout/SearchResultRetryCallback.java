/*
 * Ends the second load for a search result image by hiding its spinner and showing the image view
 * whether the load worked or not.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * Handles the retried image load in SearchResultImageCallback. On failure it shows the no-image
 * drawable.
 */
class SearchResultRetryCallback implements com.squareup.picasso.Callback {
   /**
    * First-load callback whose progressBar and imageView this one updates.
    */
   final SearchResultImageCallback holder;

   SearchResultRetryCallback(SearchResultImageCallback holder) {
      this.holder = holder;
   }

   public void onError() {
      this.holder.progressBar.setVisibility(View.GONE);
      this.holder.imageView.setVisibility(View.VISIBLE);
      this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
   }

   public void onSuccess() {
      this.holder.progressBar.setVisibility(View.GONE);
      this.holder.imageView.setVisibility(View.VISIBLE);
   }
}
