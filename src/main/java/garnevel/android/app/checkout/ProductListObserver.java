/*
 * Fills a horizontal product strip in a cart bottom-sheet details section when an RxJava product
 * query emits. The strip's view is the integration model's details object. With results, it hides
 * that view's loading block, shows the product list and binds a ProductGridAdapter tagged with the
 * product-detail analytics label. A null or empty result removes the details-object view from the
 * container's parent layout. An error removes the separately passed loadingView. onNext does
 * nothing once the fragment is detached.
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

class ProductListObserver implements Observer<ArrayList<ProductModel>>{
    final CartBottomSheetFragment.DetailsSection detailsSection;
    final IntegrationsModel integrationsModel;
    final CartBottomSheetFragment.DetailsSection.DetailsSectionContainer container;
    /**
     * The view removed on error; onNext works on the details-object view instead.
     */
    final View loadingView;

    ProductListObserver(CartBottomSheetFragment.DetailsSection detailsSection, IntegrationsModel integrationsModel, CartBottomSheetFragment.DetailsSection.DetailsSectionContainer container, View loadingView) {
        this.detailsSection = detailsSection;
        this.integrationsModel = integrationsModel;
        this.container = container;
        this.loadingView = loadingView;
    }

    @Override
    public void onError(Throwable e) {
        ((RelativeLayout) loadingView.findViewById(R.id.relativeLayout_loading_modules)).setVisibility(View.GONE);
        // Hides the inner loading block first, then removes the whole loadingView from the parent
        // layout.
        container.parentLayout.removeView(loadingView);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        // Results can arrive after the fragment is detached, and getString must not be used then.
        if (!detailsSection.fragment.isAdded()) {
            return;
        }

        // The details object must be a View or the cast throws. Nothing in onNext catches
        // exceptions.
        View child = (View) integrationsModel.getDetailsObject();
        ((RelativeLayout) child.findViewById(R.id.relativeLayout_loading_modules)).setVisibility(View.GONE);

        // Only a non-empty list shows the strip. For example, an empty list of size 0 takes the
        // else branch and drops the section view.
        if (productModels != null && productModels.size() > 0) {
            ((RelativeLayout) child.findViewById(R.id.linearLayout_products)).setVisibility(View.VISIBLE);

            RecyclerView productRecyclerView = child.findViewById(R.id.recyclerView_gridProductList);
            // A horizontal, non-reversed list built on the fragment's activity.
            productRecyclerView.setLayoutManager(new LinearLayoutManager(detailsSection.fragment.activity, LinearLayoutManager.HORIZONTAL, false));
            // Tells RecyclerView that adapter changes do not change the list's own size.
            productRecyclerView.setHasFixedSize(true);

            ProductGridAdapter productListAdapter = new ProductGridAdapter(detailsSection.fragment.activity,
                    productModels, integrationsModel.getType(), detailsSection.fragment.getString(R.string.tag_analytics_pdp), null);
            productRecyclerView.setAdapter(productListAdapter);

        } else {
            // Removes the details-object view, not loadingView, so the section disappears
            // entirely.
            container.parentLayout.removeView(child);
        }
    }

    @Override
    public void onComplete() {

    }
}
