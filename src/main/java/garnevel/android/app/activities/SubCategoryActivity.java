/*
 * Shows one category's sub-categories as a list and lets the user drill down through them.
 * onCreate reads the starting category from the intent, wires the views and the adapter, then
 * calls loadCategories. loadCategories copies the current category's sub-categories into
 * categories, which SubCategoryListAdapter counts and binds. categoryStack holds the categories
 * above the current one. onBackPressed pops it to climb back up. loadCategories pops it when a
 * drilled-into category turns out to have no sub-categories, and opens ProductActivity for that
 * category instead.
 */
package garnevel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The sub-categories of a category (extra R.string.categorymodel), a row each; a row drills into
 * its own sub-categories, or opens its products, its product or its web page
 * (SubCategoryItemClickListener). Back climbs the stack of categories drilled through.
 */
public class SubCategoryActivity extends BaseActivity {

    /** A tap on a row: its view and position. */
    interface SubCategoryItemListener {
        void onItemClick(View view, int position, boolean isLongClick);
    }

    /**
     * Snapshot of currentCategory's sub-categories that the adapter counts and binds;
     * loadCategories replaces it rather than changing it in place.
     */
    List<CategoryModel> categories = new ArrayList<>();
    CategoryModel currentCategory;
    /**
     * Ancestors of currentCategory, nearest on top; when it is empty, the category from the intent
     * is the one shown, so back leaves the screen.
     */
    Stack<CategoryModel> categoryStack = new Stack<>();

    /**
     * onCreate binds these in pairs to one widget each: loadingView and progressBar, errorView and
     * noInternetLayout, errorText and noInternetText, categoryListView and contentView. Showing or
     * hiding through one name changes the other.
     */
    View loadingView;
    View noInternetLayout;
    TextView noInternetText;
    View categoryListView;
    View errorView;
    TextView errorText;
    View progressBar;
    View contentView;

    /**
     * Both are set to the same networkHelper object in onCreate.
     */
    NetworkStatus connectionDetector;
    NetworkStatus connectionChecker;
    final CategoryHelper categoryHelper = new CategoryHelper();
    final WebLinks appUtils = new WebLinks();
    Animation clickAnimation;

    private SubCategoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        Toolbar toolbar = findViewById(R.id.sub_category_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        connectionDetector = networkHelper;
        connectionChecker = networkHelper;
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        RecyclerView list = findViewById(R.id.sub_category_list);
        categoryListView = list;
        contentView = list;
        loadingView = findViewById(R.id.sub_category_progress);
        progressBar = loadingView;
        errorView = findViewById(R.id.sub_category_error);
        noInternetLayout = errorView;
        errorText = findViewById(R.id.sub_category_error_text);
        noInternetText = errorText;
        findViewById(R.id.sub_category_retry).setOnClickListener(new SubCategoryRetryClickListener(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubCategoryListAdapter(this);
        list.setAdapter(adapter);

        // The intent must carry a CategoryModel under the text of R.string.categorymodel; a
        // missing extra yields null, which the next line dereferences.
        currentCategory = getIntent().getParcelableExtra(getString(R.string.categorymodel));
        // A null name becomes an empty title instead of reaching Html.fromHtml.
        setToolbarTitle(Html.fromHtml(currentCategory.getCategory_name() == null ? "" : currentCategory.getCategory_name()));
        trackScreen(getString(R.string.tag_analytics_category));
        loadCategories();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With nothing drilled through, back behaves normally and closes the screen; otherwise the
        // parent is restored and its list redrawn without leaving the activity.
        if (categoryStack.isEmpty()) {
            super.onBackPressed();
        } else {
            currentCategory = categoryStack.pop();
            setToolbarTitle(Html.fromHtml(currentCategory.getCategory_name()));
            loadCategories();
        }
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        setTitle(title);
    }

    /**
     * The current category's sub-categories; a category drilled into that has none opens its
     * products instead (and the stack goes back to its parent).
     */
    void loadCategories() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // This branch handles a category with no sub-categories that was reached by drilling.
        // Instead of showing an empty list, its parent becomes current again and the leaf's
        // products open. With an empty stack, the category is the intent's own; it falls through
        // and gets the empty message below.
        if (currentCategory.getSubCategories().isEmpty() && !categoryStack.isEmpty()) {
            CategoryModel leaf = currentCategory;
            // Popping before startActivity means that, on return, the toolbar shows the parent;
            // its rows are still on screen because categories was not replaced.
            currentCategory = categoryStack.pop();
            setToolbarTitle(Html.fromHtml(currentCategory.getCategory_name()));
            startActivity(new Intent(this, ProductActivity.class).putExtra("ID", leaf.getCategory_id())
                    .putExtra(getString(R.string.title), leaf.getCategory_name())
                    .putExtra(getString(R.string.categorymodel), leaf));
            overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
            return;
        }
        // Copied, so later changes to the model's list do not alter what the adapter sees between
        // notifications.
        categories = new ArrayList<>(currentCategory.getSubCategories());
        categoryListView.setVisibility(View.VISIBLE);
        // The adapter reads categories directly, so it must be notified after the field is
        // swapped.
        adapter.notifyDataSetChanged();
        // Only reached with an empty stack, since the branch above handles drilled leaves; for
        // example, a starting category with no sub-categories keeps the list visible and shows the
        // no_category_store text.
        if (categories.isEmpty()) {
            errorText.setText(R.string.no_category_store);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates wholly to loadCategories, so both names redraw the same way.
     */
    void loadSubCategories() {
        loadCategories();
    }

    /** The category tapped, from the one shown, for the analytics. */
    void onCategoryClicked(CategoryModel current, CategoryModel clicked) {
        // Any failure building or sending the event is swallowed, so the caller carries on
        // regardless.
        try {
            JSONObject event = new JSONObject();
            event.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_category));
            event.put(getString(R.string.tag_analytics_action), "Sub Category Clicked");
            HashMap<String, Object> macros = new HashMap<>();
            // A null current category is reported with an empty category_id.
            macros.put("category_id", current == null ? "" : current.getCategory_id());
            macros.put("sub_category_id", clicked.getCategory_id());
            AnalyticsHelper.getInstance().trackEvent(macros, event);
        } catch (Exception e) {
            // The event is informative only.
        }
    }

    /**
     * Records a screen view: the screen name as the feature, the screens tag as the action and an
     * empty macro map; failures are swallowed as in onCategoryClicked.
     */
    void trackScreen(String screen) {
        try {
            JSONObject event = new JSONObject();
            event.put(getString(R.string.tag_analytics_feature_name), screen);
            event.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            AnalyticsHelper.getInstance().trackEvent(new HashMap<>(), event);
        } catch (Exception e) {
            // The event is informative only.
        }
    }

    /** The product a "product" row stands for: the product whose id the row carries. */
    static class CategoryHelper {
        /**
         * Only the id and the title are filled here, and the category's id is used as the product
         * id.
         */
        ProductModel getProductTag(CategoryModel category) {
            ProductModel product = new ProductModel();
            product.setProduct_id(category.getCategory_id());
            product.setTitle(category.getCategory_name());
            return product;
        }
    }

    /** A "webview" row's address and the colour its page's toolbar takes. */
    class WebLinks {
        String getWebViewUrl(String url) {
            return url.contains("://") ? url : "http://" + url;
        }

        /**
         * Looked up through the activity's resources each time it is called.
         */
        int getThemeColor() {
            return getResources().getColor(R.color.colorPrimary);
        }
    }

    /** The rows: each category's name; a tap goes to SubCategoryItemClickListener. */
    static class SubCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row data is read from activity.categories at each call, not from a copy held here.
         */
        final SubCategoryActivity activity;
        final Context context;

        SubCategoryListAdapter(SubCategoryActivity activity) {
            this.activity = activity;
            this.context = activity;
        }

        @Override
        public int getItemCount() {
            return activity.categories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous ViewHolder is enough because each bind looks its views up by id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_category_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryModel category = activity.categories.get(position);
            ((TextView) holder.itemView.findViewById(R.id.home_tile_title)).setText(Html.fromHtml(category.getCategory_name()));
            ((android.widget.ImageView) holder.itemView.findViewById(R.id.home_tile_image)).setImageResource(R.drawable.ic_menu_chevron);
            // A new listener per bind captures this row's category, so a recycled view reports the
            // category it was last bound to.
            SubCategoryItemListener listener = new SubCategoryItemClickListener(this, category);
            // The position is read when the row is tapped, not when it is bound, so it follows
            // later moves; this listener always passes false for isLongClick.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition(), false));
        }
    }
}
