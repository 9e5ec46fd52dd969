/*
 * Opens MainActivityContainer on a tap of a gallery image whose tag is not "failed_image", sending
 * a feature descriptor for the images-list container and the tapped position.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;

class ImageClickListener implements View.OnClickListener {
    final ImageGalleryFragment.ImageGridAdapter adapter;
    final ImageGalleryFragment.ImageGridAdapter.ImageViewHolder holder;
    final int position;

    ImageClickListener(ImageGalleryFragment.ImageGridAdapter adapter, ImageGalleryFragment.ImageGridAdapter.ImageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // An image tagged "failed_image" does nothing, and a null tag throws, which the empty
            // catch absorbs.
            if (holder.image.getTag()
                    .equals("failed_image")) {
            } else {
                // The descriptor travels as a JSON string under feature_details, with the
                // container id and the translated explore name as feature_name.
                JSONObject featureDetails = new JSONObject();
                featureDetails.put("container_id",
                        "CONTAINER_IMAGES_LIST");
                featureDetails.put("feature_name",
                        adapter.fragment.getString(R.string.explore));
                Intent intent = new Intent(adapter.fragment.context, MainActivityContainer.class);
                intent.putExtra("feature_details",
                        featureDetails.toString());
                // The adapter position given at construction is sent, not one read at tap time.
                intent.putExtra("position", position);
                adapter.fragment.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
