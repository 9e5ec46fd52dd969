/*
 * Shows related products in a cart bottom-sheet details section when an RxJava stream emits a
 * Bundle holding them. The section view is the integration model's details object. onNext hides
 * its loading block, shows the product list and binds a horizontal ProductGridAdapter tagged with
 * the checkout analytics label. An error removes that view from the container's parent layout. Any
 * exception in onNext is swallowed, leaving the section as far as the update got.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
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

class RelatedItemsObserver implements Observer<Bundle> {
    final CartBottomSheetFragment.DetailsSection detailsSection;
    final IntegrationsModel integrationsModel;
    final CartBottomSheetFragment.DetailsSection.DetailsSectionContainer container;

    RelatedItemsObserver(CartBottomSheetFragment.DetailsSection detailsSection, IntegrationsModel integrationsModel, CartBottomSheetFragment.DetailsSection.DetailsSectionContainer container) {
        this.detailsSection = detailsSection;
        this.integrationsModel = integrationsModel;
        this.container = container;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // The catch keeps a failed removal, such as a details object that is not a View, from
            // escaping the error handler.
            container.parentLayout.removeView((View) integrationsModel.getDetailsObject());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // There is no attachment check here. If getString throws on a detached fragment, the
            // catch ends the update after the loading block is already hidden.
            View child = (View) integrationsModel.getDetailsObject();
            ((RelativeLayout) child.findViewById(R.id.relativeLayout_loading_modules)).setVisibility(View.GONE);
            // The list is read under the key from R.string.list, and a missing key yields null.
            // There is no emptiness check, unlike ProductListObserver, so an empty list still
            // shows the strip.
            ArrayList<ProductModel> productModels = bundle.getParcelableArrayList(detailsSection.fragment.getString(R.string.list));
            ((RelativeLayout) child.findViewById(R.id.linearLayout_products)).setVisibility(View.VISIBLE);

            RecyclerView productRecyclerView = child.findViewById(R.id.recyclerView_gridProductList);
            productRecyclerView.setLayoutManager(new LinearLayoutManager(detailsSection.fragment.activity, LinearLayoutManager.HORIZONTAL, false));
            productRecyclerView.setHasFixedSize(true);

            // Builds the adapter on the application context, whereas ProductListObserver passes
            // the activity.
            ProductGridAdapter productListAdapter = new ProductGridAdapter(detailsSection.fragment.activity.getApplicationContext(),
                    productModels, integrationsModel.getType(), detailsSection.fragment.getString(R.string.tag_analytics_checkout), null);
            productRecyclerView.setAdapter(productListAdapter);

        } catch (Exception e) {
        }
    }

    @Override
    public void onComplete() {

    }
}
