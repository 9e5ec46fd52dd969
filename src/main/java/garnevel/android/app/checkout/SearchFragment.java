/*
 * Runs the store's product search screen. onCreateView wires the field, buttons and results list,
 * then requests the "search" config on an io thread, and its observer builds the keyword and
 * category chips through showConfigResults. Searches go through request(), which delivers answers
 * on the main thread to SearchResultObserver or SearchReloadObserver; those call back into
 * applyConfig, showResults, appendResults, setSearchItems, applyFilters or reportNoApiCall.
 * productList, pendingQuery and the paging fields (currentPage, isLoading, isLastPage) are shared
 * state between these methods and the listeners built here. onDestroyView drops a pending search
 * and the collected subscriptions.
 */
package garnevel.android.app.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.handlers.search.ProductSearchHandler;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.customView.FlowLayout;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The search screen of the container "CONTAINER_SEARCH". While the field is empty it shows the
 * keywords the "search" config suggests; typing searches the store (600 ms after the last change)
 * and shows the results in a grid ("search_v1.1": a list) that loads its next page near the end,
 * or "no result". The config's "version" is the search version.
 */
public class SearchFragment extends BaseFragment {

    /**
     * Results asked for per page; reload also rounds the shown count up to a multiple of this.
     */
    static final int PAGE_SIZE = 6;

    /** The search field. */
    EditText searchInput;
    String screenName = "SearchFragment-";
    final CategoryStore categoryStore = new CategoryStore();
    /**
     * Set from the config's "version"; "" until the config arrives or when it has none.
     */
    String searchVersion = "";
    /** The search config's integration. */
    IntegrationsModel searchParams = new IntegrationsModel();

    /** The results shown. */
    final ArrayList<ProductModel> productList = new ArrayList<>();

    RecyclerView recyclerView;
    /**
     * Two-column grid set in onCreateView; showConfigResults may replace it with a list.
     */
    GridLayoutManager gridLayoutManager;
    int visibleThreshold = 2;
    boolean keepKeyboardOpen;
    /**
     * True from the start of a request until applyConfig or reportNoApiCall clears it.
     */
    boolean isLoading;
    /**
     * Set by applyConfig from the answer's object2; reset to false by resetViews.
     */
    boolean isLastPage;
    boolean isNetworkToastShown;
    /**
     * One-based page of the last request; prepareNextPage raises it and reload recomputes it.
     */
    int currentPage = 1;

    View progressBar;
    View resultsLayout;
    View noResultsView;
    View filterBar;
    View sortView;
    View clearButton;
    View loadingView;
    TextView messageView;
    TextView statusText;
    FlowLayout keywordsLayout;

    /**
     * clear() in onDestroyView disposes the subscriptions added here but keeps the container
     * usable when the view is created again.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the main looper, so posted tasks run on the UI thread, where views may be touched.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed instance, so removeCallbacks can cancel a search that is still waiting to run.
     */
    final Runnable searchRunnable = this::performSearch;
    /** The query of the results shown; "" while the field changes. */
    String pendingQuery = "";
    String suggestionQuery = "";
    int searchMode;
    /**
     * The last answer handed to applyConfig.
     */
    ConfigModel searchResult;
    ProductModel lastSelected;
    Integer lastSelectedPos;
    /** Shown while a result's quick add fetches the product's options. */
    android.app.ProgressDialog progressDialog;
    /** Whether the variant picker offers out-of-stock variants too. */
    boolean showOutOfStock = true;
    /**
     * Gathers every keyword from the config; the same array is given to SearchConfigObserver.
     */
    private final JSONArray suggestions = new JSONArray();
    /**
     * Created in onCreateView; methods that notify it must not run before that.
     */
    private ResultsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        searchInput = root.findViewById(R.id.search_input);
        progressBar = root.findViewById(R.id.search_progress);
        resultsLayout = root.findViewById(R.id.search_results_layout);
        noResultsView = root.findViewById(R.id.search_no_result);
        keywordsLayout = root.findViewById(R.id.search_keywords);
        filterBar = root.findViewById(R.id.search_filter_bar);
        sortView = root.findViewById(R.id.search_sort_divider);
        clearButton = root.findViewById(R.id.search_clear);
        loadingView = root.findViewById(R.id.search_loading_more);
        messageView = root.findViewById(R.id.search_list_message);
        statusText = root.findViewById(R.id.search_status);
        recyclerView = root.findViewById(R.id.search_results);

        // One InputMethodManager is shared by the editor-action and scroll listeners.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, imm));
        searchInput.setOnClickListener(new CursorVisibleClickListener(this));
        // Emptying the field goes through the text watcher like any other edit.
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        root.findViewById(R.id.search_close).setOnClickListener(new FinishClickListener(this));
        root.findViewById(R.id.search_camera).setOnClickListener(new CameraPermissionClickListener(this));

        adapter = new ResultsAdapter();
        gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(this, imm));

        // The config request carries an empty JSON body; its answer is observed on the main thread
        // because showConfigResults adds views.
        Observable<ConfigModel> config = new GetConfigHandler(activity, "search", new JSONObject()).sendRequest();
        config.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchConfigObserver(this, suggestions, ""));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on the screen, the results shown are fetched again (stock and prices may have changed).
        if (!productList.isEmpty()) {
            // Posted rather than run at once, so the refresh starts after onResume has returned.
            handler.post(new RefreshTask(this));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling first keeps a waiting search from touching views that are being torn down.
        handler.removeCallbacks(searchRunnable);
        disposables.clear();
        super.onDestroyView();
    }

    /** The search config: its keywords as chips, its version, its integration. */
    void showConfigResults(ConfigModel model, String type) {
        // object4 must be a JSONArray; if it is null, keywords.length() throws and no chips are
        // made. Each call adds its chips again, so a second call would repeat them.
        JSONArray keywords = (JSONArray) model.object4;
        for (int i = 0; i < keywords.length(); i++) {
            String keyword = keywords.optString(i);
            suggestions.put(keyword);
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_search_keyword, keywordsLayout, false);
            chip.setText(keyword);
            chip.setOnClickListener(new KeywordClickListener(new SearchSuggestionHolder(this, chip), keyword));
            keywordsLayout.addView(chip);
        }
        // The config's categories {category_id, category_name} follow as chips that open their products.
        JSONArray categories = ((JSONObject) model.object1).optJSONArray("categories");
        // A config without "categories" adds no category chips; an entry that is not a JSON object
        // makes optJSONObject return null and the loop throws.
        for (int i = 0; categories != null && i < categories.length(); i++) {
            CategoryModel category = new CategoryModel();
            category.setCategory_id(categories.optJSONObject(i).optString("category_id"));
            category.setCategory_name(categories.optJSONObject(i).optString("category_name"));
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_search_keyword, keywordsLayout, false);
            chip.setText(category.getCategory_name());
            chip.setOnClickListener(new CategoryClickListener(new SearchSuggestionHolder(this, chip), category));
            keywordsLayout.addView(chip);
        }
        // optString gives "" for a missing key, which keeps the grid.
        searchVersion = ((JSONObject) model.object1).optString("version");
        // The match ignores case, so "SEARCH_V1.1" also switches to a one-column list.
        if ("search_v1.1".equalsIgnoreCase(searchVersion)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        // Only the first integration is used; with none, the empty IntegrationsModel created at
        // field setup stays.
        ArrayList<?> integrations = (ArrayList<?>) model.object2;
        if (integrations != null && !integrations.isEmpty()) {
            searchParams = (IntegrationsModel) integrations.get(0);
        }
        // The passed type only fills a blank one: an integration type of "" with type "x" becomes
        // "x", while a set type is kept.
        searchParams.setType(TextUtils.isEmpty(searchParams.getType()) ? type : searchParams.getType());
    }

    /** Searches the field's text from its first page. */
    void performSearch() {
        // A search started directly, for example from the keyboard action, also cancels the
        // waiting run, so the same text is not searched twice.
        handler.removeCallbacks(searchRunnable);
        String query = searchInput.getText().toString().trim();
        // Blank or whitespace-only text does nothing, and the results already shown stay.
        if (query.isEmpty()) {
            return;
        }
        // Offline, the toast is the only effect; the paging state and the views are left
        // unchanged.
        if (!networkStatus.isConnected()) {
            showToast(getString(R.string.check_internet));
            return;
        }
        // Kept before the answer arrives, because loadNextPage and reload search pendingQuery
        // rather than the field.
        pendingQuery = query;
        currentPage = 1;
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        noResultsView.setVisibility(View.GONE);
        // The empty source marks a first-page search; loadNextPage passes "next" instead.
        request(query, 1, PAGE_SIZE).subscribe(new SearchResultObserver(this, "", query));
    }

    /** Empties the results and the paging state. */
    void resetSearch() {
        productList.clear();
        adapter.notifyDataSetChanged();
        resetViews();
    }

    void resetViews() {
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        messageView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Must run before loadNextPage, which requests whatever currentPage holds; isLoading marks
     * that request as in flight.
     */
    void prepareNextPage() {
        currentPage++;
        isLoading = true;
    }

    void loadNextPage() {
        request(pendingQuery, currentPage, PAGE_SIZE).subscribe(new SearchResultObserver(this, "next", pendingQuery));
    }

    /** Fetches the results shown again, as many as are shown, in place. */
    void reload() {
        // With no query kept, there is nothing to refetch.
        if (TextUtils.isEmpty(pendingQuery)) {
            return;
        }
        isLoading = true;
        // Worked example: 8 results shown gives shown 8 and currentPage (8+5)/6 = 2, so page 1 is
        // asked with 12 per page; the next page then asks page 3 with 6. With fewer than 6 shown,
        // shown is 6, currentPage 1 and 6 per page.
        int shown = Math.max(PAGE_SIZE, productList.size());
        currentPage = (shown + PAGE_SIZE - 1) / PAGE_SIZE;
        request(pendingQuery, 1, currentPage * PAGE_SIZE).subscribe(new SearchReloadObserver(this, "", pendingQuery));
    }

    private Observable<ConfigModel> request(String query, int page, int perPage) {
        // A new handler is built for each call; the search runs on an io thread and is observed on
        // the main thread so the observers can update views.
        return new ProductSearchHandler(activity).search(query, page, perPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The paging state of an answer: whether more pages follow. */
    void applyConfig(ConfigModel model) {
        searchResult = model;
        isLoading = false;
        // More pages follow only when object2 is exactly Boolean.TRUE; null or any other value
        // ends the paging.
        isLastPage = !Boolean.TRUE.equals(model.object2);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The end-of-list line appears only when there are results; an empty list leaves that to
        // applyFilters.
        if (isLastPage && !productList.isEmpty()) {
            messageView.setText(R.string.product_list_end);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /** The first page of an answer replaces the results; the search is logged with the search type. */
    void showResults(ConfigModel model, String type) {
        // object1 must be an ArrayList of products, or the cast throws before anything is logged.
        setSearchItems((ArrayList) model.object1);
        // The list was replaced, so the view returns to its first row.
        recyclerView.scrollToPosition(0);
        LinkedHashMap<String, Object> event = new LinkedHashMap<>();
        event.put(getString(R.string.keywords), model.object3);
        event.put("type", type);
        // The count is taken after the replacement, so it is the size of this first page.
        event.put("count", productList.size());
        helper.logEvent(getString(R.string.tag_analytics_search), event);
    }

    /** The results, or "no result" when there are none. */
    void applyFilters(ConfigModel model) {
        // Decided from productList alone; the model passed in is not read.
        boolean none = productList.isEmpty();
        noResultsView.setVisibility(none ? View.VISIBLE : View.GONE);
        resultsLayout.setVisibility(none ? View.GONE : View.VISIBLE);
    }

    void appendResults(ArrayList list) {
        int start = productList.size();
        productList.addAll(list);
        // Only the new rows are announced: with 6 shown and 6 added, positions 6 to 11 are
        // inserted and the earlier rows keep their place.
        adapter.notifyItemRangeInserted(start, list.size());
    }

    void setSearchItems(ArrayList list) {
        productList.clear();
        productList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** A search the store did not answer: the progress ends and the event is reported. */
    void reportNoApiCall(JSONObject event) {
        // Clearing isLoading lets a later scroll or search send a new request; no message is shown
        // for the failure.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The event is tracked with an empty map as its first argument.
        AnalyticsHelper.getInstance().trackEvent(new HashMap<>(), event);
    }

    void savePreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    void showToast(String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Without the camera, a dialog says so; its button keeps has_camera_permission false. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled here; other codes reach only the super call.
        if (requestCode == 2) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePreference(getString(R.string.has_camera_permission), true);
            } else {
                new AlertDialog.Builder(activity).setMessage(R.string.search_camera_denied)
                        .setPositiveButton(android.R.string.ok, new CameraDeniedDialogListener(this)).show();
            }
        }
    }

    /** A suggested keyword's chip. */
    static class SearchSuggestionHolder {
        /**
         * Pairs the fragment with a chip for the keyword and category click listeners.
         */
        final SearchFragment fragment;
        final TextView view;

        SearchSuggestionHolder(SearchFragment fragment, TextView view) {
            this.fragment = fragment;
            this.view = view;
        }
    }

    /** A search result's row (item_search_result), shared with SearchProductNewActivity. */
    public static class ResultHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ProgressBar progress;
        public final TextView title;
        public final TextView price;
        public final View quickAdd;

        public ResultHolder(View view) {
            super(view);
            // The row's views are looked up once per holder and reused when it is bound again.
            image = view.findViewById(R.id.search_result_image);
            progress = view.findViewById(R.id.search_result_progress);
            title = view.findViewById(R.id.search_result_title);
            price = view.findViewById(R.id.search_result_price);
            quickAdd = view.findViewById(R.id.search_result_quick_add);
        }
    }

    /**
     * Quick add from a result: the product's full details are fetched, then
     * ProductDetailsCallback opens the variant picker for a product with options.
     */
    static class ProductFetchTask {
        final SearchFragment searchFragment;

        ProductFetchTask(SearchFragment searchFragment) {
            this.searchFragment = searchFragment;
        }

        void fetch(ProductModel product, int position) {
            // The dialog is stored in the fragment's field, replacing any earlier one, so
            // ProductDetailsCallback can reach it through this task.
            searchFragment.progressDialog = android.app.ProgressDialog.show(searchFragment.activity, null,
                    searchFragment.getString(R.string.splash_loading));
            ProductDetailsCallback callback = new ProductDetailsCallback(this, product, position);
            // The product is requested by its id; the result and any error go to the callback's
            // onResult and onError.
            garnevel.android.app.bridge.AppDetailsBuilder.getInstance().requestProduct(searchFragment.activity, product.getProduct_id())
                    .subscribe(callback::onResult, callback::onError);
        }
    }

    /** The results: picture, title and the first variant's price. */
    private class ResultsAdapter extends RecyclerView.Adapter<ResultHolder> {

        @Override
        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultHolder holder, int position) {
            ProductModel product = productList.get(position);
            holder.title.setText(product.getTitle());
            // A product without variants shows no price, and get(0) is never reached.
            holder.price.setText(product.getVariantList().isEmpty() ? ""
                    : analyticsConfig.formatDisplayPrice(String.valueOf(product.getVariantList().get(0).getPrice())));
            holder.quickAdd.setVisibility(View.VISIBLE);
            // The position is read when the button is tapped, not when the row was bound, so it
            // follows later inserts.
            holder.quickAdd.setOnClickListener(v -> new ProductFetchTask(SearchFragment.this).fetch(product, holder.getAdapterPosition()));
            ImageInfo image = product.getImageInfo();
            // With no image or an empty src, the placeholder is shown at once and no download
            // starts.
            if (image == null || TextUtils.isEmpty(image.getSrc())) {
                holder.progress.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.icon_product_no_image);
                return;
            }
            // The spinner stays until SearchResultImageCallback or its retry callback hides it.
            holder.progress.setVisibility(View.VISIBLE);
            Picasso picasso = Picasso.with(activity);
            picasso.load(image.getSrc()).into(holder.image,
                    new SearchResultImageCallback(SearchFragment.this, holder.progress, holder.image, picasso, image, position, getItemCount()));
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }
    }
}
