/*
 * Reads the feature's collection id once when the view is built, then fetches that collection
 * through AppDetailsBuilder on every resume and every retry tap. load() checks connectivity first
 * and shows the spinner. On success it replaces the contents of the products list the grid adapter
 * was built on, and AdapterRefreshListener then redraws the grid. The spinner, the error panel and
 * its text are shared by load, its two callbacks and showError, and showError hides the spinner
 * before it shows any message.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import garnevel.android.app.R;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.ProductModel;

/**
 * A feature's products as a grid of the app's product cells (container "CONTAINER_PRODUCT_LIST"
 * with elements_json.list_style "grid"; arguments: "feature_details"): the first page of
 * elements_json.collection_id, fetched again each time the screen is shown; the grid is redrawn
 * through AdapterRefreshListener. Offline or on an error, a message with retry.
 */
public class ProductGridFragment extends BaseFragment {

    /**
     * Changed only in place: the adapter holds this same list, so load swaps its contents rather
     * than assigning a new list.
     */
    private final ArrayList<ProductModel> products = new ArrayList<>();
    private String collectionId = "";
    private ProductGridAdapter adapter;
    private View progress;
    private View errorView;
    private TextView errorText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner_pager, container, false);
        try {
            String details = getArguments() == null ? null : getArguments().getString("feature_details");
            // Missing arguments parse as an empty object. A missing elements_json, or details that
            // are not JSON (caught below), leave collectionId as "".
            JSONObject elements = new JSONObject(details == null ? "{}" : details).optJSONObject("elements_json");
            collectionId = elements == null ? "" : elements.optString("collection_id");
        } catch (Exception e) {
            // A feature without details lists nothing.
        }
        progress = view.findViewById(R.id.home_progress);
        errorView = view.findViewById(R.id.home_error);
        errorText = view.findViewById(R.id.home_error_text);
        // Retry runs the whole load again, connectivity check included.
        view.findViewById(R.id.home_retry).setOnClickListener(v -> load());
        RecyclerView grid = view.findViewById(R.id.home_blocks);
        // Two products per row.
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new ProductGridAdapter(activity, products, "", "", null);
        grid.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also covers the first show, because onResume follows onCreateView, so the first
        // fetch happens here and not in onCreateView.
        load();
    }

    /** The collection's products into the grid. */
    void load() {
        errorView.setVisibility(View.GONE);
        if (!connectivity.isConnected()) {
            showError(getString(R.string.check_internet));
            return;
        }
        progress.setVisibility(View.VISIBLE);
        ResultListener refresher = new AdapterRefreshListener(this, adapter);
        AppDetailsBuilder.getInstance().open(activity, "collection", collectionId, "", new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                progress.setVisibility(View.GONE);
                // Clearing first means a refetch on resume replaces the page instead of appending
                // a second copy of it.
                products.clear();
                products.addAll((ArrayList<ProductModel>) result);
                // Called only after the list holds the new products, so the redraw sees them.
                refresher.onSuccess(result);
                if (products.isEmpty()) {
                    showError(getString(R.string.product_list_empty));
                }
            }

            @Override
            public void onFailure(Object error) {
                refresher.onFailure(error);
                // showError also hides the spinner that was shown when the request started.
                showError(getString(R.string.product_list_unavailable));
            }
        });
    }

    private void showError(String message) {
        progress.setVisibility(View.GONE);
        errorText.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
