/*
 * Picasso target that stores a loaded bitmap as the panel holder's banner. It shows that bitmap in
 * the holder owner's panel image only when that owner's imageFlag equals "1", and hides the image
 * for any other flag.
 */
package garnevel.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ConditionalImageTarget implements Target{
    final AnimatedPanelController.PanelHolder holder;
    final AnimatedPanelController owner;

    ConditionalImageTarget(AnimatedPanelController.PanelHolder holder, AnimatedPanelController owner){
        super();
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The bitmap is stored before the null check, so a null result still replaces
        // holder.banner.
        holder.banner = bitmap;
        if(holder.banner!=null){
            // equals is called on imageFlag, so the flag must be non-null here; "0" or "" hides
            // the image.
            if(holder.owner.imageFlag.equals("1")){
                holder.owner.panelImage.setVisibility(View.VISIBLE);
                holder.owner.panelImage.setImageBitmap(holder.banner);
            }
            else{
                holder.owner.panelImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A failed load leaves the stored banner and the panel image's visibility as they were.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
