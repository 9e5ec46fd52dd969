/*
 * Observes an integration's recommended products for the payment result screen. onNext fills the
 * strip's RecyclerView with a horizontal ProductGridAdapter tagged with the integration's type,
 * and sends an empty or null list to onError. onError removes the integration's view from the
 * holder's container; that view is the one passed to the four-argument constructor or, without
 * one, the integration's details object.
 */
package garnevel.android.app.checkout;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garnevel.android.app.R;
import garnevel.android.app.listing.ProductGridAdapter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The products an integration recommends on the payment result: shown in a horizontal strip in
 * the integration's view; with none, or on an error, the view leaves the integrations row.
 */
class LimespotCallback implements Observer<ArrayList<ProductModel>> {
    final PaymentResultFragment.PaymentResultAdapter adapter;
    final IntegrationsModel integration;
    final PaymentResultFragment.PaymentResultAdapter.IntegrationViewHolder holder;
    private final View itemView;

    LimespotCallback(PaymentResultFragment.PaymentResultAdapter adapter, IntegrationsModel integration,
                     PaymentResultFragment.PaymentResultAdapter.IntegrationViewHolder holder) {
        // Passes a null view, so view() falls back to the integration's details object.
        this(adapter, integration, holder, null);
    }

    LimespotCallback(PaymentResultFragment.PaymentResultAdapter adapter, IntegrationsModel integration,
                     PaymentResultFragment.PaymentResultAdapter.IntegrationViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.integration = integration;
        this.holder = holder;
        this.itemView = itemView;
    }

    private View view() {
        return itemView != null ? itemView : (View) integration.getDetailsObject();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        if (products == null || products.isEmpty()) {
            // onError never reads its argument, so null here only triggers the view's removal.
            onError(null);
            return;
        }
        PaymentResultFragment fragment = adapter.fragment;
        RecyclerView strip = view().findViewById(R.id.recyclerView_gridProductList);
        // Horizontal and not reversed, so the products scroll sideways in the order received.
        strip.setLayoutManager(new LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new ProductGridAdapter(fragment.activity, products, integration.getType(),
                fragment.getString(R.string.tag_analytics_checkout), null));
    }

    @Override
    public void onError(Throwable e) {
        // The container loses the view, so the integration takes no space when it has nothing to
        // show.
        holder.container.removeView(view());
    }

    @Override
    public void onComplete() {
    }
}
