package garnevel.android.app.activities;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.handlers.search.ProductSearchHandler;
import garnevel.android.app.R;
import garnevel.android.app.checkout.SearchFragment.ResultHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The newer search screen. While the field is empty it shows the recent searches and the
 * products of the "search" config's product_type; typing searches the store 600 ms after the last
 * change, and the results list loads its next page near the end. The config's "visual_search"
 * shows the camera button. A failed search shows a panel whose tap searches again.
 */
public class SearchProductNewActivity extends BaseActivity {

    static final int PAGE_SIZE = 6;
    private static final String PREF_RECENT = "recent_searches";

    IntegrationsModel integrationModel;
    Boolean configEnabled = false;
    /** The search field; searchInput is the same view. */
    EditText searchEditText;
    EditText searchInput;
    View clearSearchButton;
    View searchIcon;
    View resultsHeaderLayout;
    View noResultsLayout;
    View sortFilterLayout;
    View resultsLayout;
    View recentHeaderView;
    ViewGroup recentSearchesLayout;
    View loadingView;
    View resultsListView;
    View errorView;
    TextView sectionTitle;
    TextView footerMessage;
    View loadMoreProgress;

    final CompositeDisposable disposables = new CompositeDisposable();
    RecyclerView productsRecyclerView;
    int visibleThreshold = 2;
    boolean isLoading;
    boolean isLastPage;
    boolean offlineMessageShown;
    /** The results; searchResults is the same list. */
    final ArrayList<ProductModel> products = new ArrayList<>();
    final Collection<ProductModel> searchResults = products;

    ConfigModel lastResponse;
    String selectedSort;
    String selectedFilter;
    final Handler searchHandler = new Handler(Looper.getMainLooper());
    final Runnable searchTask = this::fetchResults;
    /** The last page loaded ("" before the first). */
    String lastCursor = "";
    /** 3 while the recent searches are shown. */
    int searchState;
    private String defaultQuery = "";
    private int nextPage;
    private ResultsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product_new);
        searchEditText = findViewById(R.id.search_new_input);
        searchInput = searchEditText;
        clearSearchButton = findViewById(R.id.search_new_clear);
        searchIcon = findViewById(R.id.search_new_camera);
        resultsHeaderLayout = findViewById(R.id.search_new_results_header);
        noResultsLayout = findViewById(R.id.search_new_no_result);
        sortFilterLayout = findViewById(R.id.search_new_sort_filter);
        resultsLayout = findViewById(R.id.search_new_results_layout);
        recentHeaderView = findViewById(R.id.search_new_recent_header);
        recentSearchesLayout = findViewById(R.id.search_new_recent);
        loadingView = findViewById(R.id.search_new_loading);
        errorView = findViewById(R.id.search_new_error);
        sectionTitle = findViewById(R.id.search_new_title);
        footerMessage = findViewById(R.id.search_new_footer);
        loadMoreProgress = findViewById(R.id.search_new_load_more);
        productsRecyclerView = findViewById(R.id.search_new_results);
        resultsListView = productsRecyclerView;
        searchState = 3;

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnClickListener(new SearchFocusClickListener(this));
        clearSearchButton.setOnClickListener(new SearchClearClickListener(this));
        searchIcon.setOnClickListener(new CameraPermissionClickListener(this));
        findViewById(R.id.search_new_close).setOnClickListener(new SearchCloseClickListener(this));
        errorView.setOnClickListener(v -> searchHandler.post(new SearchRefreshRunnable(this)));
        adapter = new ResultsAdapter();
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productsRecyclerView.setAdapter(adapter);
        productsRecyclerView.addOnScrollListener(new SearchScrollListener(this));
        showRecentSearches();

        // The config's search integration, default product type and whether visual search is on.
        disposables.add(new GetConfigHandler(this, "search", new JSONObject()).sendRequest().map(config -> {
            JSONObject json = (JSONObject) config.object1;
            ArrayList<?> integrations = (ArrayList<?>) config.object2;
            ConfigModel screen = new ConfigModel();
            screen.object1 = integrations == null || integrations.isEmpty() ? null : integrations.get(0);
            screen.object2 = json.optString("product_type");
            screen.object3 = json.has("visual_search") ? json.optBoolean("visual_search") : null;
            return screen;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ConfigSubscriber(this)));
    }

    @Override
    protected void onDestroy() {
        cancelSearch();
        super.onDestroy();
    }

    /** The camera button follows the config; the products of productType are the default results. */
    void applyConfig(String productType) {
        searchIcon.setVisibility(Boolean.TRUE.equals(configEnabled) ? View.VISIBLE : View.GONE);
        defaultQuery = productType;
        if (!TextUtils.isEmpty(productType)) {
            request(productType, 1).subscribe(new SearchProductObserver(this, "", productType));
        }
    }

    /** The paging state of an answer. */
    void applyConfig(ConfigModel model) {
        lastResponse = model;
        isLoading = false;
        isLastPage = !Boolean.TRUE.equals(model.object2);
    }

    /** The default products, offered below the recent searches. */
    void showDefaultResults(ConfigModel model) {
        for (ProductModel product : (ArrayList<ProductModel>) model.object1) {
            addChip(product.getTitle());
        }
    }

    private void showRecentSearches() {
        recentSearchesLayout.removeAllViews();
        JSONArray recent = recentSearches();
        for (int i = 0; i < recent.length(); i++) {
            addChip(recent.optString(i));
        }
    }

    private void addChip(String text) {
        TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_search_keyword, recentSearchesLayout, false);
        chip.setText(text);
        chip.setOnClickListener(v -> {
            searchEditText.setText(text);
            searchEditText.setSelection(text.length());
        });
        recentSearchesLayout.addView(chip);
    }

    private JSONArray recentSearches() {
        try {
            return new JSONArray(preferences.getString(PREF_RECENT, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** Drops the search that waits or runs. */
    void cancelSearch() {
        searchHandler.removeCallbacks(searchTask);
        disposables.clear();
        isLoading = false;
        loadingView.setVisibility(View.GONE);
    }

    void resetResults() {
        disposables.clear();
        products.clear();
        adapter.notifyDataSetChanged();
        lastCursor = "";
        isLoading = false;
        isLastPage = false;
        offlineMessageShown = false;
        footerMessage.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /** Searches the field's text from its first page; the clear button takes the camera's place. */
    void fetchResults() {
        String keyword = searchEditText.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        searchState = 0;
        clearSearchButton.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        disposables.add(request(keyword, 1).subscribeWith(new SearchProductSubscriber(this, keyword, keyword)));
    }

    void prepareNextPage() {
        isLoading = true;
        nextPage = Integer.parseInt(lastCursor) + 1;
    }

    void loadProducts() {
        String keyword = searchEditText.getText().toString().trim();
        request(keyword, nextPage).subscribe(new SearchNextPageObserver(this, keyword));
    }

    private Observable<ConfigModel> request(String query, int page) {
        return new ProductSearchHandler(this).search(query, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A page of results, added to those shown. A first page carries its search event (a JSONObject
     * in object2); a search with results is kept among the recent searches.
     */
    void onSearchResult(ConfigModel model) throws Exception {
        ArrayList<ProductModel> page = (ArrayList<ProductModel>) model.object1;
        boolean hasMore;
        if (model.object2 instanceof JSONObject) {
            JSONObject event = (JSONObject) model.object2;
            hasMore = !event.optBoolean("products_end");
            logSearchEvent(event);
            if (!page.isEmpty()) {
                keepRecentSearch(event.getString(getString(R.string.keywords)));
            }
        } else {
            hasMore = Boolean.TRUE.equals(model.object2);
        }
        lastResponse = model;
        lastCursor = String.valueOf(TextUtils.isEmpty(lastCursor) ? 1 : Integer.parseInt(lastCursor) + 1);
        products.addAll(page);
        adapter.notifyItemRangeInserted(products.size() - page.size(), page.size());
        isLoading = false;
        isLastPage = !hasMore;
        loadingView.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        boolean none = products.isEmpty();
        noResultsLayout.setVisibility(none ? View.VISIBLE : View.GONE);
        resultsHeaderLayout.setVisibility(none ? View.GONE : View.VISIBLE);
        sortFilterLayout.setVisibility(none ? View.GONE : View.VISIBLE);
        if (isLastPage && !none) {
            footerMessage.setText(R.string.product_list_end);
            footerMessage.setVisibility(View.VISIBLE);
        }
    }

    private void keepRecentSearch(String keyword) {
        JSONArray recent = recentSearches();
        JSONArray kept = new JSONArray().put(keyword);
        for (int i = 0; i < recent.length() && kept.length() < 5; i++) {
            if (!keyword.equalsIgnoreCase(recent.optString(i))) {
                kept.put(recent.optString(i));
            }
        }
        preferences.edit().putString(PREF_RECENT, kept.toString()).apply();
        showRecentSearches();
    }

    /** Reports a search event; a search that failed ("no_api_call") shows the retry panel. */
    void logSearchEvent(JSONObject event) {
        AnalyticsHelper.getInstance().trackEvent(new HashMap<>(), event);
        if ("no_api_call".equals(event.optString(getString(R.string.status)))) {
            isLoading = false;
            loadingView.setVisibility(View.GONE);
            loadMoreProgress.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Without the camera, a dialog says so; its button keeps has_camera_permission false. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePreference(getString(R.string.has_camera_permission), true);
            } else {
                new AlertDialog.Builder(this).setMessage(R.string.search_camera_denied)
                        .setPositiveButton(android.R.string.ok, new CameraPermissionDialogListener(this)).show();
            }
        }
    }

    /** The results: picture (a spinner while it loads, a retry on error), title, price. */
    private class ResultsAdapter extends RecyclerView.Adapter<ResultHolder> {

        @Override
        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultHolder holder, int position) {
            ProductModel product = products.get(position);
            holder.title.setText(product.getTitle());
            holder.price.setText(product.getVariantList().isEmpty() ? ""
                    : configManager.formatDisplayPrice(String.valueOf(product.getVariantList().get(0).getPrice())));
            ImageInfo image = product.getImageInfo();
            if (image == null || TextUtils.isEmpty(image.getSrc())) {
                holder.progress.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.icon_product_no_image);
                return;
            }
            holder.progress.setVisibility(View.VISIBLE);
            Picasso picasso = Picasso.with(SearchProductNewActivity.this);
            picasso.load(image.getSrc()).into(holder.image, new GalleryImageCallback(SearchProductNewActivity.this,
                    holder.progress, picasso, image, holder.image.getWidth(), holder.image.getHeight(), holder.image));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
