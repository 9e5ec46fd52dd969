/*
 * Picasso callback for one product image. Success hides the progress bar and shows the image.
 * Failure does the same and also paints a white background and shows the no-image placeholder.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ProductImageLoadListener implements com.squareup.picasso.Callback {
   final ProductImageHolder owner;
   final ImageView imageView;
   final ProgressBar progressBar;

   ProductImageLoadListener(ProductImageHolder owner, ImageView imageView, ProgressBar progressBar) {
      this.owner = owner;
      this.imageView = imageView;
      this.progressBar = progressBar;
   }

   @Override
   public void onError() {
      // Either outcome ends the loading state, so the bar is hidden once the request settles.
      this.progressBar.setVisibility(View.GONE);
      this.imageView.setVisibility(View.VISIBLE);
      this.imageView.setBackgroundColor(this.owner.getResources().getColor(R.color.white));
      this.imageView.setImageResource(R.drawable.icon_product_no_image);
   }

   @Override
   public void onSuccess() {
      this.imageView.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
   }
}
