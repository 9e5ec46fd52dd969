/*
 * Receives the cart's related-products list and either shows it as a horizontal product strip or
 * removes the related-products section from the fragment's container. onNext and onError both do
 * nothing once the fragment is no longer added, because they use its activity, strings and
 * container. onSubscribe and onComplete are empty, so the subscription is neither kept nor
 * disposed here.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

class CartRelatedProductsObserver implements Observer<ArrayList<ProductModel>> {
    final CartFragment fragment;
    final IntegrationsModel integrations;
    final String integrationId;
    final View view;

    CartRelatedProductsObserver(CartFragment cartFragment, IntegrationsModel integrationsModel, String integrationId, View view) {
        this.fragment = cartFragment;
        this.integrations = integrationsModel;
        this.integrationId = integrationId;
        this.view = view;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(ArrayList<ProductModel> arrayList) {
        // getString and the fragment's activity are only usable while the fragment is attached, so
        // a late result is dropped.
        if (this.fragment.isAdded()) {
            // On success the section view is taken from the integration's details object, while
            // onError uses the view passed to the constructor.
            View view = (View) this.integrations.getDetailsObject();
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.cart_related_loading);
            relativeLayout.setVisibility(View.GONE);
            // A null or empty list removes the whole section from the cart container, so no empty
            // strip stays on screen.
            if (arrayList == null || arrayList.size() <= 0) {
                relativeLayout.setVisibility(View.GONE);
                this.fragment.container.removeView(view);
                return;
            }
            ((RelativeLayout) view.findViewById(R.id.cart_related_products)).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.cart_related_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.fragment.activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            ProductGridAdapter productGridAdapter = new ProductGridAdapter(this.fragment.activity.getApplicationContext(), arrayList, this.integrationId, this.fragment.getString(R.string.tag_analytics_pdp), this.fragment.extraConfig);
            recyclerView.setAdapter(productGridAdapter);
            // Product details are fetched for the received products only when the fragment already
            // holds related items. The callback is handed this observer and the adapter that is
            // now on the list.
            if (this.fragment.relatedItems != null && this.fragment.relatedItems.size() > 0) {
                this.fragment.productLoader.loadProductDetails(this.fragment.activity.getApplicationContext(), arrayList, null, true, new RelatedProductsLoadCallback(this, productGridAdapter));
            }
        }
    }

    @Override
    public void onError(Throwable th) {
        if (this.fragment.isAdded()) {
            ((RelativeLayout) this.view.findViewById(R.id.cart_related_loading)).setVisibility(View.GONE);
            this.fragment.container.removeView(this.view);
        }
    }
}
