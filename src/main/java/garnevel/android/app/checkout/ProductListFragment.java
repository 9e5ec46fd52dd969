/*
 * Builds the list from one request object, listRequest, which names either a collection id or a
 * search word. page(n) copies it with a 0-based page number, fetch turns that copy into a store
 * URL, and parse turns the answer's items into ProductModels. loadProducts replaces the list for
 * page 0 and appends later pages. onCreateView starts it, and after that the scroll listener
 * drives it while hasMore is true and no request is in flight. onResume compares a fresh first
 * page with the listed one by product ids. Every subscription goes into one CompositeDisposable
 * that onDestroyView clears, and both adapters read the fragment's lists directly.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.StringGetRequest;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import garnevel.android.app.bridge.AppDetailsBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * A feature's product list (container "CONTAINER_PRODUCT_LIST"; arguments: "feature_details"):
 * the feature's card banners (elements_json.banners) above the products of its collection
 * (elements_json.collection_id), a page more each time the list is scrolled to its end, and the
 * search config's keywords, a tap on one listing the store's search results for it instead. Back on
 * the screen, the first page is asked for again; when it changed, a bar offers the new products
 * (NewUpdatesClickListener). A product opens its details, a banner opens as the app's banners open.
 */
public class ProductListFragment extends BaseFragment {

    /**
     * Products per request. It is sent as per_page, and it bounds the slice onResume compares and
     * the test in showUpdates.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Prefix for analytics events; ProductListRetryClickListener logs it joined with the button's
     * name.
     */
    String screenName = "PrdLst-";
    boolean hasNewUpdates;
    /** The last page shown, from 0. */
    int pageIndex;
    /**
     * The fresh first page from onResume, kept when its ids differ from those listed, alongside
     * hasNewUpdates and the visible bar.
     */
    ArrayList<ProductModel> pendingUpdates;
    View newUpdatesView;
    NetworkStatus networkMonitor;
    View errorView;
    View loadingView;

    private TextView errorText;
    private View retryButton;
    private LinearLayout keywordsLayout;
    private RecyclerView productsView;
    private final ArrayList<ProductModel> products = new ArrayList<>();
    private final ArrayList<BannerModel> banners = new ArrayList<>();
    /** What is listed: {collection_id} or {q}. */
    private JSONObject listRequest = new JSONObject();
    /**
     * Taken from the last answer's has_more; the scroll listener asks for another page only while
     * it is true.
     */
    private boolean hasMore;
    /**
     * True from the start of a loadProducts request until its answer or error. It stops repeated
     * scroll events from firing duplicate page requests and makes onResume skip its refresh.
     */
    private boolean loading;
    /**
     * Holds the keyword fetch, every page request and the resume refresh, so one clear stops them
     * all.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context attachContext) {
        super.onAttach(attachContext);
        // Kept under its own name for ProductListRetryClickListener, which checks it before
        // reloading.
        networkMonitor = connectivity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        newUpdatesView = view.findViewById(R.id.product_list_new_updates);
        loadingView = view.findViewById(R.id.product_list_loading);
        errorView = view.findViewById(R.id.product_list_error);
        errorText = view.findViewById(R.id.product_list_error_text);
        retryButton = view.findViewById(R.id.product_list_retry);
        keywordsLayout = view.findViewById(R.id.product_list_keywords);
        productsView = view.findViewById(R.id.product_list_products);
        newUpdatesView.setOnClickListener(new NewUpdatesClickListener(this));

        JSONObject elements = new JSONObject();
        try {
            String details = getArguments() == null ? null : getArguments().getString("feature_details");
            JSONObject feature = new JSONObject(details == null ? "{}" : details);
            elements = feature.optJSONObject("elements_json") == null ? elements : feature.optJSONObject("elements_json");
            // If the details are missing or are not JSON, listRequest stays empty, and fetch then
            // reads its collection_id as "".
            listRequest.put("collection_id", elements.optString("collection_id"));
        } catch (Exception e) {
            // A feature without details lists nothing.
        }
        // Without a banners key the strip stays empty; with one, Gson reads the array's JSON text
        // into BannerModels.
        if (elements.has("banners")) {
            banners.addAll(new Gson().<ArrayList<BannerModel>>fromJson(elements.optJSONArray("banners").toString(),
                    new TypeToken<ArrayList<BannerModel>>() {
                    }.getType()));
        }
        RecyclerView bannersView = view.findViewById(R.id.product_list_banners);
        bannersView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        bannersView.setAdapter(new BannerAdapterHolder(this));
        // An empty strip takes no space.
        bannersView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        productsView.setLayoutManager(layoutManager);
        productsView.setAdapter(new ProductAdapter(this, activity));
        productsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: with 10 products listed, once row 9 is visible, page pageIndex + 1 is
                // requested. The loading flag keeps later scroll events from requesting it again
                // before the answer arrives.
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= products.size() - 1) {
                    loadProducts(page(pageIndex + 1));
                }
            }
        });

        // One loading view covers both the keyword fetch and page 0; handleSearchResult hides it
        // only if the page request has already finished.
        loadingView.setVisibility(View.VISIBLE);
        requests.add(new StringGetRequest(plobalFunctions.getApiBaseUrl(context) + "config/search").fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SearchSuggestionObserver(new SearchSuggestionHolder(this))));
        loadProducts(page(0));
        return view;
    }

    /** Coming back: the first page again, held back as new updates when it changed. */
    @Override
    public void onResume() {
        super.onResume();
        // On the first show, onCreateView's page-0 request is still running (loading is true), so
        // this returns. It also returns when nothing is listed yet or when offline.
        if (products.isEmpty() || loading || !networkMonitor.isConnected()) {
            return;
        }
        setRefreshing(true);
        // In RxJava, an exception thrown by the success lambda, such as from parse, is passed on
        // to the error lambda, which ends the refresh.
        requests.add(fetch(page(0)).subscribe(answer -> {
            ArrayList<ProductModel> latest = parse(answer);
            // Only the first up-to-10 listed ids are compared, in order. Example: with 25 listed,
            // the new page's 10 ids are checked against rows 0–9, and a mere reordering counts as
            // a change.
            if (!ids(latest).equals(ids(products.subList(0, Math.min(PAGE_SIZE, products.size()))))) {
                pendingUpdates = latest;
                hasNewUpdates = true;
                newUpdatesView.setVisibility(View.VISIBLE);
            } else {
                setRefreshing(false);
            }
        }, error -> setRefreshing(false)));
    }

    @Override
    public void onDestroyView() {
        // clear disposes every pending request so no callback touches the destroyed views, and it
        // leaves the composite usable if the view is built again.
        requests.clear();
        super.onDestroyView();
    }

    /** The listed request for one page. */
    private JSONObject page(int index) {
        try {
            // Copies through toString so listRequest itself never gains a page key. Example:
            // {"collection_id":"abc"} with index 2 gives {"collection_id":"abc","page":2}.
            return new JSONObject(listRequest.toString()).put("page", index);
        } catch (Exception e) {
            // The fallback has no page key, which fetch and loadProducts read as page 0.
            return listRequest;
        }
    }

    private io.reactivex.Observable<JSONObject> fetch(JSONObject json) {
        String base = Utility.getInstance(context).getShop_url();
        // A q key selects the search path, otherwise the collection path. Example:
        // {"q":"shoes","page":0} gives shop_url + "search?q=shoes&page=1&per_page=10".
        Uri.Builder url = Uri.parse(base + (json.has("q") ? "search" : "collections/" + json.optString("collection_id") + "/products"))
                .buildUpon();
        if (json.has("q")) {
            url.appendQueryParameter("q", json.optString("q"));
        }
        // Pages are 0-based here and 1-based in the URL: index 2 becomes page=3.
        url.appendQueryParameter("page", String.valueOf(json.optInt("page") + 1)).appendQueryParameter("per_page", String.valueOf(PAGE_SIZE));
        // Requests run on the io scheduler and their answers arrive on the main thread, so the
        // subscribers may touch views.
        return Utility.getInstance(context).request(url.build().toString(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private ArrayList<ProductModel> parse(JSONObject answer) throws Exception {
        ProductParser parser = new ProductParser(context);
        ArrayList<ProductModel> list = new ArrayList<>();
        // getJSONArray throws when the answer has no items array, and that sends the caller to its
        // error branch.
        JSONArray items = answer.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            list.add(parser.parseProduct(items.getJSONObject(i), "", false));
        }
        return list;
    }

    private static ArrayList<String> ids(java.util.List<ProductModel> list) {
        ArrayList<String> ids = new ArrayList<>();
        for (ProductModel product : list) {
            // Keeps list order, which the comparison in onResume relies on.
            ids.add(product.getProduct_id());
        }
        return ids;
    }

    /** One page of the list (json: the listed request and its "page"); offline, the retry message. */
    void loadProducts(JSONObject json) {
        errorView.setVisibility(View.GONE);
        if (!networkMonitor.isConnected()) {
            showError(json, getString(R.string.check_internet));
            return;
        }
        // Set before the request starts, so the scroll listener and onResume hold back while it
        // runs.
        loading = true;
        requests.add(fetch(json).subscribe(answer -> {
            loading = false;
            loadingView.setVisibility(View.GONE);
            int index = json.optInt("page");
            // Page 0 covers the first load, a retry of page 0 and a keyword tap, and each of these
            // replaces the list; later pages append.
            if (index == 0) {
                products.clear();
            }
            products.addAll(parse(answer));
            // Moves forward only on success, so after a failed page the next scroll asks for the
            // same page again.
            pageIndex = index;
            // An answer without has_more counts as the last page.
            hasMore = answer.optBoolean("has_more");
            productsView.getAdapter().notifyDataSetChanged();
            if (products.isEmpty()) {
                // The empty message gets a retry of this same request.
                showError(json, getString(R.string.product_list_empty));
            }
        }, error -> {
            loading = false;
            // A parse failure in the success lambda also lands here; on page 0 the list may
            // already have been cleared.
            showError(json, getString(R.string.product_list_unavailable));
        }));
    }

    private void showError(JSONObject json, String message) {
        loadingView.setVisibility(View.GONE);
        errorText.setText(message);
        // Retry is bound to the request that failed. Example: if page 3 fails while scrolling,
        // retry asks for page 3 and not for page 0.
        retryButton.setOnClickListener(new ProductListRetryClickListener(this, json));
        errorView.setVisibility(View.VISIBLE);
    }

    /** The new products in place of the list, from its first page. */
    void showUpdates(ArrayList<ProductModel> updates) {
        products.clear();
        // A null list leaves the list empty.
        if (updates != null) {
            products.addAll(updates);
        }
        // A full first page may have more after it.
        hasMore = products.size() == PAGE_SIZE;
        productsView.getAdapter().notifyDataSetChanged();
        // The new products start at the top.
        productsView.scrollToPosition(0);
    }

    void setRefreshing(boolean refreshing) {
        loadingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    void handleBannerClick(String typeTag, BannerModel banner, int position) {
        // The tag, banner and position are passed on unchanged to AppDetailsBuilder.
        AppDetailsBuilder.getInstance().open(activity, typeTag, banner, position);
    }

    /** The search config's keywords (s: its JSON) as chips; a chip lists the search results for it. */
    static void handleSearchResult(ProductListFragment fragment, String s) {
        // Hides the shared loading view only if the page request is no longer running.
        fragment.loadingView.setVisibility(fragment.loading ? View.VISIBLE : View.GONE);
        JSONObject config;
        try {
            config = new JSONObject(s);
        } catch (Exception e) {
            // A config that is not JSON adds no chips.
            return;
        }
        JSONArray keywords = config.optJSONArray("suggestions");
        // A missing suggestions array means the loop never runs.
        for (int i = 0; keywords != null && i < keywords.length(); i++) {
            String keyword = keywords.optString(i);
            TextView chip = (TextView) fragment.getLayoutInflater().inflate(R.layout.item_search_keyword, fragment.keywordsLayout, false);
            chip.setText(keyword);
            chip.setOnClickListener(v -> {
                // Replacing listRequest drops the collection id, so fetch takes the search path
                // from now on, for later pages and for onResume's refresh too.
                fragment.listRequest = new JSONObject();
                try {
                    fragment.listRequest.put("q", keyword);
                } catch (Exception e) {
                    // put never refuses a string.
                }
                fragment.loadingView.setVisibility(View.VISIBLE);
                // Page 0 clears the collection's products before the results are added.
                fragment.loadProducts(fragment.page(0));
            });
            // Chips are only added; none are removed here.
            fragment.keywordsLayout.addView(chip);
        }
    }

    /** Holds the fragment for the keywords' fetch (SearchSuggestionObserver). */
    static class SearchSuggestionHolder {
        final ProductListFragment fragment;

        SearchSuggestionHolder(ProductListFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The card banners: picture and name; a tap goes to CardBannerClickListener. */
    static class BannerAdapterHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ProductListFragment fragment;

        BannerAdapterHolder(ProductListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            // The count is read from the fragment's list on each call.
            return fragment.banners.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; views are looked up by
            // id at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_banner, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerModel banner = fragment.banners.get(position);
            ((TextView) holder.itemView.findViewById(R.id.card_banner_name)).setText(banner.getBanner_name());
            // Without a URL no image load is started.
            if (!TextUtils.isEmpty(banner.getBanner_url())) {
                Picasso.with(fragment.activity).load(banner.getBanner_url()).into((ImageView) holder.itemView.findViewById(R.id.card_banner_image));
            }
            holder.itemView.setOnClickListener(new CardBannerClickListener(this, banner, position));
        }
    }

    /** The products: picture, title and price; a tap goes to ProductClickListener. */
    static class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        final ProductListFragment fragment;
        final Context context;

        ProductAdapter(ProductListFragment fragment, Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        static class ProductViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView price;
            final ImageView imageView;
            final View progressBar;

            ProductViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.product_row_title);
                price = view.findViewById(R.id.product_row_price);
                imageView = view.findViewById(R.id.product_row_image);
                progressBar = view.findViewById(R.id.product_row_progress);
            }
        }

        @Override
        public int getItemCount() {
            // Read live from the fragment's list, which is why each change there is followed by
            // notifyDataSetChanged.
            return fragment.products.size();
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            ProductModel product = fragment.products.get(position);
            // The title is rendered as HTML; a null title shows as empty.
            holder.title.setText(Html.fromHtml(product.getTitle() == null ? "" : product.getTitle()));
            // The price of the first variant, formatted by AnalyticsConfig; a product with no
            // variants shows no price.
            holder.price.setText(product.getVariantList() == null || product.getVariantList().isEmpty() ? ""
                    : AnalyticsConfig.getInstance(context).formatPrice(String.valueOf(product.getVariantList().get(0).getPrice()), "product.price"));
            ProductRowImageCallback imageCallback = new ProductRowImageCallback(this, holder);
            // Without a picture source the callback's onError is called directly, which puts the
            // no-image icon in the cell while the fragment is added.
            if (product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc())) {
                holder.progressBar.setVisibility(View.VISIBLE);
                Picasso.with(context).load(product.getImageInfo().getSrc()).into(holder.imageView, imageCallback);
            } else {
                imageCallback.onError();
            }
            // The listener gets the adapter, the holder and this row's product.
            holder.itemView.setOnClickListener(new ProductClickListener(this, holder, product));
        }
    }
}
