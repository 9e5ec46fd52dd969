package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** A product cell's holder: its picture, which shows the no-image icon when it fails to load. */
public class ProductItemHolder extends RecyclerView.ViewHolder {
    final ImageView productImage;

    ProductItemHolder(View view, ImageView productImage) {
        super(view);
        this.productImage = productImage;
    }
}
