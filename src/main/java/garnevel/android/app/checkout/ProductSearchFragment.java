/*
 * Runs one search per view. onCreateView reads the query, asks ProductSearchHandler for the first
 * page of results and, on the main thread, appends them to the list the adapter reads. It then
 * shows or hides the single message view. Each row's title is filled by analyticsConfig, and its
 * share view gets a ShareProductClickListener bound to that row's holder and product. The pending
 * search is held in a CompositeDisposable that onDestroyView clears.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.handlers.search.ProductSearchHandler;
import garnevel.android.app.R;
import garnevel.android.app.bridge.ShareTracker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.AppSettings;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The store's products for the search words of the argument "query", each with its title and a
 * share action (ShareProductClickListener); "no result" when none match.
 */
public class ProductSearchFragment extends BaseFragment {

    /**
     * Results asked for per search; only page 1 is requested.
     */
    static final int PAGE_SIZE = 20;

    final String logTag = "SrchPg-";
    AppSettings appUtility;
    ShareTracker shareTracker;

    private final List<ProductModel> products = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appUtility = settings;
        shareTracker = ShareTracker.getInstance(activity);
        View root = inflater.inflate(R.layout.fragment_product_search, container, false);
        RecyclerView list = root.findViewById(R.id.product_search_results);
        TextView message = root.findViewById(R.id.product_search_message);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ResultsAdapter());
        // Missing arguments or a missing key search for "".
        String query = getArguments() == null ? "" : getArguments().getString("query", "");
        // Runs once per view built, not on resume, so returning to the screen does not search
        // again.
        disposables.add(new ProductSearchHandler(activity).search(query, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The result's object1 is taken as the product list and appended, then the
                    // adapter is told to redraw.
                    products.addAll((ArrayList<ProductModel>) model.object1);
                    list.getAdapter().notifyDataSetChanged();
                    // The no-result text is set on every success, but the message is shown only
                    // when no products came back.
                    message.setText(R.string.search_no_result);
                    message.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                }, error -> {
                    // Any error shows the connectivity message, whatever its cause.
                    message.setText(R.string.check_internet);
                    message.setVisibility(View.VISIBLE);
                }));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Disposes the pending search so its callbacks do not touch the views of a destroyed
        // layout.
        disposables.clear();
        super.onDestroyView();
    }

    /** A result's row: its title and share action. */
    class ResultViewHolder extends RecyclerView.ViewHolder {
        /**
         * A reference to the fragment that owns this row.
         */
        final ProductSearchFragment outer = ProductSearchFragment.this;
        final TextView title;
        final View share;

        ResultViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.product_search_title);
            share = view.findViewById(R.id.product_action_LinearLayout);
        }
    }

    private class ResultsAdapter extends RecyclerView.Adapter<ResultViewHolder> {

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_search_result, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            ProductModel product = products.get(position);
            // analyticsConfig fills the title view from the product.
            analyticsConfig.loadProductTitle(product, holder.title);
            // Rebound on every bind, so a recycled row shares the product it now shows.
            holder.share.setOnClickListener(new ShareProductClickListener(holder, product));
        }

        @Override
        public int getItemCount() {
            // Read live from the list that the search callback appends to.
            return products.size();
        }
    }
}
