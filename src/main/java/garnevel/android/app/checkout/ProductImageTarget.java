/*
 * Glide target that places a product image into a variant picker's image view, shaped by the shape
 * string. Images under 150 pixels on both sides are first scaled up to swatch dimensions; circles
 * are then cropped by the dialog's option resolver, and other shapes are wrapped in a rounded
 * bitmap drawable. Clearing the load shows a no-image placeholder instead.
 */
package garnevel.android.app.checkout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.codeforvictory.android.superimageview.SuperImageView;
import com.mikelau.croperino.R;

class ProductImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    final VariantPickerDialog owner;
    final ProgressBar progressBar;
    final SuperImageView imageView;
    final String shape;

    ProductImageTarget(VariantPickerDialog owner, ProgressBar progressBar, SuperImageView imageView, String shape) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.shape = shape;
    }

    /**
     * The placeholder argument is not used; the product no-image icon is decoded and shown in its
     * place.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Bitmap placeholders = BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.icon_product_no_image);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(owner.activity.getResources(), placeholders);
        // Only the exact lowercase "circle" is made circular.
        if (shape.equals("circle")) {
            drawable.setCircular(true);
        }
        imageView.setImageDrawable(drawable);

    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // Progress is hidden and the image shown before any scaling.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (shape.equals("circle")) {
            // Upscale small images before cropping them to a circle
            if (resource.getWidth() < 150 && resource.getHeight() < 150) {
                // Both sides must be under 150, so a 100x200 image is left as is; a qualifying
                // image becomes a swatch_large_size square, scaled without filtering.
                int dimen = (int) owner.getResources().getDimension(R.dimen.swatch_large_size);
                resource = Bitmap.createScaledBitmap(resource,
                        (int) owner.getResources().getDimension(R.dimen.swatch_large_size),
                        dimen,
                        false);
            }
            // Cropping runs after the upscale, so the circle is cut from the enlarged bitmap.
            resource = owner.optionResolver.getCircularBitmap(resource);
            imageView.setImageBitmap(resource);
            imageView.invalidate();
        } else {
            // Same 150 pixel rule for non-circle shapes; shapes other than landscape and portrait
            // keep their size.
            if (resource.getWidth() < 150 && resource.getHeight() < 150) {
                if (shape.equalsIgnoreCase("landscape")) {
                    // Landscape is twice swatch_rect_size wide and swatch_rect_size high; each
                    // dimen is truncated to int before doubling, so 40 pixels gives 80x40.
                    resource = Bitmap.createScaledBitmap(resource,
                            (int)owner.getResources().getDimension(R.dimen.swatch_rect_size) * 2,
                            (int) owner.getResources().getDimension(R.dimen.swatch_rect_size),
                            false);
                } else if (shape.equalsIgnoreCase("portrait")) {
                    // Portrait is swatch_rect_large_size wide and twice swatch_medium_size high.
                    resource = Bitmap.createScaledBitmap(resource,
                            (int) owner.getResources().getDimension(R.dimen.swatch_rect_large_size),
                            (int) owner.getResources().getDimension(R.dimen.swatch_medium_size) * 2,
                            false);
                }
            }
            // No corner radius or circular flag is set on this drawable.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(owner.activity.getResources(), resource);
            imageView.setImageDrawable(drawable);
            imageView.invalidate();
        }
    }

}
