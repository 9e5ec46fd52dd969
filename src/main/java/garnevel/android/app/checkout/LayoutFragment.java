/*
 * Loads a collection's products each time the page resumes, passes the result to
 * ProductUpdateObserver, and renders it through LayoutPagerAdapter as up to two blocks: a
 * two-column product grid and, when reviewList is non-empty, a review list. load builds a
 * ConfigModel off the main thread from the first 20 products; with tap_to_refresh on and products
 * already shown, it keeps the shown list in object1, parks the fresh one in object3 and flags
 * whether the product ids differ. The package-visible fields reviews, reviewList and tapToRefresh
 * are read in this class but never assigned by it, and the refresh button feeds newUpdates through
 * updateProducts. Every request goes into one CompositeDisposable that onDestroyView clears.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import ecommerce.plobalapps.shopify.usecases.reviews.GetReviewsUseCase;
import garnevel.android.app.R;
import garnevel.android.app.listing.ProductGridAdapter;
import garnevel.android.app.listing.ReviewAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listeners.ResultCallback;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.integrations.ReviewlistModel;

/**
 * A feature's layout page (container "CONTAINER_PRODUCT_LIST" with elements_json.list_style
 * "layout"; arguments: "feature_details"): the products of its collection (elements_json.collection_id)
 * as the app's product cells, and below them, when elements_json.reviews names a reviews namespace,
 * the reviews of those products. Each time the page is shown the products are asked for again; with
 * elements_json.tap_to_refresh the list stays as it is and a button offers the changed products.
 * The answers reach the page through ProductUpdateObserver (products in object1, the namespaces in
 * object2, the held-back products in object3, tap_to_refresh and is_new_updates_available in object4).
 */
public class LayoutFragment extends BaseFragment {

    boolean tapToRefresh;
    boolean hasNewUpdates;
    /**
     * Raw list held back for the refresh button; nulled once applied, which updateProducts treats
     * as an empty list.
     */
    ArrayList newUpdates;
    /**
     * Reviews settings: its "title" names the review block, and it is passed to the product grid
     * adapter when that is created.
     */
    JSONObject reviews;
    /**
     * Review namespaces; only the first is queried, and null or empty hides the review block.
     */
    ArrayList<String> reviewList;
    View refreshButton;

    /**
     * Starts as an empty object so optString lookups return "" when the feature has no
     * elements_json, which makes shouldClear true.
     */
    private JSONObject elements = new JSONObject();
    private String title = "";
    private RecyclerView blocksView;
    private View progress;
    private TextView message;
    /**
     * This same list instance is handed to ProductGridAdapter, so updateProducts refills it in
     * place rather than replacing it.
     */
    private final ArrayList<ProductModel> products = new ArrayList<>();
    private final ArrayList<ReviewlistModel> reviewItems = new ArrayList<>();
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_page, container, false);
        try {
            String details = getArguments() == null ? null : getArguments().getString("feature_details");
            // Missing arguments or details parse as {}, giving an empty title and the default
            // elements; malformed JSON lands in the catch with the same defaults.
            JSONObject feature = new JSONObject(details == null ? "{}" : details);
            title = feature.optString("feature_name");
            // Keeps the empty default when elements_json is absent or not an object.
            elements = feature.optJSONObject("elements_json") == null ? elements : feature.optJSONObject("elements_json");
        } catch (Exception e) {
            // A feature without details shows no products.
        }
        blocksView = view.findViewById(R.id.layout_blocks);
        progress = view.findViewById(R.id.layout_progress);
        message = view.findViewById(R.id.layout_message);
        refreshButton = view.findViewById(R.id.layout_refresh);
        // Order matters here: updateProducts reads newUpdates before it is nulled.
        refreshButton.setOnClickListener(v -> {
            hasNewUpdates = false;
            updateProducts(newUpdates);
            newUpdates = null;
            refreshButton.setVisibility(View.GONE);
        });
        blocksView.setLayoutManager(new LinearLayoutManager(activity));
        blocksView.setAdapter(new LayoutPagerAdapter(this));
        return view;
    }

    /** Each time the page is shown: the products (again). */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending product and review requests so no callback reaches the destroyed
        // view, while the container stays usable if the view is created again.
        requests.clear();
        super.onDestroyView();
    }

    /** The collection's products, as ProductUpdateObserver takes them; offline, a message. */
    void load() {
        // Offline, showMessage also hides the spinner; any products already shown stay.
        if (!connectivity.isConnected()) {
            showMessage(getString(R.string.check_internet));
            return;
        }
        setLoading(true);
        // Snapshot taken on the main thread before the request, because the map below runs on the
        // io thread and compares against it.
        ArrayList<ProductModel> shown = new ArrayList<>(products);
        // With no collection_id, an empty ConfigModel is emitted without any request, its objects
        // left as its constructor sets them.
        Observable<ConfigModel> answer = shouldClear() ? Observable.just(new ConfigModel())
                : Utility.getInstance(context).request(Utility.getInstance(context).getShop_url() + "collections/"
                + elements.optString("collection_id") + "/products?per_page=20", null).map(page -> {
            ProductParser parser = new ProductParser(context);
            ArrayList<ProductModel> fresh = new ArrayList<>();
            JSONArray items = page.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                // Each item becomes one ProductModel, kept in the answer's order.
                fresh.add(parser.parseProduct(items.getJSONObject(i), "", false));
            }
            ConfigModel model = new ConfigModel();
            JSONObject meta = new JSONObject();
            // tap_to_refresh is copied only when present, so meta lacks the key when the element
            // does not set it.
            if (elements.has("tap_to_refresh")) {
                meta.put("tap_to_refresh", elements.optBoolean("tap_to_refresh"));
            }
            // A first load, with nothing shown yet, goes straight to object1 even when
            // tap_to_refresh is on.
            if (elements.optBoolean("tap_to_refresh") && !shown.isEmpty()) {
                // The list shown stays; the fresh one waits for the refresh button.
                meta.put("is_new_updates_available", !ids(fresh).equals(ids(shown)));
                // Ids are compared in order: shown [a, b] against fresh [b, a] counts as new,
                // while the same ids with changed details do not.
                model.object1 = shown;
                model.object3 = fresh;
            } else {
                model.object1 = fresh;
            }
            // getJSONObject throws when reviews is not an object; inside map that becomes an error
            // for the subscriber.
            if (elements.has("reviews")) {
                model.object2 = new JSONObject().put("reviews", elements.getJSONObject("reviews"));
            }
            model.object4 = meta;
            return model;
        });
        // doOnError shows the unavailable message before the observer's own onError runs.
        requests.add(answer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> showMessage(getString(R.string.product_list_unavailable)))
                .subscribeWith(new ProductUpdateObserver(this)));
    }

    /**
     * Casts each element, so a list holding anything other than ProductModel throws
     * ClassCastException.
     */
    private static ArrayList<String> ids(ArrayList<?> list) {
        ArrayList<String> ids = new ArrayList<>();
        for (Object product : list) {
            ids.add(((ProductModel) product).getProduct_id());
        }
        return ids;
    }

    /** The products shown (none for null), and their reviews again. */
    void updateProducts(ArrayList list) {
        // Refills the shared list in place, since the grid adapter holds this same instance.
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        // The outer item count depends on whether products is empty, and rebinding the review
        // block starts loadReviews again.
        blocksView.getAdapter().notifyDataSetChanged();
        if (products.isEmpty()) {
            showMessage(getString(R.string.product_list_empty));
        } else {
            message.setVisibility(View.GONE);
        }
    }

    void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** A page that names no collection has no products to show. */
    boolean shouldClear() {
        // optString returns "" for a missing key, so an absent id and an empty one both count.
        return TextUtils.isEmpty(elements.optString("collection_id"));
    }

    private void showMessage(String text) {
        setLoading(false);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * The shown products' reviews of the first namespace into reviewItems, then the callback. A
     * request gives one answer, so each is taken once.
     */
    private void loadReviews(ResultCallback callback) {
        // Requires a non-null, non-empty reviewList, which getItemCount ensures before any review
        // block is bound.
        String namespace = reviewList.get(0);
        // Iterates over a copy so refills during the requests do not change it; concatMap runs the
        // requests one after another, keeping reviews in product order.
        requests.add(Observable.fromIterable(new ArrayList<>(products))
                .concatMap(product -> new GetReviewsUseCase(product.getProduct_id(), 1, 3, context, namespace).buildObservable().take(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(pages -> {
                    // Cleared in place because the review adapter holds this same list.
                    reviewItems.clear();
                    for (ArrayList<ReviewlistModel> page : pages) {
                        reviewItems.addAll(page);
                    }
                    callback.onSuccess(reviewItems);
                }, callback::onFailure));
    }

    /** The page's blocks: the products, then the reviews when a namespace is set. */
    static class LayoutPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final LayoutFragment fragment;

        LayoutPagerAdapter(LayoutFragment fragment) {
            this.fragment = fragment;
        }

        static class ReviewViewHolder extends RecyclerView.ViewHolder {
            RecyclerView.Adapter adapter;

            ReviewViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public int getItemCount() {
            // 0 blocks without products, 1 with products and no namespaces, otherwise 2; e.g. 5
            // products and reviewList [x] give 2.
            return fragment.products.isEmpty() ? 0
                    : fragment.reviewList == null || fragment.reviewList.isEmpty() ? 1 : 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The position doubles as the view type: 0 for products, 1 for reviews.
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View block = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_block, parent, false);
            RecyclerView list = block.findViewById(R.id.layout_block_list);
            if (viewType == 0) {
                list.setLayoutManager(new GridLayoutManager(parent.getContext(), 2));
                // Receives the live products list, so later refills show after
                // notifyDataSetChanged; reviews is read only once, when this block is created.
                list.setAdapter(new ProductGridAdapter(fragment.activity, fragment.products, "", "", fragment.reviews));
                return new RecyclerView.ViewHolder(block) {
                };
            }
            ReviewViewHolder holder = new ReviewViewHolder(block);
            // The holder keeps the review adapter so AdapterRefreshCallback can reach it; the
            // adapter is given the live reviewItems list.
            holder.adapter = new ReviewAdapter(new View(parent.getContext()), parent.getContext(), fragment.reviewItems, 0);
            list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            list.setAdapter(holder.adapter);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView title = holder.itemView.findViewById(R.id.layout_block_title);
            RecyclerView list = holder.itemView.findViewById(R.id.layout_block_list);
            if (holder instanceof ReviewViewHolder) {
                // reviews must be non-null here; the block title falls back to the default string
                // when reviews has no "title".
                title.setText(fragment.reviews.optString("title", fragment.getString(R.string.layout_reviews_title)));
                // Every bind of the review block fetches the reviews again.
                fragment.loadReviews(new AdapterRefreshCallback(fragment, (ReviewViewHolder) holder));
            } else {
                title.setText(fragment.title);
                // Redraws the grid from the refilled products list.
                list.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
