/*
 * Lists the products of one store collection, a page at a time, in a two-column grid or a
 * one-column list. onCreate reads the extras, builds the views and requests page one. The scroll
 * listener, the filter result and startFeature all go through fetchProducts, which builds the
 * collection URL from the current page, sort order and filters and hands the parsed page to
 * ProductListCallback; the page is expected to end up in updateProductList, which appends it.
 * pendingRequest is shared state: it is non-null exactly while a request is in flight, and the
 * scroll listener reads it to avoid stacking loads.
 */
package garnevel.android.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import garnevel.android.app.bridge.EndlessScrollListener;
import garnevel.android.app.listing.ProductGridAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.SortItems;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The products of a category (collection), page by page from the store, in a grid: extras "ID"
 * (the collection), the title and the CategoryModel (R.string.title, R.string.categorymodel),
 * and, for a LimeSpot row, "TAG"="LIMESPOT" with its LayoutModel ("LIMESPOT"). A strip of the
 * category's siblings ("sub_categories") switches the list; the sort choices come from the
 * "product_list" config, the filters from FilterActivity3. The cart button opens the cart. The
 * products show in a grid (ProductGridAdapter), or in a list when "is_grid_view" is false.
 */
public class ProductActivity extends BaseActivity {

    /**
     * onActivityResult acts on this code only when the result is RESULT_OK and carries data.
     */
    static final int REQUEST_FILTER = 301;
    /**
     * Sent as per_page. Paging stops on the answer's has_more flag, not on a page coming back
     * short.
     */
    private static final int PAGE_SIZE = 10;

    // The category strip.
    List<CategoryModel> categories = new ArrayList<>();
    /**
     * The collection placed in the request path. It starts as collectionId, startFeature(59) can
     * replace it, and the strip highlights the chip whose id equals it.
     */
    String selectedCategoryId;
    CategoryModel selectedCategory;
    RecyclerView categoryRecyclerView;

    // The list; one list under the names its listeners use.
    ArrayList<ProductModel> productList = new ArrayList<>();
    /**
     * The same object as productList, so anything added or cleared through one name shows through
     * the other.
     */
    List<ProductModel> products = productList;
    /**
     * Set from every successful page and cleared by resetPaging; the scroll listener's isLastPage
     * is its negation.
     */
    boolean hasMorePages;
    String searchQuery = "";
    String searchText = "";
    /**
     * One-based. loadMore raises it before fetching, and resetPaging puts it back to 1.
     */
    int currentPage = 1;
    boolean filtersApplied;
    String collectionId;
    ArrayList appliedFilters;
    /** The filters chosen in FilterActivity3, as "name:value" entries sent to the store. */
    ArrayList<String> selectedFilters = new ArrayList<>();

    /** The request in flight, if any. */
    Disposable pendingRequest;
    NetworkStatus connectionChecker;
    NetworkStatus connectionDetector;

    // Views, under the names the listeners use.
    View emptyView;
    View errorLayout;
    View errorView;
    View progressBar;
    View loadingView;
    View contentView;
    private TextView errorText;
    private View moreProgress;

    MainActivityContainer.CartPreferences configHelper;
    JSONObject reviewsConfig;
    ArrayList<String> reviewNamespaces;
    boolean showOutOfStockProducts = true;
    String listType = "";
    LayoutModel limespotLayout;
    Animation clickAnimation;

    ProductGridAdapter productAdapter;
    GridLayoutManager layoutManager;
    /** The adapter shown: productAdapter, or the list's rows. */
    private RecyclerView.Adapter<?> shownAdapter;

    /**
     * -1 means no order is chosen: the sort dialog then checks no item and the sort button shows
     * its plain label.
     */
    int selectedSortIndex = -1;
    List<SortItems> sortItems = new ArrayList<>();
    /**
     * While empty, no sort_by parameter is sent.
     */
    String sortBy = "";
    Dialog sortDialog;
    /** Shown while a quick add fetches the product's options. */
    android.app.ProgressDialog progressDialog;
    private View sortButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        Toolbar toolbar = findViewById(R.id.plp_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both connection fields hold the same networkHelper; refreshProducts consults
        // connectionChecker.
        connectionChecker = networkHelper;
        connectionDetector = networkHelper;
        configHelper = new MainActivityContainer.CartPreferences(this, preferences);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        emptyView = findViewById(R.id.plp_empty);
        errorLayout = findViewById(R.id.plp_error);
        errorView = errorLayout;
        errorText = findViewById(R.id.plp_error_text);
        progressBar = findViewById(R.id.plp_progress);
        loadingView = progressBar;
        moreProgress = findViewById(R.id.plp_more_progress);
        categoryRecyclerView = findViewById(R.id.plp_categories);
        RecyclerView grid = findViewById(R.id.plp_products);
        contentView = grid;
        sortButton = findViewById(R.id.plp_sort);

        // A missing extras Bundle becomes an empty one, so every lookup below falls back to its
        // default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        selectedCategory = extras.getParcelable(getString(R.string.categorymodel));
        collectionId = extras.getString("ID");
        // An explicit "ID" extra wins; the category model's id is used only when "ID" is empty or
        // absent.
        if (TextUtils.isEmpty(collectionId) && selectedCategory != null) {
            collectionId = selectedCategory.getCategory_id();
        }
        selectedCategoryId = collectionId;
        // The constant comes first, so a missing TAG simply leaves listType empty.
        if ("LIMESPOT".equals(extras.getString("TAG"))) {
            listType = "LIMESPOT";
            limespotLayout = extras.getParcelable("LIMESPOT");
        }
        String title = extras.getString(getString(R.string.title));
        if (TextUtils.isEmpty(title) && selectedCategory != null) {
            title = selectedCategory.getCategory_name();
        }
        // The title may hold HTML; null becomes an empty title.
        setCategoryTitle(Html.fromHtml(title == null ? "" : title));
        ArrayList<CategoryModel> siblings = extras.getParcelableArrayList("sub_categories");
        // The strip is set up only for two or more siblings, since a single entry offers nothing
        // to switch to.
        if (siblings != null && siblings.size() > 1) {
            categories = siblings;
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            categoryRecyclerView.setAdapter(new CategoryStripAdapter(new CategoryClickListener(this)));
            categoryRecyclerView.setVisibility(View.VISIBLE);
        }

        // Built even in list mode. reviewsConfig has not been assigned yet at this point, so the
        // adapter receives null.
        productAdapter = new ProductGridAdapter(this, productList, "", "", reviewsConfig);
        // Without the extra the products show as a grid.
        boolean isGridView = extras.getBoolean("is_grid_view", true);
        shownAdapter = isGridView ? productAdapter : new ProductListAdapter();
        // Two columns for the grid and one for the list; the span lookup decides how many columns
        // each item covers.
        layoutManager = new GridLayoutManager(this, isGridView ? 2 : 1);
        layoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(shownAdapter);
        grid.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadMore() {
                // Raised before fetching, e.g. page 1 arrived with has_more true, so scrolling to
                // the end requests page 2.
                currentPage++;
                moreProgress.setVisibility(View.VISIBLE);
                fetchProducts();
            }

            @Override
            public boolean isLastPage() {
                return !hasMorePages;
            }

            @Override
            public boolean isLoading() {
                // Each subscribe handler in fetchProducts resets pendingRequest to null, which
                // lets the next page load.
                return pendingRequest != null;
            }
        });

        findViewById(R.id.plp_cart).setOnClickListener(new CartMenuClickListener(this));
        findViewById(R.id.plp_retry).setOnClickListener(new ProductRetryClickListener(this));
        sortButton.setOnClickListener(v -> showSortDialog());
        // The filter screen receives the current collection and the filters already chosen, and
        // its answer arrives as REQUEST_FILTER.
        findViewById(R.id.plp_filter).setOnClickListener(v -> startActivityForResult(
                new android.content.Intent(this, FilterActivity3.class)
                        .putExtra("ID", selectedCategoryId)
                        .putStringArrayListExtra("selected_filters", selectedFilters), REQUEST_FILTER));
        // subscribeOn moves the request to the io thread wherever it sits in the chain, while
        // observeOn comes first, so doOnNext parses the sort options on the main thread before
        // ProductConfigObserver sees the config.
        new GetConfigHandler(this, "product_list", new JSONObject()).sendRequest()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnNext(config -> {
                    JSONObject list = (JSONObject) config.object1;
                    if (list != null && list.has("sort_options")) {
                        setSortItems(list.getJSONArray("sort_options"));
                    }
                })
                .subscribe(new ProductConfigObserver(this));
        // Page one is requested at once and does not wait for the config request.
        refreshProducts();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && data != null) {
            ArrayList<String> chosen = data.getStringArrayListExtra("selected_filters");
            // A result without the extra counts as no filters, which makes filtersApplied false.
            selectedFilters = chosen == null ? new ArrayList<>() : chosen;
            filtersApplied = !selectedFilters.isEmpty();
            // The list and the paging are reset before page one is fetched again, so the filtered
            // products never mix with the earlier ones.
            clearProducts();
            refreshProducts();
        }
    }

    @Override
    protected void onDestroy() {
        if (pendingRequest != null) {
            // Disposing drops the request's callbacks, so none reaches this activity after it is
            // gone.
            pendingRequest.dispose();
        }
        super.onDestroy();
    }

    void setCategoryTitle(Spanned title) {
        setTitle(title);
    }

    void resetProducts() {
        productList.clear();
        // Only the adapter on screen is notified; productAdapter shares the same list either way.
        shownAdapter.notifyDataSetChanged();
    }

    void resetPaging() {
        currentPage = 1;
        // Until the first page arrives the scroll listener treats the list as finished and loads
        // nothing more.
        hasMorePages = false;
    }

    /** Empties the list for a new order or filter, from the first page. */
    void clearProducts() {
        resetPaging();
        resetProducts();
    }

    /** The first page again, with the spinner, or the offline message. */
    void refreshProducts() {
        // Earlier error and empty states are hidden before each new attempt.
        errorLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (connectionChecker.isOnline()) {
            progressBar.setVisibility(View.VISIBLE);
            fetchProducts();
        } else {
            // Offline there is no request at all; only the error layout shows, with the connection
            // message.
            progressBar.setVisibility(View.GONE);
            showError(getString(R.string.check_internet));
        }
    }

    void loadProducts() {
        fetchProducts();
    }

    /**
     * Asks the store for the current page of the selected collection, in the chosen order and
     * with the chosen filters; a request still in flight is dropped. The answer goes to
     * ProductListCallback.
     */
    void fetchProducts() {
        // The earlier answer must never reach the callback, e.g. when a new filter arrives while
        // page 3 is still loading.
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        Utility utility = Utility.getInstance(this);
        // Gives shop_url/collections/<id>/products?page=2&per_page=10, plus optional sort_by and
        // filter parameters; a null id leaves the path segment empty.
        Uri.Builder url = Uri.parse(utility.getShop_url()).buildUpon().appendPath("collections")
                .appendPath(selectedCategoryId == null ? "" : selectedCategoryId).appendPath("products")
                .appendQueryParameter("page", String.valueOf(currentPage))
                .appendQueryParameter("per_page", String.valueOf(PAGE_SIZE));
        if (!TextUtils.isEmpty(sortBy)) {
            url.appendQueryParameter("sort_by", sortBy);
        }
        if (!selectedFilters.isEmpty()) {
            // Filters go comma-joined in one parameter, e.g. ["color:red","size:M"] becomes
            // "color:red,size:M", encoded by the builder.
            url.appendQueryParameter("filter", TextUtils.join(",", selectedFilters));
        }
        // Taken now, so the answer names the collection it was requested for even if
        // selectedCategoryId changes meanwhile.
        String requested = selectedCategoryId;
        ProductListCallback callback = new ProductListCallback(this);
        ProductParser parser = new ProductParser(this);
        // The map step runs on the io thread. A JSON exception thrown in it (no "items" array, for
        // instance) ends the chain in the error handler.
        pendingRequest = utility.request(url.build().toString(), null)
                .map(answer -> {
                    ArrayList<ProductModel> page = new ArrayList<>();
                    JSONArray items = answer.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        page.add(parser.parseProduct(items.getJSONObject(i), "", false));
                    }
                    ConfigModel about = new ConfigModel();
                    about.object1 = requested;
                    // The collection's filter values as strings, or null when the answer has no
                    // "filters".
                    about.object3 = answer.has("filters") ? new ArrayList<>(toList(answer.getJSONArray("filters"))) : null;
                    // The second slot holds the negation of has_more; an answer without has_more
                    // reads as false, so that slot becomes true.
                    return new Object[]{page, !answer.optBoolean("has_more"), about};
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // Cleared before the callback runs, so anything the callback starts sees no
                    // request in flight.
                    pendingRequest = null;
                    callback.onResponse((ArrayList<ProductModel>) answer[0], "", (Boolean) answer[1], (ConfigModel) answer[2]);
                }, error -> {
                    pendingRequest = null;
                    callback.onError(error);
                });
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * A page arrived (ok) or the request failed (keywords then holds the message): the products
     * are added to the list; an empty first page shows the category's no-products text.
     */
    void updateProductList(boolean ok, String keywords, ArrayList<ProductModel> page, boolean hasMore, String msg) {
        // Both spinners are hidden whatever the outcome.
        progressBar.setVisibility(View.GONE);
        moreProgress.setVisibility(View.GONE);
        if (!ok) {
            // With nothing loaded the full error layout and its retry button appear; otherwise a
            // toast keeps the loaded products on screen.
            if (productList.isEmpty()) {
                showError(keywords);
            } else {
                showMessage(keywords);
            }
            return;
        }
        hasMorePages = hasMore;
        // The insert range starts at the old size, e.g. 10 products loaded plus a page of 10
        // notifies positions 10 to 19; a null page inserts nothing.
        int start = productList.size();
        if (page != null) {
            productList.addAll(page);
        }
        shownAdapter.notifyItemRangeInserted(start, productList.size() - start);
        contentView.setVisibility(View.VISIBLE);
        // The empty text appears only when the whole list is still empty after the page; an empty
        // msg falls back to the category text.
        if (productList.isEmpty()) {
            ((TextView) emptyView).setText(TextUtils.isEmpty(msg) ? getString(R.string.no_prod_for_category) : msg);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showError(String message) {
        errorText.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /** 59 lists the LimeSpot row's products again (its "ID"), 12 the category's. */
    void startFeature(int what, Bundle args) {
        // Only 59 with an "ID" switches the collection; any other code, or 59 without "ID", keeps
        // the current one. Every code reloads from page one.
        if (what == 59 && args.containsKey("ID")) {
            selectedCategoryId = args.getString("ID");
        }
        clearProducts();
        refreshProducts();
    }

    int getItemSpanSize(int position) {
        return 1;
    }

    private void showSortDialog() {
        // Titles stay in sortItems order, so the index the dialog reports matches an index in
        // sortItems.
        CharSequence[] options = new CharSequence[sortItems.size()];
        for (int i = 0; i < options.length; i++) {
            options[i] = sortItems.get(i).getTitle();
        }
        // Rebuilt on every tap, so it shows the latest sort items and checks the choice currently
        // in force.
        sortDialog = new AlertDialog.Builder(this).setTitle(R.string.sort)
                .setSingleChoiceItems(options, selectedSortIndex, new SortOptionClickListener(this, options))
                .create();
        sortDialog.show();
    }

    /** The sort button names the order in force. */
    void refreshSortState() {
        ((TextView) sortButton).setText(selectedSortIndex == -1 ? getString(R.string.sort)
                : getString(R.string.sort) + ": " + sortItems.get(selectedSortIndex).getTitle());
    }

    void trackSortOption(String option) {
        // A failure while building or sending the event is ignored, so the sort itself goes ahead.
        try {
            JSONObject event = new JSONObject();
            event.put(getString(R.string.tag_analytics_feature_name), getString(R.string.source_screen_plp));
            event.put(getString(R.string.tag_analytics_action), "Sort Option Selected");
            event.put("Sort By", option);
            event.put("Category", selectedCategoryId);
            AnalyticsHelper.getInstance().trackEvent(new java.util.HashMap<>(), event);
        } catch (Exception e) {
            // The event is informative only.
        }
    }

    /** The sort choices of the "product_list" config ("sort_options"). */
    void setSortItems(JSONArray options) {
        // Gson maps each element of the array to a SortItems and replaces the whole list;
        // selectedSortIndex is left as it was.
        sortItems = new Gson().fromJson(options.toString(), new TypeToken<ArrayList<SortItems>>() {
        }.getType());
    }

    void showMessage(String message) {
        // The application context is used, so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** A row of the list: picture, title, price, and the out-of-stock label. */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final android.widget.ImageView image;
        final android.widget.ProgressBar progress;
        final TextView title;
        final TextView price;
        final TextView outOfStock;
        final View quickAdd;

        ProductViewHolder(View view) {
            // The row's views are looked up once per holder rather than on every bind.
            super(view);
            image = view.findViewById(R.id.product_row_image);
            progress = view.findViewById(R.id.product_row_progress);
            title = view.findViewById(R.id.product_row_title);
            price = view.findViewById(R.id.product_row_price);
            outOfStock = view.findViewById(R.id.product_row_out_of_stock);
            quickAdd = view.findViewById(R.id.product_row_quick_add);
        }
    }

    /**
     * Quick add from a row: the product's full details are fetched, then ProductLoadCallback
     * opens the variant picker for a product with options.
     */
    static class ProductOptionsLoader {
        final ProductActivity activity;

        ProductOptionsLoader(ProductActivity activity) {
            this.activity = activity;
        }

        void load(ProductModel product, int position) {
            // The dialog is kept on the activity's progressDialog field for the rest of the quick
            // add.
            activity.progressDialog = android.app.ProgressDialog.show(activity, null, activity.getString(R.string.splash_loading));
            ProductLoadCallback callback = new ProductLoadCallback(this, product, position);
            // The product is fetched by its id. The adapter position travels to
            // ProductLoadCallback along with the product.
            garnevel.android.app.bridge.AppDetailsBuilder.getInstance().requestProduct(activity, product.getProduct_id())
                    .subscribe(callback::onSuccess, callback::onFailure);
        }
    }

    /** The products as a list; a row opens the product's page, its out-of-stock label does not. */
    private class ProductListAdapter extends RecyclerView.Adapter<ProductViewHolder> {
        @Override
        public int getItemCount() {
            return productList.size();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProductViewHolder holder = new ProductViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_row, parent, false));
            // Set once when the holder is created, as the label's listener does not depend on
            // which product is bound.
            holder.outOfStock.setOnClickListener(new ProductNoOpClickListener(holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            ProductModel product = productList.get(position);
            // A null title shows as empty text.
            holder.title.setText(Html.fromHtml(product.getTitle() == null ? "" : product.getTitle()));
            // The price comes from the first variant; a product with no variants shows no price.
            holder.price.setText(product.getVariantList() == null || product.getVariantList().isEmpty() ? ""
                    : plobalapps.android.baselib.analytics.AnalyticsConfig.getInstance(ProductActivity.this)
                    .formatPrice(String.valueOf(product.getVariantList().get(0).getPrice()), "product.price"));
            holder.outOfStock.setVisibility(product.isOutOfStock() ? View.VISIBLE : View.GONE);
            if (product.getImageInfo() != null) {
                int size = (int) getResources().getDimension(R.dimen.product_row_image_size);
                com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(ProductActivity.this);
                // The spinner stays visible while ImageLoadCallback handles the load; the else
                // branch hides it because a recycled holder may still show it.
                holder.progress.setVisibility(View.VISIBLE);
                picasso.load(product.getImageInfo().getSrc()).into(holder.image, new ImageLoadCallback(ProductActivity.this,
                        holder.progress, picasso, product.getImageInfo(), size, size, holder.image, true));
            } else {
                holder.progress.setVisibility(View.GONE);
                // The placeholder replaces any image left over from the product this recycled
                // holder showed before.
                holder.image.setImageResource(R.drawable.icon_product_no_image);
            }
            // The position is read at click time, so it stays right after items shift.
            holder.quickAdd.setOnClickListener(v -> new ProductOptionsLoader(ProductActivity.this)
                    .load(product, holder.getAdapterPosition()));
            holder.itemView.setOnClickListener(v -> {
                // The product details page belongs to its own part of the app; it is started by name.
                android.content.Intent intent = new android.content.Intent();
                intent.setClassName(ProductActivity.this, "garnevel.android.app.activities.ProductDetailsActivity");
                // The whole product model goes under "TAG", with "ID" set to 0.
                intent.putExtra("TAG", product);
                intent.putExtra("ID", 0);
                startActivity(intent);
            });
        }
    }

    /** The strip of categories; a tap goes to CategoryClickListener. */
    private class CategoryStripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ItemClickListener listener;

        CategoryStripAdapter(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View chip = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_chip, parent, false);
            return new RecyclerView.ViewHolder(chip) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryModel category = categories.get(position);
            TextView chip = (TextView) holder.itemView;
            chip.setText(Html.fromHtml(category.getCategory_name() == null ? "" : category.getCategory_name()));
            // The selected chip takes the accent colour; every other chip gets the fixed opaque
            // dark grey 0xFF212121.
            chip.setTextColor(category.getCategory_id().equals(selectedCategoryId)
                    ? getResources().getColor(R.color.colorAccent) : 0xFF212121);
            chip.setOnClickListener(v -> {
                listener.onItemClick(v, holder.getAdapterPosition());
                // Every chip is rebound after the listener runs, so the highlight follows whatever
                // selectedCategoryId now holds.
                notifyDataSetChanged();
            });
        }
    }
}
