/*
 * Builds a home screen from a RecyclerView with a two-column GridLayoutManager. The adapter shows
 * the banners in row 0, the products after it and a shared footer last. onCreateView reads the
 * arguments, wires the views and listeners, then calls refresh, which fires two RxJava requests
 * through loadContent. Both requests run on the io scheduler and deliver on the main thread. The
 * banner and product lists are static fields that the adapter and HomeGridBannerClickListener
 * read, so every instance of this fragment shares them. Later pages come from loadNextPage, and
 * onDestroyView releases both Disposables.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.common.GetConfigHandlerNew;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.bridge.AppDetailsBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The home of a feature without tabs (arguments "app_feature_id", and the
 * "collection_id" and "limit" of its config): its banners (elements_json "banners", opened by
 * their type_of_banner, HomeGridBannerClickListener) above a two-column grid of the collection's
 * products, a page at a time as the grid scrolls, each with an add-to-cart button for a product of
 * one variant. Codes of loadContent: 2 the banners, 18 a page of products (TAG the page, "" the
 * first; SIZE the products kept before it).
 */
public class HomeGridFragment extends BaseFragment {

    /**
     * Starts empty, not null. loadContent replaces it with a freshly built list instead of
     * mutating it, and being static it outlives view recreation.
     */
    static List<BannerModel> bannerList = new ArrayList<>();
    /**
     * Mutated in place: refresh clears it, and the page callback trims and then appends to it. A
     * product's adapter position is its index + 1, because row 0 is the banner header.
     */
    static List<ProductModel> productList = new ArrayList<>();

    final AppUtility appUtility = new AppUtility();
    NetworkStatus networkMonitor;
    View errorLayout;
    TextView errorText;
    View bottomProgress;
    View emptyView;
    GridLayoutManager layoutManager;
    HomeGridAdapter adapter;
    /**
     * Points at the same object as adapter; setLoading is called through loader and change
     * notifications through adapter.
     */
    HomeGridAdapter loader;
    boolean isNetworkToastShown;

    private String featureId;
    private String collectionId;
    private int pageSize;
    private View progress;
    private View footerView;
    private TextView footerMessage;
    /**
     * The page number of the last successful response, so loadNextPage asks for lastPage + 1; it
     * is 0 until the first page arrives.
     */
    private int lastPage;
    /**
     * Kept so that a new request of the same kind disposes the previous one, and so that
     * onDestroyView can cancel both.
     */
    private Disposable bannerRequest;
    private Disposable pageRequest;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing arguments Bundle is treated as empty, which leaves featureId and collectionId
        // null and pageSize at its default of 10.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        featureId = args.getString("app_feature_id");
        collectionId = args.getString("collection_id");
        pageSize = args.getInt("limit", 10);
        networkMonitor = connectivity;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        progress = view.findViewById(R.id.loading_progressBar);
        errorLayout = view.findViewById(R.id.empty);
        // emptyView and errorLayout refer to the same view.
        emptyView = errorLayout;
        errorText = view.findViewById(R.id.empty_text);
        view.findViewById(R.id.empty_button).setOnClickListener(new HomeRetryClickListener(this));
        RecyclerView grid = view.findViewById(R.id.Recycler);
        // Two spans per row; ProductSpanSizeLookup receives this fragment to size each position.
        layoutManager = new GridLayoutManager(activity, 2);
        adapter = new HomeGridAdapter(this);
        loader = adapter;
        layoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));
        grid.setLayoutManager(layoutManager);
        // Inflated once and reused: onCreateViewHolder returns this same view for the footer type,
        // and bottomProgress and footerMessage are found inside it.
        footerView = inflater.inflate(R.layout.content_footer, grid, false);
        bottomProgress = footerView.findViewById(R.id.text_loading_more);
        footerMessage = footerView.findViewById(R.id.text_footer_message);
        footerView.findViewById(R.id.footer_content).setOnClickListener(new RefreshClickListener(this));
        grid.setAdapter(adapter);
        grid.addOnScrollListener(new ProductListScrollListener(this));
        // Must come after every view field is assigned, since refresh touches loader,
        // footerMessage, progress and adapter.
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops callbacks that would otherwise touch the views of a destroyed layout.
        dispose(bannerRequest);
        dispose(pageRequest);
        super.onDestroyView();
    }

    /**
     * Accepts null because either request may never have started.
     */
    private static void dispose(Disposable request) {
        if (request != null) {
            request.dispose();
        }
    }

    /** Starts over: the banners and the first page of products again. */
    void refresh() {
        // Clearing the shared list and resetting isLastPage first lets the first-page request
        // start from SIZE 0 with an empty list.
        productList.clear();
        AnalyticsTracker.isLastPage = false;
        loader.setLoading(false);
        footerMessage.setText("");
        progress.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // The banner and product requests are independent; the banner result only redraws row 0,
        // whichever arrives first.
        loadContent(2, null);
        Bundle first = new Bundle();
        first.putString("TAG", "");
        first.putInt("SIZE", 0);
        loadContent(18, first);
    }

    void loadContent(int what, Bundle bundle) {
        // Codes other than 2 and 18 do nothing.
        if (what == 2) {
            // Disposing first means only the latest banner request can deliver.
            dispose(bannerRequest);
            bannerRequest = GetConfigHandlerNew.INSTANCE.getHomeScreen51Config(context, featureId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(config -> {
                        // config.object1 is cast to JSONObject; a null object yields an empty
                        // banner list instead of an error.
                        JSONObject elements = (JSONObject) config.object1;
                        JSONArray banners = elements == null ? null : elements.optJSONArray("banners");
                        ArrayList<BannerModel> list = new ArrayList<>();
                        // The loop condition also covers a missing "banners" array, which leaves
                        // the list empty.
                        for (int i = 0; banners != null && i < banners.length(); i++) {
                            list.add(new Gson().fromJson(banners.getJSONObject(i).toString(), BannerModel.class));
                        }
                        // The list is swapped in one assignment on the main thread, so the adapter
                        // never sees a half-built list.
                        bannerList = list;
                        adapter.notifyItemChanged(0);
                    }, error -> showError());
        } else if (what == 18) {
            // Cancels any page request still in flight, so a scroll during refresh cannot append a
            // stale page.
            dispose(pageRequest);
            loader.setLoading(true);
            String tag = bundle.getString("TAG", "");
            int size = bundle.getInt("SIZE");
            // An empty TAG means page 1; otherwise TAG must be a decimal page number, e.g. "3"
            // from loadNextPage after lastPage 2.
            int page = tag.isEmpty() ? 1 : Integer.parseInt(tag);
            Utility utility = Utility.getInstance(context);
            // A null collectionId becomes an empty path segment. For example, page 2 with pageSize
            // 10 gives .../collections/<id>/products?page=2&per_page=10.
            String url = Uri.parse(utility.getShop_url()).buildUpon().appendPath("collections")
                    .appendPath(collectionId == null ? "" : collectionId).appendPath("products")
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("per_page", String.valueOf(pageSize)).build().toString();
            ProductParser parser = new ProductParser(context);
            pageRequest = utility.request(url, null)
                    .map(answer -> {
                        ArrayList<ProductModel> products = new ArrayList<>();
                        // A response without an "items" array throws here, and the error handler
                        // below receives it.
                        JSONArray items = answer.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            products.add(parser.parseProduct(items.getJSONObject(i), "", false));
                        }
                        // A missing has_more reads as false, so the page counts as the last one.
                        AnalyticsTracker.isLastPage = !answer.optBoolean("has_more");
                        return products;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(products -> {
                        // lastPage only advances on success, so a failed page is requested again
                        // with the same number.
                        lastPage = page;
                        // Trimming to SIZE keeps pages from duplicating. After refresh SIZE is 0,
                        // so any leftovers are dropped; if loadNextPage recorded SIZE 10, items
                        // past the first 10 are removed before the new page is appended.
                        while (productList.size() > size) {
                            productList.remove(productList.size() - 1);
                        }
                        productList.addAll(products);
                        loader.setLoading(false);
                        progress.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }, error -> {
                        loader.setLoading(false);
                        // With no products to show, the error layout appears; otherwise the
                        // existing products stay and only a toast is shown.
                        if (productList.isEmpty()) {
                            showError();
                        } else {
                            showToast(getString(R.string.check_internet));
                        }
                    });
        }
    }

    /**
     * Example: after page 2 with 20 products kept, this requests TAG "3" with SIZE 20.
     */
    void loadNextPage() {
        Bundle next = new Bundle();
        next.putString("TAG", String.valueOf(lastPage + 1));
        next.putInt("SIZE", productList.size());
        loadContent(18, next);
    }

    private void showError() {
        progress.setVisibility(View.GONE);
        // The same text is shown for a banner failure and for a failed page with no products.
        errorText.setText(R.string.home_unavailable);
        errorLayout.setVisibility(View.VISIBLE);
    }

    void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the footer spinner and shows the given end text in its place.
     */
    void showEndMessage(int stringRes) {
        bottomProgress.setVisibility(View.GONE);
        footerMessage.setText(stringRes);
    }

    /** A cart message (9) to the service. */
    void sendAction(int what, Bundle bundle) {
        ((BaseActivity) activity).requestData(what, bundle, null);
    }

    /** What a banner opens with: the product its id names, the app details. */
    static class AppUtility {
        /**
         * Only the id and title are set; every other field of the ProductModel keeps its default.
         */
        ProductModel getProductDetails(BannerModel banner) {
            ProductModel product = new ProductModel();
            product.setProduct_id(banner.getBanner_id());
            product.setTitle(banner.getBanner_name());
            return product;
        }

        JSONObject getAppDetails(Context context) {
            return AppDetailsBuilder.getInstance().getAppDetails(context);
        }
    }

    /** The banners (row 0), the products, and the footer (the next page's spinner, the end message). */
    static class HomeGridAdapter extends RecyclerView.Adapter<HomeGridHolder> {
        final HomeGridFragment outer;

        HomeGridAdapter(HomeGridFragment outer) {
            this.outer = outer;
        }

        boolean isHeader(int position) {
            return position == 0;
        }

        /**
         * With n products the header is row 0, the products rows 1..n and the footer row n + 1,
         * matching getItemCount n + 2; e.g. 3 products give 5 rows, with the footer at 4.
         */
        boolean isFooter(int position) {
            return position == productList.size() + 1;
        }

        /** A page is loading: the footer's spinner shows. */
        void setLoading(boolean loading) {
            // The loading state is kept both in the static AnalyticsTracker.isLoading and in the
            // footer spinner's visibility.
            AnalyticsTracker.isLoading = loading;
            outer.bottomProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return productList.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isHeader(position) ? 0 : isFooter(position) ? 2 : 1;
        }

        @Override
        public HomeGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header rows get a new vertical LinearLayout, footer rows the single shared
            // footerView, and product rows an inflated item layout.
            View view = viewType == 0 ? new LinearLayout(parent.getContext())
                    : viewType == 2 ? outer.footerView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid_product, parent, false);
            if (viewType == 0) {
                ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // For header and footer views that lack the item ids, the holder's view lookups come
            // back null.
            return new HomeGridHolder(view, this);
        }

        @Override
        public void onBindViewHolder(HomeGridHolder holder, int position) {
            if (isHeader(position)) {
                LinearLayout banners = (LinearLayout) holder.itemView;
                // The banner pages are rebuilt on every bind, so notifyItemChanged(0) after new
                // banners redraws all of them.
                banners.removeAllViews();
                for (int i = 0; i < bannerList.size(); i++) {
                    View page = LayoutInflater.from(holder.context).inflate(R.layout.item_home_banner_page, banners, false);
                    // The tag is the banner's index, which HomeGridBannerClickListener parses back
                    // to find the model.
                    page.setTag(i);
                    page.setOnClickListener(new HomeGridBannerClickListener(outer));
                    loadImage(bannerList.get(i).getBanner_url(), page.findViewById(R.id.home_page_image),
                            page.findViewById(R.id.home_page_progress));
                    banners.addView(page);
                }
            } else if (!isFooter(position)) {
                // Subtracting one for the header row gives the productList index.
                ProductModel product = productList.get(position - 1);
                holder.title.setText(Html.fromHtml(product.getTitle() == null ? "" : product.getTitle()));
                // Cleared first so that a recycled row does not keep the previous product's price
                // when this product has no variants.
                holder.price.setText("");
                if (!product.getVariantList().isEmpty()) {
                    // Formats the first variant's price through the fragment's analyticsConfig.
                    holder.price.setText(outer.analyticsConfig.formatPrice(
                            String.valueOf(product.getVariantList().get(0).getPrice()), "product.price"));
                }
                if (product.getImageInfo() != null) {
                    loadImage(product.getImageInfo().getSrc(), holder.image, holder.progress);
                } else {
                    // Without image info the placeholder drawable shows at once and the spinner
                    // hides.
                    holder.progress.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.drawable.icon_product_no_image);
                }
                holder.itemView.setOnClickListener(new ProductGridClickListener(holder, product));
                // The add button shows only for a product with exactly one variant; its listener
                // gets the list index, not the adapter position.
                holder.add.setVisibility(product.getVariantList().size() == 1 ? View.VISIBLE : View.GONE);
                holder.add.setOnClickListener(new HomeAddToCartClickListener(holder, position - 1));
            }
        }

        private void loadImage(String url, ImageView image, ProgressBar progress) {
            // HomeGridImageCallback hides the progress bar when the load finishes and reveals the
            // image on success.
            Picasso.with(outer.activity).load(url).into(image, new HomeGridImageCallback(outer, image, progress));
        }
    }

    /** A row of the grid; the views of its type (the others stay null). */
    static class HomeGridHolder extends RecyclerView.ViewHolder {
        final Context context;
        final HomeGridAdapter parent;
        final ImageView image;
        final ProgressBar progress;
        final TextView title;
        final TextView price;
        final View add;

        HomeGridHolder(View view, HomeGridAdapter parent) {
            super(view);
            this.context = view.getContext();
            this.parent = parent;
            image = view.findViewById(R.id.home_grid_image);
            progress = view.findViewById(R.id.home_grid_progress);
            title = view.findViewById(R.id.home_grid_title);
            price = view.findViewById(R.id.home_grid_price);
            add = view.findViewById(R.id.home_grid_add);
        }
    }
}
