/*
 * Shows the checkout page's progress bar and runs a GraphQL query built from searchText. The query
 * runs on an IO thread, and its result is delivered on the main thread to a CartUpdateObserver.
 * That observer receives this runnable, so it can reach the bridge, its fragment and params. run
 * touches views, so it must be called on the main thread.
 */
package garnevel.android.app.checkout;

import android.view.View;

import ecommerce.plobalapps.shopify.api.graph.query.GraphQueryRequest;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

class ProductLoadRunnable implements Runnable {


    final JSONObject params;
    final String searchText;

    final PaymentWebFragment.CheckoutJsBridge host;

    ProductLoadRunnable(PaymentWebFragment.CheckoutJsBridge host, String searchText, JSONObject params) {
        this.host = host;
        this.searchText = searchText;
        this.params = params;
    }

    @Override
    public void run() {
        // bringToFront draws the bar above its sibling views, so the web content does not hide it.
        host.fragment.progressBar.bringToFront();
        host.fragment.progressBar.setVisibility(View.VISIBLE);

        // The application context is passed instead of the fragment's host context.
        new GraphQueryRequest(SDKUtility.graphClient(), host.fragment.hostContext.getApplicationContext())
                .query(searchText)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CartUpdateObserver(ProductLoadRunnable.this));
    }

}
