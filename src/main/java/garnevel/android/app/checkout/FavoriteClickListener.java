/*
 * Product detail click handler that logs the tap, sets the fragment's isAddToCart to false and
 * then calls performProductAction, so the call already sees the cleared flag.
 */
package garnevel.android.app.checkout;

import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;

class FavoriteClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    FavoriteClickListener(ProductDetailFragment Fragment) {
        this.fragment = Fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.log(fragment.logTag + "mTxtFavorite-setOnClickListener");
        fragment.isAddToCart = false;
        fragment.performProductAction();
    }
}
