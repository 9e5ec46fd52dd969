/*
 * Searches the store and shows the results as a two-column grid that pages. A first search resets
 * the paging state and asks for page 1; further pages come from loadMoreProducts. Each answer goes
 * through onPage only if it belongs to the search in pendingSearch, then is appended to
 * productList, which the adapter reads directly. The shared fields lastCursor, isLoading and
 * isLastPage carry the paging between the scroll listener, loadPage and onPage. Cart changes reach
 * the grid through a local broadcast, and service replies close the progress dialog.
 */
package garnevel.android.app.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.handlers.search.ProductSearchHandler;
import garnevel.android.app.R;
import garnevel.android.app.services.ShopifyService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The older search screen: typing searches the store 600 ms after the last change, the results
 * grid loads its next page near the end, and each result shows its quantity in the cart, lowered
 * by its minus button, typed in a dialog or raised by its add button (ShopifyService message 9).
 * While the field is empty, the keywords of the "search" config are suggested.
 */
public class SearchProductActivity extends BaseActivity {

    /**
     * Each request asks for 6 products, which makes three rows of the two-column grid.
     */
    static final int PAGE_SIZE = 6;

    String TAG = "SearchProductActivity-";
    /**
     * This is the base activity's networkHelper, checked before a first search and before each add
     * to cart.
     */
    NetworkStatus connectionDetector;
    /** The results; products is the same list. */
    final ArrayList<ProductModel> productList = new ArrayList<>();
    final List<ProductModel> products = productList;
    /**
     * Used here only for cart lookups: getItemIndex and getShoppingCartData.
     */
    AnalyticsTracker cartManager;
    /**
     * Shown while a multi-variant product is fetched, and dismissed by any reply that comes back
     * to cartReplies.
     */
    ProgressDialog progressDialog;
    /** The options picker's settings (ui.ProductOptionsAdapter); none are set. */
    Object optionsConfig;

    /** The search field; searchInput is the same view. */
    EditText searchEditText;
    View searchInput;
    View clearImageView;
    View scanImageView;
    ViewGroup suggestionsLayout;
    View progressBar;
    TextView titleTextView;
    View emptyView;
    View footerView;
    TextView endOfListText;
    View loadMoreProgress;

    /**
     * Set only by searchFirstPage, from the trimmed field text. Later pages reuse it, so text
     * typed without a new first search does not change what loadMoreProducts asks for.
     */
    String currentQuery = "";
    /** The search whose answer is awaited; an answer of any other search is dropped. */
    Disposable pendingSearch;
    final Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable instance is kept so that removeCallbacks in onDestroy can find and cancel
     * a delayed search that is still waiting.
     */
    final Runnable searchRunnable = this::searchFirstPage;
    /** The last page loaded ("" before the first). */
    String lastCursor = "";

    SearchResultsAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * isLoading is set by loadMoreProducts and cleared by every answer or error; isLastPage comes
     * from each answer's more-pages flag.
     */
    boolean isLoading;
    boolean isLastPage;
    boolean offlineMessageShown;

    /**
     * Every reply, whatever its content, only closes the progress dialog if it is showing;
     * returning true marks the message handled.
     */
    private final Messenger cartReplies = new Messenger(new Handler(Looper.getMainLooper(), message -> {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return true;
    }));

    /** The quantities shown follow the cart. */
    private final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is created in onCreate before this receiver is registered, so it exists
            // whenever a broadcast arrives.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        connectionDetector = networkHelper;
        cartManager = AnalyticsTracker.getInstance(this);
        progressDialog = new ProgressDialog(this);
        searchEditText = findViewById(R.id.search_product_input);
        searchInput = searchEditText;
        clearImageView = findViewById(R.id.search_product_clear);
        scanImageView = findViewById(R.id.search_product_scan);
        suggestionsLayout = findViewById(R.id.search_product_suggestions);
        progressBar = findViewById(R.id.search_product_progress);
        titleTextView = findViewById(R.id.search_product_title);
        emptyView = findViewById(R.id.search_product_empty);
        RecyclerView results = findViewById(R.id.search_product_results);
        // Two columns; the span lookup lets the footer row take the full width.
        layoutManager = new GridLayoutManager(this, 2);
        results.setLayoutManager(layoutManager);
        // The footer is inflated against the list but not attached, so the adapter can hand it out
        // as its last row.
        footerView = getLayoutInflater().inflate(R.layout.item_search_footer, results, false);
        endOfListText = footerView.findViewById(R.id.search_footer_message);
        loadMoreProgress = footerView.findViewById(R.id.search_footer_progress);

        searchEditText.addTextChangedListener(new SearchProductTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.setOnClickListener(new SearchProductFocusClickListener(this));
        clearImageView.setOnClickListener(new SearchProductClearClickListener(this));
        scanImageView.setOnClickListener(new CameraPermissionClickListener3(this));
        findViewById(R.id.search_product_close).setOnClickListener(new SearchProductCloseClickListener(this));

        // The adapter must be created after the footer views are found, because onCreateViewHolder
        // hands out footerView.
        adapter = new SearchResultsAdapter(this);
        layoutManager.setSpanSizeLookup(new SearchProductSpanSizeLookup(this));
        results.setAdapter(adapter);
        results.addOnScrollListener(new SearchProductScrollListener(this));
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, new IntentFilter(ShopifyService.ACTION_CART_UPDATED));

        // The suggestions come from the "search" config; errors are ignored, so a failed request
        // simply leaves the suggestions empty.
        new GetConfigHandler(this, "search", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSuggestions, error -> { });
    }

    @Override
    protected void onDestroy() {
        // A delayed search still waiting would otherwise run after the activity is gone.
        searchHandler.removeCallbacks(searchRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        super.onDestroy();
    }

    /** The config's keywords; a tap types the keyword. */
    private void showSuggestions(ConfigModel config) {
        // A missing keyword array adds no chips.
        JSONArray keywords = (JSONArray) config.object4;
        for (int i = 0; keywords != null && i < keywords.length(); i++) {
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_search_keyword, suggestionsLayout, false);
            chip.setText(keywords.optString(i));
            chip.setOnClickListener(v -> {
                searchEditText.setText(chip.getText());
                // This puts the cursor after the keyword that was just typed in.
                searchEditText.setSelection(chip.getText().length());
            });
            suggestionsLayout.addView(chip);
        }
    }

    /**
     * Resets the cursor, the last-page flag, the offline flag and the end message before asking
     * for page 1. When offline it shows a toast and sends no request, so pendingSearch still
     * points to the previous search.
     */
    private void searchFirstPage() {
        currentQuery = searchEditText.getText().toString().trim();
        lastCursor = "";
        isLastPage = false;
        offlineMessageShown = false;
        endOfListText.setVisibility(View.GONE);
        if (!connectionDetector.isConnected()) {
            progressBar.setVisibility(View.GONE);
            showMessage(getString(R.string.internet_unavailble));
            return;
        }
        loadPage(1);
    }

    /**
     * lastCursor must already hold a page number: after page 2 ("2") this asks for page 3. With
     * the initial "" parseInt would throw.
     */
    void loadMoreProducts() {
        isLoading = true;
        loadPage(Integer.parseInt(lastCursor) + 1);
    }

    private void loadPage(int page) {
        // The one-slot array lets the lambdas read the disposable of their own request. Answers
        // are delivered on the main thread after this method returns, so both search[0] and
        // pendingSearch are set by then.
        Disposable[] search = new Disposable[1];
        search[0] = new ProductSearchHandler(this).search(currentQuery, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // A newer loadPage replaces pendingSearch, so the answer of an older search is
                    // dropped.
                    if (search[0] == pendingSearch) {
                        onPage(answer, page);
                    }
                }, error -> {
                    // Errors are not checked against pendingSearch. lastCursor stays the same, so
                    // the next loadMoreProducts asks for the failed page again.
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                    showMessage(getString(R.string.check_internet));
                });
        pendingSearch = search[0];
    }

    private void onPage(ConfigModel answer, int page) {
        // For example, page 1 stores "1", so the next page asked for is 2.
        lastCursor = String.valueOf(page);
        productList.addAll((ArrayList<ProductModel>) answer.object1);
        // Only Boolean.TRUE means more pages; null, false or any other value ends the paging.
        isLastPage = !Boolean.TRUE.equals(answer.object2);
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        // The end message appears only when there are results; an empty search shows emptyView
        // instead.
        if (isLastPage && !productList.isEmpty()) {
            endOfListText.setText(R.string.product_list_end);
            endOfListText.setVisibility(View.VISIBLE);
        }
        showSearchResults(productList, currentQuery);
    }

    /** Shows list as the results of query, or "no result". */
    void showSearchResults(List<ProductModel> list, String query) {
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The query "shoes" gives the search_results text followed by "shoes" in quotes.
        titleTextView.setText(getString(R.string.search_results) + " \"" + query + "\"");
        adapter.notifyDataSetChanged();
    }

    /** Sends a cart message to the service; its answer ends the progress. */
    void sendServiceMessage(int what, Bundle data) {
        // Uses the base activity's requestData, passing cartReplies as the reply target.
        requestData(what, data, cartReplies);
    }

    void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The quantity of product's first variant in the cart. */
    int cartQuantity(ProductModel product) {
        // A product with no variants counts as 0.
        if (product.getVariantList().isEmpty()) {
            return 0;
        }
        ShoppingCartItem item = new ShoppingCartItem();
        item.setVariant_id(product.getVariantList().get(0).getVariants_Id());
        int index = cartManager.getItemIndex(item);
        // Only the first variant's id is looked up; index -1 means it is not in the cart, which
        // gives 0.
        return index == -1 ? 0 : cartManager.getShoppingCartData().get(index).getQuantity();
    }

    /**
     * The add button of a result: one of the product's only variant goes to the cart
     * (SearchCartCallback). For a product of several variants the full product is fetched and its
     * options picker shown first (SearchProductCallback).
     */
    static class SearchItemHandler {
        final SearchProductActivity activity;

        SearchItemHandler(SearchProductActivity activity) {
            this.activity = activity;
        }

        /**
         * Offline, only a toast is shown. A variant count other than one, including zero, goes
         * through the product fetch.
         */
        void addToCart(int position) {
            if (!activity.connectionDetector.isConnected()) {
                activity.showMessage(activity.getString(R.string.internet_unavailble));
                return;
            }
            ProductModel product = activity.productList.get(position);
            if (product.getVariantList().size() != 1) {
                activity.progressDialog.show();
                SearchProductCallback callback = new SearchProductCallback(this, position, product);
                garnevel.android.app.bridge.AppDetailsBuilder.getInstance().requestProduct(activity, product.getProduct_id())
                        .subscribe(callback::onSuccess, callback::onFailure);
                return;
            }
            ShoppingCartItem item = new ShoppingCartItem();
            item.setProduct(product);
            item.setQuantity(1);
            item.setVariantIndex(0);
            item.setVariant_id(product.getVariantList().get(0).getVariants_Id());
            // A single variant skips the picker and goes down the same cart path that
            // ProductOptionsCallback uses after a choice, with quantity 1 and variant index 0.
            new SearchCartCallback(this, position).onSuccess(item);
        }
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        ProductHolder(View view) {
            super(view);
        }
    }

    /** The results, then one full-width footer row (the next page's spinner, the end message). */
    static class SearchResultsAdapter extends RecyclerView.Adapter<ProductHolder> {
        final SearchProductActivity owner;
        final SearchProductActivity activity;
        final Context context;

        SearchResultsAdapter(SearchProductActivity activity) {
            this.owner = activity;
            this.activity = activity;
            this.context = activity;
        }

        /**
         * The footer sits at index productList.size(). With no products it is row 0, the only row.
         */
        boolean isFullSpanItem(int position) {
            return position == activity.productList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the footer and type 0 is a product.
            return isFullSpanItem(position) ? 1 : 0;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // The footer row always uses the one shared footerView, which gets its click
                // listener here.
                activity.footerView.setOnClickListener(new SearchClickListener(this));
                return new ProductHolder(activity.footerView);
            }
            return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_search_product, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            if (isFullSpanItem(position)) {
                // The footer has nothing to bind; its spinner and end message are set by loadPage
                // and onPage.
                return;
            }
            View row = holder.itemView;
            ProductModel product = activity.productList.get(position);
            row.setOnClickListener(new ProductClickListener(this, product));
            ((TextView) row.findViewById(R.id.search_product_name)).setText(product.getTitle());
            ((TextView) row.findViewById(R.id.search_product_price)).setText(product.getVariantList().isEmpty() ? ""
                    : activity.configManager.formatDisplayPrice(String.valueOf(product.getVariantList().get(0).getPrice())));
            ImageView image = row.findViewById(R.id.search_product_image);
            if (product.getImageInfo() == null || TextUtils.isEmpty(product.getImageInfo().getSrc())) {
                image.setImageResource(R.drawable.icon_product_no_image);
            } else {
                Picasso.with(context).load(product.getImageInfo().getSrc()).error(R.drawable.icon_product_no_image).into(image);
            }
            // The quantity is read at bind time, and cartReceiver's rebind keeps it in line with
            // the cart.
            int quantity = activity.cartQuantity(product);
            TextView quantityView = row.findViewById(R.id.search_product_quantity);
            quantityView.setText(String.valueOf(quantity));
            quantityView.setOnClickListener(new QuantityEditClickListener(this, quantityView, position, quantity));
            View minus = row.findViewById(R.id.search_product_minus);
            // The position is stored on the minus button so its listener can find the row.
            minus.setTag(position);
            minus.setOnClickListener(new RemoveFromCartClickListener(this, quantityView));
            View add = row.findViewById(R.id.search_product_add);
            add.setOnClickListener(v -> new SearchItemHandler(activity).addToCart(position));
        }

        @Override
        public int getItemCount() {
            // One more than the products, for the footer row.
            return activity.productList.size() + 1;
        }
    }
}
