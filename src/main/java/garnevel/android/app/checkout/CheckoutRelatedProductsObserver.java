/*
 * Receives, on the main thread, the product list for one related-products strip.
 * CheckoutFragment.showIntegrations inflated that strip, added it to its container and stored it
 * as the integration's details object. Every outcome first hides the strip's loader. A non-empty
 * list fills the strip's horizontal recycler with a ProductGridAdapter and makes it visible, while
 * a null or empty list, or an error, removes the strip from the fragment's container. Nothing
 * happens once the fragment is no longer added.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

class CheckoutRelatedProductsObserver implements io.reactivex.Observer<ArrayList<ProductModel>> {

    CheckoutRelatedProductsObserver(CheckoutFragment fragment, IntegrationsModel details, String analyticsSource, View rootView) {
        super();
        this.fragment = fragment;
        this.details = details;
        this.analyticsSource = analyticsSource;
        this.rootView = rootView;
    }

    private final CheckoutFragment fragment;
    private final IntegrationsModel details;
    private final String analyticsSource;
    /**
     * The same strip view that details carries as its details object. onNext reads the strip from
     * details, while onError uses this field.
     */
    private final View rootView;

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ArrayList<ProductModel> productModelArrayList) {
        if(fragment.isAdded()) {
            View rootView = (View) details.getDetailsObject();
            RelativeLayout prgsBar = (RelativeLayout) rootView.findViewById(R.id.re_loader_relativelayout);
            prgsBar.setVisibility(View.GONE);

            // A null or empty answer leaves nothing to show, so the whole strip, title included,
            // is taken out of the container instead of being left blank.
            if (productModelArrayList != null && productModelArrayList.size() > 0) {
                RelativeLayout recomList = (RelativeLayout) rootView.findViewById(R.id.rel_horizontal_reccomended_list);
                recomList.setVisibility(View.VISIBLE);

                RecyclerView prodList = (RecyclerView) rootView.findViewById(R.id.rel_horizontal_reccomended_recycler);
                // Horizontal, so the products scroll sideways inside the strip. Fixed size tells
                // the recycler that adapter changes do not alter its own dimensions.
                prodList.setLayoutManager(new LinearLayoutManager(fragment.activity.getApplicationContext(),
                        LinearLayoutManager.HORIZONTAL, false));
                prodList.setHasFixedSize(true);

                ProductGridAdapter productGridAdapter = new ProductGridAdapter(fragment.activity.getApplicationContext(),
                        productModelArrayList, analyticsSource, fragment.getString(R.string.tag_analytics_pdp), null);
                prodList.setAdapter(productGridAdapter);
            } else {
                fragment.container.removeView(rootView);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failure removes the strip just as an empty answer does, after hiding its loader.
        if(fragment.isAdded()) {
            RelativeLayout prgsBar = (RelativeLayout) rootView.findViewById(R.id.re_loader_relativelayout);
            prgsBar.setVisibility(View.GONE);
            fragment.container.removeView(rootView);
        }
    }

    @Override
    public void onComplete() {

    }
}
