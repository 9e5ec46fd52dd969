package garnevel.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import c.f.a.C;
import c.f.a.P;

/**
 * Shows the panel image only when the owner's flag is "1"; any other flag hides it.
 */
class ConditionalImageTarget implements P{
    final AnimatedPanelController.PanelHolder holder;
    final AnimatedPanelController owner;

    ConditionalImageTarget(AnimatedPanelController.PanelHolder h, AnimatedPanelController o){
        super();
        holder = h;
        owner = o;
    }

    @Override
    public void a(Bitmap bitmap, C.d_2 from) {
        holder.banner = bitmap;
        // A null bitmap leaves the panel's visibility as it was.
        if(holder.banner!=null){
            // Reads the flag through holder.owner, not this class's owner field; imageFlag must be
            // non-null.
            if(holder.owner.imageFlag.equals("1")){
                holder.owner.panelImage.setVisibility(View.VISIBLE);
                holder.owner.panelImage.setImageBitmap(holder.banner);
            }
            else{
                holder.owner.panelImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void a(Drawable errorDrawable) {

    }

    @Override
    public void b(Drawable placeHolderDrawable) {

    }
}
