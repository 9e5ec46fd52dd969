package garnevel.android.app.checkout;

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
      this.progressBar.setVisibility(8);
      this.imageView.setVisibility(0);
      this.imageView.setBackgroundColor(this.owner.getResources().getColor(R.color.white));
      this.imageView.setImageResource(R.drawable.icon_product_no_image);
   }

   @Override
   public void onSuccess() {
      this.imageView.setVisibility(0);
      this.progressBar.setVisibility(8);
   }
}
