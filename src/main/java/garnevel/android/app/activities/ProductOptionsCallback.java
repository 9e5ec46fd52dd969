package garnevel.android.app.activities;

import plobalapps.android.baselib.listeners.ResultCallback;

/**
 * The options picker's answer for a search result: the chosen variant's cart line goes to the
 * cart as the result's add button sends it (SearchCartCallback).
 */
class ProductOptionsCallback implements ResultCallback {
    final SearchProductCallback outer;

    ProductOptionsCallback(SearchProductCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object item) {
        new SearchCartCallback(outer.owner, outer.position).onSuccess(item);
    }

    @Override
    public void onFailure(Object error) {
    }
}
