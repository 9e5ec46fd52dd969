/*
 * Opens the full-screen gallery from a product details image: on click it gathers the usable URLs
 * of the adapter's plain images, finds where the pager's current image falls in that list, and
 * starts ProductFullScreenActivity with both. The clicked position is only logged.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import garnevel.android.app.bridge.AnalyticsLogger;

class ProductImageClickListener implements View.OnClickListener {
    final ProductDetailsActivity.ImagePagerAdapter adapter;

    final int position;

    ProductImageClickListener(ProductDetailsActivity.ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> imageList = new ArrayList<>();
        // Only entries with a null type are kept; each adds its original URL, or its src URL when
        // the original is empty, and entries with neither are dropped.
        for (int i = 0; i < adapter.images.size(); i++) {
            if (adapter.images.get(i).getType() == null) {
                String imageUrl = adapter.images.get(i).getOriginalSrc();

                if (!TextUtils.isEmpty(imageUrl)) {
                    imageList.add(imageUrl);
                } else {
                    imageUrl = adapter.images.get(i).getSrc();

                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageList.add(imageUrl);
                    }
                }
            }
        }

        AnalyticsLogger.log("PDPg-ViewPagerAdapter-onClick-image-position-" + position);

        // Nothing opens when no image has a usable URL.
        if (imageList.size() > 0) {

            // The pager index points into the unfiltered images, so its URL is matched by value,
            // case-insensitively, to find the index within imageList.
            String imageLink = adapter.images.get(adapter.activity.imagePager.getCurrentItem()).getOriginalSrc();

            int clickedPosition = 0;

            if (TextUtils.isEmpty(imageLink))
                imageLink = adapter.images.get(adapter.activity.imagePager.getCurrentItem()).getSrc();

            // Open the full screen gallery at the last image matching the current page
            if (!TextUtils.isEmpty(imageLink)) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (!TextUtils.isEmpty(imageList.get(i))) {
                        // Example: images [A, an item with a type, B] with the pager on index 2
                        // give link B and imageList [A, B], so clickedPosition is 1; with no match
                        // it stays 0.
                        if (imageList.get(i).equalsIgnoreCase(imageLink))
                            clickedPosition = i;
                    }
                }
            }

            Intent intent = new Intent(adapter.activity, ProductFullScreenActivity.class);
            intent.putExtra("position", clickedPosition);
            intent.putStringArrayListExtra("imageUrls", imageList);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.popup_dialog_fade_in, R.anim.popup_dialog_fade_out);
        }
    }
}
