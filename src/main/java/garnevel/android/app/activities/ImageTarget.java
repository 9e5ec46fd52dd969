/*
 * Picasso target that stores a loaded bitmap as the panel holder's icon and then asks the holder
 * to refresh. A failed load also triggers a refresh, so the panel is redrawn in both cases.
 */
package garnevel.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ImageTarget implements Target{
    final AnimatedPanelController.PanelHolder holder;
    final AnimatedPanelController owner;

    ImageTarget(AnimatedPanelController.PanelHolder holder, AnimatedPanelController owner){
        super();
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        holder.icon = bitmap;
        holder.refresh();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        holder.refresh();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
