package garnevel.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.codeforvictory.android.superimageview.SuperImageView;
import com.mikelau.croperino.R;

/**
 * Glide target that shows a loaded product image. It hides the progress bar and shapes the bitmap
 * by imageShape: circle crops it round, and any other shape wraps it in a RoundedBitmapDrawable. A
 * bitmap under 150 pixels on both sides is first scaled up to sizes taken from dimension
 * resources. When the load is cleared, a no-image icon is shown instead, made circular for the
 * circle shape.
 */
class ProductImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // equals is called on imageShape, so it must not be null; "circle" matches
        // case-sensitively, unlike landscape and portrait below.
        if (imageShape.equals("circle")) {
            // Scaling happens only when both width and height are under 150; a 100x200 bitmap is
            // left as it is.
            if (resource.getWidth() < 150 && resource.getHeight() < 150) {
                int mHeight = (int) activity.getResources().getDimension(2131165860);
                int mWidth = (int) activity.getResources().getDimension(2131165860);
                resource = Bitmap.createScaledBitmap(resource, mWidth, mHeight, false);
            }
            // Scaling uses no filtering (false), so an upscaled small image looks blocky before it
            // is cropped round.
            Bitmap circularCropped = activity.productUtils.getCircularBitmap(resource);
            imageView.setImageBitmap(circularCropped);
            imageView.invalidate();

        } else {
            // Small bitmaps whose shape is neither landscape nor portrait are not scaled.
            if (resource.getWidth() < 150 && resource.getHeight() < 150) {
                if (imageShape.equalsIgnoreCase("landscape")) {
                    int mHeight = (int) activity.getResources().getDimension(2131165857);
                    // Landscape gets a width of twice its height, both taken from the same
                    // dimension.
                    int mWidth = (int) activity.getResources().getDimension(2131165857) * 2;

                    resource = Bitmap.createScaledBitmap(resource, mWidth, mHeight, false);

                } else if (imageShape.equalsIgnoreCase("portrait")) {
                    int mWidth = (int) activity.getResources().getDimension(2131165862);

                    // Portrait takes its width and its doubled height from two different
                    // dimensions.
                    resource = Bitmap.createScaledBitmap(resource, mWidth, (int) activity.getResources().getDimension(2131165855) * 2, false);
                }
            }
            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(activity.context.getResources(), resource);
            imageView.setImageDrawable(dr);
            imageView.invalidate();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // The placeholder icon is decoded from resources again on every clear.
        Bitmap icon = BitmapFactory.decodeResource(activity.context.getResources(), R.drawable.icon_product_no_image);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(activity.context.getResources(), icon);
        if (imageShape.equals("circle")) {
            dr.setCircular(true);
        }
        imageView.setImageDrawable(dr);
    }

    final ProductDetailsActivity activity;
    final ProgressBar progressBar;
    final SuperImageView imageView;
    final String imageShape;

    ProductImageTarget(ProductDetailsActivity activity, ProgressBar progressBar, SuperImageView gridImageView, String imageShape) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageView = gridImageView;
        this.imageShape = imageShape;
    }

}
