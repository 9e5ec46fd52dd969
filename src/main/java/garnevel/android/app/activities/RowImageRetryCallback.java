/*
 * Picasso callback for a retried row image load that reads its views and cache flag from the
 * parent ImageLoadCallback. Success hides the progress bar, and failure hides it and shows the
 * no-image placeholder.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class RowImageRetryCallback implements com.squareup.picasso.Callback{

    final ImageLoadCallback parent;
    RowImageRetryCallback(ImageLoadCallback parent){this.parent = parent;}

    @Override
    public void onSuccess() {
        parent.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // Without caching, a gray background is also set behind the placeholder.
        if (!parent.cacheEnabled) {
            parent.imageView.setBackgroundColor(parent.activity.getResources()
                    .getColor(R.color.image_background_gray));
        }
        if(parent.progressBar!=null)
            parent.progressBar.setVisibility(View.GONE);
        parent.imageView.setImageResource(R.drawable.icon_product_no_image);

    }


}
