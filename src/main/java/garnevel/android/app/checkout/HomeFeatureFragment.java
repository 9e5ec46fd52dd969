/*
 * Loads the layout of one home feature and shows each of its blocks as one row of a vertical list.
 * refresh builds a request, sendListRequest fetches the feature's config off the main thread, and
 * showLayouts turns its "layouts" array into the layouts list while keeping the raw array in
 * layoutsJson. LayoutPagerAdapter reads both of them by the same position, so they are always
 * refilled together. Binding a row starts that block's own work; the HTML and product-row requests
 * go into one CompositeDisposable that onDestroyView clears, together with removing the local
 * broadcast receiver registered in onCreateView.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.kcode.autoscrollviewpager.view.AutoScrollViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.StringGetRequest;
import ecommerce.plobalapps.shopify.common.GetConfigHandlerNew;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.listing.HomeAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The page of one home feature (argument "app_feature_id"): the blocks of its
 * elements_json "layouts", one row each. "banner": a pager of banners with a dot per banner
 * (a banner with a feature_link opens that feature), or with "auto_scroll" a pager that turns by
 * itself, under the current banner's name and a back arrow; "promo": one banner; "category": tiles
 * (listing.HomeAdapter); "products" (and "limespot"): a row of the collection named by its id;
 * "html": the page at its url; "recent_items": the four products viewed last in a row, and the
 * others below them (RecentItemsFragment). Banners open as the app's banners open (AppDetailsBuilder).
 */
public class HomeFeatureFragment extends BaseFragment {

    /**
     * Row kinds returned by getItemViewType. TYPE_CATEGORY, TYPE_PRODUCTS and TYPE_LIMESPOT have
     * no case of their own in onCreateViewHolder, so all three get the list block. TYPE_LIMESPOT
     * also falls to the default branch of onBindViewHolder, so it is bound as a product row.
     */
    static final int TYPE_BANNER = 1;
    static final int TYPE_PROMO = 2;
    static final int TYPE_CATEGORY = 3;
    static final int TYPE_PRODUCTS = 4;
    static final int TYPE_HTML = 5;
    static final int TYPE_RECENT = 6;
    static final int TYPE_AUTO_BANNER = 7;
    static final int TYPE_LIMESPOT = 8;

    /**
     * Taken from the "app_feature_id" argument and null when the fragment has no arguments;
     * refresh sends it as the feature to load.
     */
    String featureId;
    /**
     * Set at the start of onCreateView, before anything uses it; the receiver is registered and
     * unregistered on this same object.
     */
    Context hostActivity;
    /** The height of a product cell, once one is laid out. */
    int measuredHeight;
    /** Shown while a product row's quick add fetches the product's options. */
    android.app.ProgressDialog progressDialog;
    /** Whether the variant picker offers out-of-stock variants too. */
    boolean showOutOfStock = true;

    private RecyclerView blocksView;
    private View progress;
    private View errorView;
    private TextView errorText;
    /**
     * One LayoutModel per element of layoutsJson, in the same order, so index i in this list and
     * index i in layoutsJson describe the same block.
     */
    private final ArrayList<LayoutModel> layouts = new ArrayList<>();
    /**
     * The raw "layouts" array; the adapter reads "auto_scroll" and a banner block's "list"
     * straight from it at the row's position.
     */
    private JSONArray layoutsJson = new JSONArray();
    /** Where each product row was scrolled to, by its section id. */
    private final HashMap<String, Integer> scrollPositions = new HashMap<>();
    /**
     * Holds the config, product-row and HTML subscriptions, so that clearing it stops their
     * results from reaching views that are gone.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Registered for "init_update_broadcast" in onCreateView and unregistered in onDestroyView, so
     * it only hears broadcasts while the view exists.
     */
    private final SendListReceiver sendListReceiver = new SendListReceiver(this);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        featureId = getArguments() == null ? null : getArguments().getString("app_feature_id");
        View view = inflater.inflate(R.layout.fragment_banner_pager, container, false);
        blocksView = view.findViewById(R.id.home_blocks);
        progress = view.findViewById(R.id.home_progress);
        errorView = view.findViewById(R.id.home_error);
        errorText = view.findViewById(R.id.home_error_text);
        // The retry button of the error view loads the page again.
        view.findViewById(R.id.home_retry).setOnClickListener(new RefreshClickListener2(this));
        blocksView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // The adapter is in place before refresh runs, so the notifyDataSetChanged call in
        // showLayouts always finds one.
        blocksView.setAdapter(new LayoutPagerAdapter(this));
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(sendListReceiver, new IntentFilter("init_update_broadcast"));
        // The first load starts as soon as the view exists.
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(sendListReceiver);
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a view created again
        // for this fragment can add new requests to it.
        requests.clear();
        super.onDestroyView();
    }

    /** The page's blocks again, or the offline message. */
    void refresh() {
        // sendListRequest reads only "app_feature_id" from this request. When featureId is null,
        // put removes the key, and the lookup falls back to featureId, which is still null.
        try {
            JSONObject request = new JSONObject();
            request.put("app_feature_id", featureId);
            request.put("send_list", true);
            sendListRequest(request);
        } catch (Exception e) {
            // put never refuses these values.
        }
    }

    /** Asks for the blocks of the feature the request names (this page's when it names none). */
    void sendListRequest(JSONObject request) {
        // A previous error is hidden before each new attempt.
        errorView.setVisibility(View.GONE);
        // Offline, the request is never made and the spinner never shows; only the message is
        // left.
        if (!connectivity.isConnected()) {
            showError(getString(R.string.check_internet));
            return;
        }
        // The spinner stays until showLayouts or showError hides it.
        progress.setVisibility(View.VISIBLE);
        // When the request names a feature, that feature is loaded; when the key is absent, this
        // page's own. Fetching runs on the io scheduler and the result comes back on the main
        // thread, where the views are changed.
        requests.add(GetConfigHandlerNew.INSTANCE.getHomeScreen51Config(context, request.optString("app_feature_id", featureId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLayouts, error -> showError(getString(R.string.home_unavailable))));
    }

    private void showLayouts(ConfigModel config) {
        progress.setVisibility(View.GONE);
        JSONObject elements = (JSONObject) config.object1;
        layoutsJson = elements == null || !elements.has("layouts") ? new JSONArray() : elements.optJSONArray("layouts");
        // The old blocks are dropped first, so a reload replaces the rows instead of adding to
        // them.
        layouts.clear();
        Gson gson = new Gson();
        for (int i = 0; i < layoutsJson.length(); i++) {
            // setPosition records each block's index in the array.
            LayoutModel layout = gson.fromJson(layoutsJson.optJSONObject(i).toString(), LayoutModel.class);
            layout.setPosition(i);
            // A products or limespot block with a non-empty id gets a CategoryModel carrying that
            // id and its name. A block whose id is empty gets none.
            if (!TextUtils.isEmpty(layout.getId()) && ("products".equals(layout.getType()) || "limespot".equals(layout.getType()))) {
                CategoryModel category = new CategoryModel();
                category.setCategory_id(layout.getId());
                category.setCategory_name(layout.getName());
                layout.setCategoryModel(category);
            }
            layouts.add(layout);
        }
        // The whole list is redrawn, since the number and kinds of rows may all have changed.
        blocksView.getAdapter().notifyDataSetChanged();
        if (layouts.isEmpty()) {
            showError(getString(R.string.home_unavailable));
        }
    }

    /**
     * Only the spinner and the error view change. The rows already in the list stay, so a failed
     * reload leaves the old blocks under the message.
     */
    private void showError(String message) {
        progress.setVisibility(View.GONE);
        errorText.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /** A result handed on by the tabs (e.g. back from a login): the page loads again. */
    public void onResult(Bundle bundle) {
        // Nothing reloads while the fragment is not attached, because refresh needs its resources
        // and views.
        if (isAdded()) {
            refresh();
        }
    }

    /** Opens a banner as the app's banners open: its category, page, feature or product. */
    void handleBannerClick(String typeTag, BannerModel banner, int position) {
        AppDetailsBuilder.getInstance().open(hostActivity, typeTag, banner, position);
    }

    void bannerClicked(String typeTag, BannerModel banner, int position) {
        handleBannerClick(typeTag, banner, position);
    }

    /**
     * Only the first fully visible item is kept, keyed by section id. onBindViewHolder scrolls
     * back to it when it is above 0, and blocks sharing an id share one saved position.
     */
    void saveScrollPosition(String sectionId, int adapterPosition, int firstCompletelyVisible) {
        scrollPositions.put(sectionId, firstCompletelyVisible);
    }

    /** count dots, the selected one in the accent colour. */
    void updateIndicator(LinearLayout indicator, int count, int selected) {
        // The old dots are removed first, so redrawing on every page change never stacks rows of
        // dots.
        indicator.removeAllViews();
        // getDimension gives pixels and the cast drops the fraction. If item_margin resolves to 8
        // px, each dot is a 16 px square with 8 px on every side.
        int size = (int) getResources().getDimension(R.dimen.item_margin) * 2;
        for (int i = 0; i < count; i++) {
            View dot = new View(hostActivity);
            dot.setBackgroundColor(getResources().getColor(i == selected ? R.color.colorAccent : R.color.image_background_gray));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            indicator.addView(dot, params);
        }
    }

    /** The first products of a collection into a row. */
    private void loadProducts(LayoutModel layout, ProductRowAdapter row) {
        Utility utility = Utility.getInstance(context);
        // For example, a layout id "sale" with limit 0 asks for
        // collections/sale/products?per_page=10, and with limit 6 for per_page=6.
        String url = utility.getShop_url() + "collections/" + layout.getId() + "/products?per_page="
                + (layout.getLimit() > 0 ? layout.getLimit() : 10);
        ProductParser parser = new ProductParser(context);
        requests.add(utility.request(url, null)
                .map(answer -> {
                    ArrayList<ProductModel> products = new ArrayList<>();
                    JSONArray items = answer.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        products.add(parser.parseProduct(items.getJSONObject(i), "", false));
                    }
                    return products;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    // The row's contents are replaced, not added to. An error is ignored, which
                    // leaves the row as it was.
                    row.products.clear();
                    row.products.addAll(products);
                    row.notifyDataSetChanged();
                }, error -> { }));
    }

    /** The blocks' adapter: it keeps each row's holder a SectionViewHolder with its section id. */
    abstract static class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
        static class SectionViewHolder extends RecyclerView.ViewHolder {
            /**
             * Set on each bind from the layout's id; the product rows use it as the key of their
             * saved scroll position.
             */
            String sectionId;

            SectionViewHolder(View view) {
                super(view);
            }
        }
    }

    /** One row per block of the page, by its type. */
    static class LayoutPagerAdapter extends SectionAdapter {
        final HomeFeatureFragment outer;

        LayoutPagerAdapter(HomeFeatureFragment outer) {
            this.outer = outer;
        }

        @Override
        public int getItemCount() {
            return outer.layouts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // String.valueOf turns a missing type into "null", which falls to default. Unknown
            // types and "products" both become TYPE_PRODUCTS.
            switch (String.valueOf(outer.layouts.get(position).getType())) {
                case "banner":
                    // Whether a banner block scrolls by itself comes from the raw JSON at the same
                    // position, not from the LayoutModel.
                    return outer.layoutsJson.optJSONObject(position).optBoolean("auto_scroll") ? TYPE_AUTO_BANNER : TYPE_BANNER;
                case "promo":
                    return TYPE_PROMO;
                case "category":
                    return TYPE_CATEGORY;
                case "html":
                    return TYPE_HTML;
                case "limespot":
                    return TYPE_LIMESPOT;
                case "recent_items":
                    return TYPE_RECENT;
                default:
                    return TYPE_PRODUCTS;
            }
        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_BANNER:
                    return new LayoutItemHolder(inflater.inflate(R.layout.item_home_banner_block, parent, false));
                case TYPE_PROMO:
                    // A promo reuses the single banner page layout, whose image and progress views
                    // the holder looks up.
                    return new LayoutItemHolder(inflater.inflate(R.layout.item_home_banner_page, parent, false));
                case TYPE_AUTO_BANNER:
                    return new LayoutItemHolder(inflater.inflate(R.layout.item_home_autoscroll_block, parent, false));
                case TYPE_HTML:
                    return new LayoutItemHolder(inflater.inflate(R.layout.item_home_html_block, parent, false));
                case TYPE_RECENT:
                    return new LayoutItemHolder(inflater.inflate(R.layout.item_home_recent_block, parent, false));
                default:
                    return new LayoutItemHolder(inflater.inflate(R.layout.item_home_list_block, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(SectionViewHolder sectionHolder, int position) {
            // Every holder made by onCreateViewHolder is a LayoutItemHolder, so the cast holds.
            LayoutItemHolder holder = (LayoutItemHolder) sectionHolder;
            LayoutModel layout = outer.layouts.get(position);
            // The section id is set before the default branch reads the saved scroll position.
            holder.sectionId = layout.getId();
            // Only some block layouts contain the title view; for the others, title is null.
            if (holder.title != null) {
                holder.title.setText(Html.fromHtml(layout.getName() == null ? "" : layout.getName()));
            }
            switch (holder.getItemViewType()) {
                case TYPE_BANNER:
                    // The raw "list" can be missing; BannerPages then uses an empty object for
                    // each page.
                    JSONArray banners = outer.layoutsJson.optJSONObject(position).optJSONArray("list");
                    holder.pager.setAdapter(new BannerPages(outer, layout, banners));
                    // Holders are reused between rows, so the listener of an earlier bind is
                    // removed before a new one is added.
                    holder.pager.clearOnPageChangeListeners();
                    holder.pager.addOnPageChangeListener(new LayoutPageChangeListener(this, holder, layout));
                    // The number of dots comes from the layout's limit, not from the number of
                    // banners, with the first dot selected.
                    outer.updateIndicator(holder.indicator, layout.getLimit(), 0);
                    break;
                case TYPE_AUTO_BANNER:
                    holder.autoPager.setTag(position);
                    holder.autoPager.setAdapter(new BannerImageAdapter(outer, outer.hostActivity, layout, new AutoScrollBannerClickListener(outer)));
                    holder.autoPager.clearOnPageChangeListeners();
                    BannerPageChangeListener pageListener = new BannerPageChangeListener(outer, holder.autoPager, outer.layouts,
                            holder.back, holder.bannerTitle);
                    holder.autoPager.addOnPageChangeListener(pageListener);
                    // Called once by hand, so the title and back arrow match page 0 before any
                    // page change happens.
                    pageListener.onPageSelected(0);
                    // Each tap moves one page back. On page 0 this asks for -1, which ViewPager
                    // treats as 0.
                    holder.back.setOnClickListener(v -> holder.autoPager.setCurrentItem(holder.autoPager.getCurrentItem() - 1));
                    holder.autoPager.startAutoScroll();
                    break;
                case TYPE_PROMO:
                    if (!layout.getList().isEmpty()) {
                        BannerModel banner = layout.getList().get(0);
                        // The row's position goes on as a string tag.
                        holder.itemView.setTag(String.valueOf(position));
                        holder.itemView.setOnClickListener(new PromoBlockClickListener(outer, banner));
                        loadBanner(outer, banner, holder.image, holder.progress);
                    }
                    break;
                case TYPE_CATEGORY:
                    // Each banner becomes a one-banner category tile. Five banners give five
                    // tiles, laid out in three rows of the two-column grid.
                    ArrayList<LayoutModel> tiles = new ArrayList<>();
                    for (BannerModel banner : layout.getList()) {
                        CategoryModel category = new CategoryModel();
                        category.setCategory_id(banner.getBanner_id());
                        category.setCategory_name(banner.getBanner_name());
                        LayoutModel tile = new LayoutModel();
                        tile.setType("category");
                        tile.setName(banner.getBanner_name());
                        tile.setCategoryModel(category);
                        tile.getList().add(banner);
                        tiles.add(tile);
                    }
                    holder.list.setLayoutManager(new GridLayoutManager(outer.hostActivity, 2));
                    holder.list.setAdapter(new HomeAdapter(outer.getActivity(), tiles, false, null, "", outer.featureId));
                    break;
                case TYPE_HTML:
                    // The spinner shows until HtmlPageSubscriber gets the page.
                    holder.progress.setVisibility(View.VISIBLE);
                    // The fetch goes into requests, so it ends when the view is destroyed.
                    outer.requests.add(new StringGetRequest(layout.getUrl()).fetch()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new HtmlPageSubscriber(outer, holder.web, layout, holder.progress)));
                    break;
                case TYPE_RECENT:
                    ProductRowAdapter latest = new ProductRowAdapter(outer);
                    JSONArray viewed = outer.recentStore.getRecentItems();
                    ProductParser parser = new ProductParser(outer.hostActivity);
                    // At most the first four viewed items go into the row: seven viewed items give
                    // four, and none give an empty row.
                    for (int i = 0; i < Math.min(4, viewed.length()); i++) {
                        latest.products.add(parser.parseProduct(viewed.optJSONObject(i), "", false));
                    }
                    holder.list.setLayoutManager(new LinearLayoutManager(outer.hostActivity, RecyclerView.HORIZONTAL, false));
                    holder.list.setAdapter(latest);
                    // The fragment below the row is added only once; binding again keeps the one
                    // already there. commitAllowingStateLoss lets a bind that comes after the
                    // state has been saved still commit without throwing.
                    if (outer.getChildFragmentManager().findFragmentById(R.id.home_recent_more) == null) {
                        outer.getChildFragmentManager().beginTransaction()
                                .replace(R.id.home_recent_more, new RecentItemsFragment()).commitAllowingStateLoss();
                    }
                    break;
                default:
                    holder.title.setOnClickListener(new LayoutItemClickListener(this, layout, holder));
                    ProductRowAdapter row = new ProductRowAdapter(outer);
                    holder.list.setLayoutManager(new LinearLayoutManager(outer.hostActivity, RecyclerView.HORIZONTAL, false));
                    holder.list.setAdapter(row);
                    // Scroll listeners from an earlier bind of this reused holder are removed
                    // before SectionScrollListener is added.
                    holder.list.clearOnScrollListeners();
                    holder.list.addOnScrollListener(new SectionScrollListener(outer, holder, position));
                    Integer saved = outer.scrollPositions.get(holder.sectionId);
                    if (saved != null && saved > 0) {
                        holder.list.scrollToPosition(saved);
                    }
                    // Each bind starts a new fetch, so a row scrolled out of sight and back loads
                    // its products again.
                    outer.loadProducts(layout, row);
            }
        }

        /** A block's row: the views its type has (the others stay null). */
        static class LayoutItemHolder extends SectionViewHolder {
            /**
             * Each field is null when the inflated block layout has no view with that id.
             */
            final TextView title;
            final ViewPager pager;
            final LinearLayout indicator;
            final RecyclerView list;
            final WebView web;
            final ImageView image;
            final ProgressBar progress;
            final AutoScrollViewPager autoPager;
            final TextView bannerTitle;
            final ImageView back;

            LayoutItemHolder(View view) {
                super(view);
                title = view.findViewById(R.id.home_block_title);
                pager = view.findViewById(R.id.home_block_pager);
                indicator = view.findViewById(R.id.home_block_dots);
                list = view.findViewById(R.id.home_block_list);
                web = view.findViewById(R.id.home_block_web);
                image = view.findViewById(R.id.home_page_image);
                progress = view.findViewById(R.id.home_page_progress);
                autoPager = view.findViewById(R.id.home_block_autopager);
                bannerTitle = view.findViewById(R.id.home_block_banner_title);
                back = view.findViewById(R.id.home_block_back);
            }
        }
    }

    private static void loadBanner(HomeFeatureFragment outer, BannerModel banner, ImageView image, ProgressBar progress) {
        // BannerImageCallback receives the image and the progress bar, so it can update them once
        // the load ends.
        Picasso.with(outer.hostActivity).load(banner.getBanner_url()).into(image, new BannerImageCallback(outer, image, progress));
    }

    /** The banners of a banner block, one page each; a tap opens the banner. */
    static class BannerPages extends PagerAdapter {
        final HomeFeatureFragment outer;
        final LayoutModel layout;
        final JSONArray bannersJson;

        BannerPages(HomeFeatureFragment outer, LayoutModel layout, JSONArray bannersJson) {
            this.outer = outer;
            this.layout = layout;
            this.bannersJson = bannersJson;
        }

        @Override
        public int getCount() {
            // The page count follows the LayoutModel's banners; bannersJson is only read for a
            // "feature_link".
            return layout.getList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is also the key instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner_page, container, false);
            BannerModel banner = layout.getList().get(position);
            // A null array gives an empty object, and a position past its end gives null. Both
            // mean no "feature_link", so the page opens as a plain banner.
            JSONObject bannerJson = bannersJson == null ? new JSONObject() : bannersJson.optJSONObject(position);
            page.setOnClickListener(bannerJson != null && bannerJson.has("feature_link")
                    ? new BannerFeatureLinkClickListener(outer, bannerJson)
                    : new BannerClickListener(outer, banner, position));
            loadBanner(outer, banner, page.findViewById(R.id.home_page_image), page.findViewById(R.id.home_page_progress));
            // The page is added to the container here, and destroyItem removes it again.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A row of products: image, title and price; a tap opens the product's page. */
    static class ProductRowAdapter extends RecyclerView.Adapter<ProductRowAdapter.ProductViewHolder> {
        final HomeFeatureFragment adapter;
        /**
         * Filled by loadProducts for a collection row, or directly in onBindViewHolder for the
         * recent items row.
         */
        final List<ProductModel> products = new ArrayList<>();

        ProductRowAdapter(HomeFeatureFragment adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProductViewHolder holder = new ProductViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false), this);
            // While no cell height is known yet, each new holder gets a MeasuredHeightListener;
            // once measuredHeight is set, no more are added.
            if (adapter.measuredHeight == 0) {
                holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new MeasuredHeightListener(holder, this));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            ProductModel product = products.get(position);
            holder.title.setText(Html.fromHtml(product.getTitle() == null ? "" : product.getTitle()));
            // The price comes from the first variant. A product without variants leaves the price
            // text as it was.
            if (product.getVariantList() != null && !product.getVariantList().isEmpty()) {
                holder.price.setText(AnalyticsConfig.getInstance(adapter.hostActivity)
                        .formatPrice(String.valueOf(product.getVariantList().get(0).getPrice()), "product.price"));
            }
            if (product.getImageInfo() != null) {
                Picasso.with(adapter.hostActivity).load(product.getImageInfo().getSrc()).into(holder.image, new ProductImageCallback(holder));
            } else {
                // With no image information the placeholder is shown and Picasso is not called.
                holder.image.setImageResource(R.drawable.icon_product_no_image);
            }
            holder.quickAdd.setOnClickListener(new ProductItemClickListener(this, product, position));
            holder.itemView.setOnClickListener(v -> {
                // The product details page belongs to its own part of the app; it is started by name.
                Intent intent = new Intent();
                intent.setClassName(adapter.hostActivity, "garnevel.android.app.activities.ProductDetailsActivity");
                // The whole product goes as the "TAG" extra, with 0 as "ID".
                intent.putExtra("TAG", product);
                intent.putExtra("ID", 0);
                adapter.startActivity(intent);
            });
        }

        static class ProductViewHolder extends ProductItemHolder {
            final ProductRowAdapter callbacks;
            final ImageView image;
            final TextView title;
            final TextView price;
            final View quickAdd;

            ProductViewHolder(View view, ProductRowAdapter callbacks) {
                super(view, view.findViewById(R.id.home_product_image));
                this.callbacks = callbacks;
                image = productImage;
                title = view.findViewById(R.id.home_product_title);
                price = view.findViewById(R.id.home_product_price);
                quickAdd = view.findViewById(R.id.home_product_quick_add);
            }
        }

        /**
         * Quick add from a row: the product's full details are fetched, then ProductDetailCallback
         * opens the variant picker for a product with options.
         */
        static class ProductItemClickListener implements View.OnClickListener {
            final ProductRowAdapter callbacks;
            final ProductModel product;
            final int position;

            ProductItemClickListener(ProductRowAdapter callbacks, ProductModel product, int position) {
                this.callbacks = callbacks;
                this.product = product;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                HomeFeatureFragment adapter = callbacks.adapter;
                // The dialog is kept in the fragment's field rather than in a local variable.
                adapter.progressDialog = android.app.ProgressDialog.show(adapter.activity, null, adapter.getString(R.string.splash_loading));
                ProductDetailCallback callback = new ProductDetailCallback(this, product, position);
                // The product is asked for again by its id; ProductDetailCallback gets either the
                // answer or the error.
                AppDetailsBuilder.getInstance().requestProduct(adapter.activity, product.getProduct_id())
                        .subscribe(callback::onSuccess, callback::onError);
            }
        }
    }
}
