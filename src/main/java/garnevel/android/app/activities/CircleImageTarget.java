/*
 * Glide target that puts a bitmap into the parent observer's secondImage as a
 * RoundedBitmapDrawable. If loading fails, it uses a fallback drawable resource instead. Both
 * paths make the drawable circular only when the parent's displayMode equals circle, ignoring
 * case; otherwise the bitmap is drawn unrounded.
 */
package garnevel.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class CircleImageTarget extends CustomTarget<Bitmap> {
    final ProductImageObserver parent;

    CircleImageTarget(ProductImageObserver productImageObserver) {
        this.parent = productImageObserver;
    }

    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.parent.activity.context.getResources(), bitmap);
        roundedBitmapDrawable.setCircular(this.parent.displayMode.equalsIgnoreCase("circle"));
        this.parent.secondImage.setImageDrawable(roundedBitmapDrawable);
    }

    public void onLoadCleared(Drawable drawable) {
    }

    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // The fallback resource is decoded by hand so that it gets the same circular treatment as
        // a loaded image.
        Bitmap placeholder = BitmapFactory.decodeResource(this.parent.activity.context.getResources(), 2131231212);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.parent.activity.context.getResources(), placeholder);
        roundedBitmapDrawable.setCircular(this.parent.displayMode.equalsIgnoreCase("circle"));
        this.parent.secondImage.setImageDrawable(roundedBitmapDrawable);
    }
}
