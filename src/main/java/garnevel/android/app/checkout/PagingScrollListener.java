/*
 * Loads the next gallery page when scrolling reaches the last image in the shared ImageGalleryData
 * list. While a load is running, or while no page count is known, it does nothing. Online with
 * pages left it calls loadImages. Otherwise it hides the progress bar and shows an end or error
 * message in statusText.
 */
package garnevel.android.app.checkout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ImageGalleryData;

class PagingScrollListener extends RecyclerView.OnScrollListener {
   final ImageGalleryFragment fragment;

   PagingScrollListener(ImageGalleryFragment fragment) {
      super();
      this.fragment = fragment;
   }

   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }

   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // Acts once the last visible photo is the last of the shared image list.
      if (this.fragment.layoutManager.findLastVisibleItemPosition() >= ImageGalleryData.imageList.size() - 1) {
         try {
            // isLoading stops repeated scroll events from starting overlapping loads; totalPages
            // of zero or less blocks all loading.
            if (!this.fragment.isLoading && ImageGalleryData.totalPages > 0) {
               if (this.fragment.statusText.getVisibility() == View.VISIBLE) {
                  this.fragment.statusText.setVisibility(View.GONE);
               }

               if (this.fragment.connectionDetector.isConnected()) {
                  // With totalPages 3, currentPage 3 still loads, while currentPage 4 falls to the
                  // message branch and shows no_more_images.
                  if (ImageGalleryData.currentPage <= ImageGalleryData.totalPages) {
                     // The footer progress shows only when images already exist.
                     if (ImageGalleryData.imageList.size() > 0) {
                        this.fragment.progressBar.setVisibility(View.VISIBLE);
                     }

                     if (this.fragment.statusText.getVisibility() == View.VISIBLE) {
                        this.fragment.statusText.setVisibility(View.GONE);
                     }

                     this.fragment.loadImages("page_scroll");
                  } else {
                     this.fragment.progressBar.setVisibility(View.GONE);
                     this.fragment.statusText.setVisibility(View.VISIBLE);
                     if (ImageGalleryData.currentPage < ImageGalleryData.totalPages) {
                        this.fragment.statusText.setText(R.string.popular_image_end_error);
                     } else {
                        this.fragment.statusText.setText(this.fragment.getString(R.string.no_more_images));
                     }
                  }
               } else {
                  // Offline the error message is shown instead of loading.
                  this.fragment.progressBar.setVisibility(View.GONE);
                  this.fragment.statusText.setVisibility(View.VISIBLE);
                  this.fragment.statusText.setText(R.string.popular_image_end_error);
               }
            }
         } catch (Exception e) {
            // Failures are only printed; scrolling goes on.
            e.printStackTrace();
         }
      }

   }
}
