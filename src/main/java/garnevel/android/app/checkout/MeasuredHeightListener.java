package garnevel.android.app.checkout;

import android.view.ViewTreeObserver;

class MeasuredHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeFeatureFragment.ProductItemCallbacks.ProductViewHolder holder;
    final HomeFeatureFragment.ProductItemCallbacks owner;

    MeasuredHeightListener(HomeFeatureFragment.ProductItemCallbacks.ProductViewHolder productViewHolder, HomeFeatureFragment.ProductItemCallbacks productItemCallbacks) {
        this.holder = productViewHolder;
        this.owner = productItemCallbacks;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first call, so the height is taken once, from the first layout pass.
        this.holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.holder.itemView.getMeasuredWidth();
        // Stores the item's measured height on the adapter.
        this.holder.callbacks.adapter.measuredHeight = this.holder.itemView.getMeasuredHeight();
    }
}
