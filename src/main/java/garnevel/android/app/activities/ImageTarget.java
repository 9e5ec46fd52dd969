package garnevel.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.f.a.C;
import c.f.a.P;

/**
 * Keeps the panel holder updated from image results. A failure still refreshes, leaving the
 * previous icon.
 */
class ImageTarget implements P{
    final AnimatedPanelController.PanelHolder holder;
    final AnimatedPanelController owner;

    ImageTarget(AnimatedPanelController.PanelHolder h, AnimatedPanelController o){
        super();
        holder = h;
        owner = o;
    }

    @Override
    public void a(Bitmap bitmap, C.d_2 from) {
        // The icon must be stored before refresh() so the refresh uses the new bitmap.
        holder.icon = bitmap;
        holder.refresh();
    }

    @Override
    public void a(Drawable errorDrawable) {
        holder.refresh();
    }

    @Override
    public void b(Drawable placeHolderDrawable) {

    }
}
