/*
 * Glide bitmap target that draws into a HomeAdapter row's ImageView, shaped by the adapter's
 * imageShape: "circle" wraps the bitmap in a circular RoundedBitmapDrawable, while any other value
 * sets it as it is. A failed load follows the same rule with a fixed drawable resource, which is
 * decoded to a bitmap first only in the circle case so that it can be rounded. Clearing the load
 * does nothing, so the view keeps whatever it last showed.
 */
package garnevel.android.app.listing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.mikelau.croperino.R;

class ImageLoadTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    final HomeAdapter.HomeViewHolder holder;

    ImageLoadTarget(HomeAdapter homeAdapter, HomeAdapter.HomeViewHolder holder) {
        super();
        this.outer = homeAdapter;
        this.holder = holder;
    }

    final HomeAdapter outer;

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Calling equals on imageShape requires the adapter to have set it to a non-null value.
        if (outer.imageShape.equals("circle")) {
            Bitmap myBitmap = BitmapFactory.decodeResource(outer.context.getResources(), R.drawable.ima);
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(outer.context.getResources(), myBitmap);
            drawable.setCircular(true);
            holder.imageView.setImageDrawable(drawable);
        } else {
            holder.imageView.setImageResource(R.drawable.ima);
        }
    }

    @Override
    public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        if (outer.imageShape.equals("circle")) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(outer.context.getResources(), resource);
            drawable.setCircular(true);
            holder.imageView.setImageDrawable(drawable);
        } else {
            holder.imageView.setImageBitmap(resource);
        }
    }
}
