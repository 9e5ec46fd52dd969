/*
 * One-shot layout listener that stores a product row item's measured height on the adapter reached
 * through the holder's callbacks.
 */
package garnevel.android.app.checkout;

import android.view.ViewTreeObserver;

class MeasuredHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeFeatureFragment.ProductRowAdapter.ProductViewHolder holder;
    final HomeFeatureFragment.ProductRowAdapter owner;

    MeasuredHeightListener(HomeFeatureFragment.ProductRowAdapter.ProductViewHolder productViewHolder, HomeFeatureFragment.ProductRowAdapter productItemCallbacks) {
        this.holder = productViewHolder;
        this.owner = productItemCallbacks;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first means only the first layout pass after registration writes
        // the height. Later passes cannot overwrite it.
        this.holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.holder.itemView.getMeasuredWidth();
        this.holder.callbacks.adapter.measuredHeight = this.holder.itemView.getMeasuredHeight();
    }
}
