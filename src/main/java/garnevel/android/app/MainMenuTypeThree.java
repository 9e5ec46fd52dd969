/*
 * onCreate builds the drawer and fills the feature rows synchronously from preferences. It then
 * chains two requests: the "side_menu" config, and after it the store's collections, which become
 * the root list of the side panel. Moving through category levels is shared with other classes
 * through the static AppState.categoryStack, which this screen clears at start and on each reload
 * and pops for its back arrow. Each level shown gets a new SubMenuAdapter that reaches back to the
 * activity through outer. Incoming links are dispatched through AppDetailsBuilder. Both pending
 * requests and posted callbacks are dropped in onDestroy.
 */
package garnevel.android.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.DynamicLayoutUtility;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.handlers.category.Shopify_Category_Handler;
import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.checkout.FeatureFragmentHost;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.listeners.ActivityCallback;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.model.ThemeModel;

/**
 * The category side menu (menu types "3" and "9"). The side panel lists the store's collections,
 * nested by parent (GET &lt;store&gt;collections), then the app's features. Its look comes from the
 * app builder's "side_menu" config: theme_model (colours, how many levels expand in place) and
 * menu_style ("2": a tap on a category with sub-categories drills into them, with a back arrow;
 * otherwise they expand below it). A category without sub-categories opens its products. A
 * feature opens in place (the profile / feature page) or in a MainActivityContainer.
 */
public class MainMenuTypeThree extends BaseActivity implements ActivityCallback {

    /** True while a MainMenuTypeThree is open. */
    public static boolean isActive;
    /** Set when the categories were loaded again; category screens read and clear it. */
    public static boolean refreshRequired;

    /**
     * The fragment in menu_content_frame; openFeature checks it so that an already shown feature
     * page is not replaced.
     */
    Fragment currentFragment;
    TextView menuTitle;
    /**
     * The panel that takes the theme's bg_color, both when categories load and when the back arrow
     * returns to the top level.
     */
    View menuContainer;

    private DrawerLayout drawerLayout;
    private RecyclerView sideMenuList;
    private LinearLayout featureRows;
    private View backButton;
    /**
     * The adapter of the level now shown; showSubMenu reads its rows and positionPath to find the
     * parent when drilling in.
     */
    private SubMenuAdapter currentAdapter;
    /**
     * The top level from the last collections load; the back arrow returns to it without a new
     * request.
     */
    private List<LayoutModel> rootCategories = new ArrayList<>();
    /**
     * These three fields keep their defaults if the config request fails, so categories still load
     * with the default look and style "1".
     */
    private CategoryConfigModel menuConfig = new CategoryConfigModel();
    private ThemeModel theme = new ThemeModel();
    private String menuStyle = "1";
    /**
     * The parsed stored features; an entry's index is also the index of its row in featureRows and
     * becomes menu_position.
     */
    private JSONArray features = new JSONArray();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds both load subscriptions, so onDestroy can stop callbacks from touching the views of a
     * destroyed activity.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_three);
        isActive = true;
        Toolbar toolbar = findViewById(R.id.menu_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.menu_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.menu_drawer_open, R.string.menu_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        menuContainer = findViewById(R.id.side_menu_container);
        menuTitle = findViewById(R.id.side_menu_title);
        backButton = findViewById(R.id.side_menu_back);
        backButton.setOnClickListener(v -> showParentMenu());
        sideMenuList = findViewById(R.id.side_menu_list);
        sideMenuList.setLayoutManager(new LinearLayoutManager(this));
        featureRows = findViewById(R.id.side_menu_features);
        // The stack is static and may still hold another screen's drill path; clearing it starts
        // this menu at the top level.
        AppState.categoryStack.clear();

        // Feature rows come from preferences at once, while categories arrive later from the
        // network.
        loadFeatures();
        loadSideMenu();
        if (savedInstanceState == null) {
            showFeaturePage(getString(R.string.app_name), null);
        } else {
            // After a restore the FragmentManager has already put the page back, so it is looked
            // up instead of replaced.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.menu_content_frame);
        }
        if (savedInstanceState == null) {
            // Posting runs handleIntent after onCreate returns, behind the fragment commit already
            // queued. Because this is skipped on restore, a recreated screen does not follow the
            // same link again.
            handler.post(() -> handleIntent(getIntent()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent; the screen is already built,
        // so the link is handled at once.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        requests.clear();
        // This also removes a posted handleIntent or FeatureSelectRunnable that has not run yet.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            toggleDrawer(false);
        } else {
            super.onBackPressed();
        }
    }

    /** One row per stored feature, below the categories. */
    private void loadFeatures() {
        try {
            String stored = prefs.getString(PlobalFunctions.PREF_FEATURES, "");
            // An empty or unparsable stored value gives no feature rows instead of failing the
            // screen.
            features = TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
        } catch (Exception e) {
            features = new JSONArray();
        }
        // Clearing first means a second call rebuilds the rows instead of appending duplicates.
        featureRows.removeAllViews();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            View row = getLayoutInflater().inflate(R.layout.item_menu_row, featureRows, false);
            ((TextView) row.findViewById(R.id.menu_row_title)).setText(feature.optString("feature_name"));
            String featureId = feature.optString("app_feature_id");
            row.setOnClickListener(v -> openFeature(featureId, null));
            featureRows.addView(row);
        }
    }

    /** The "side_menu" config, then the store's collections. */
    private void loadSideMenu() {
        // loadCategories runs in both the success and the error branch, so a failed config request
        // still loads the collections.
        requests.add(new GetConfigHandler(this, "side_menu", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    JSONObject json = (JSONObject) config.object1;
                    menuConfig = new Gson().fromJson(json.toString(), CategoryConfigModel.class);
                    if (menuConfig.getTheme_model() != null) {
                        // The theme is replaced only when the config has one, so theme never
                        // becomes null and the later getters stay safe to call.
                        theme = menuConfig.getTheme_model();
                    }
                    // A missing menu_style gives "1", the expand-in-place behaviour.
                    menuStyle = json.optString("menu_style", "1");
                    loadCategories();
                }, error -> loadCategories()));
    }

    private void loadCategories() {
        // A null bg_color keeps the layout's own background.
        if (theme.getBg_color() != null) {
            menuContainer.setBackgroundColor(Color.parseColor(theme.getBg_color()));
        }
        requests.add(new Shopify_Category_Handler(this, "collections").getCategories()
                .map((ConfigModel answer) -> DynamicLayoutUtility.getInstance()
                        .getCategoryElementsList(this, (JSONArray) answer.object2, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categories -> {
                    rootCategories = categories;
                    // The reloaded list replaces any drill path, so the stack is cleared and the
                    // root is shown at level 0, not drilled.
                    refreshRequired = true;
                    AppState.categoryStack.clear();
                    showSubMenu(rootCategories, theme, menuConfig, 0, false);
                }, error -> menuTitle.setText(R.string.menu_load_failed)));
    }

    /**
     * Shows a list of categories in the side panel. drill false: the list is the top level
     * (level as given); drill true: the list holds the sub-categories of a row of the list shown,
     * one level deeper, with a back arrow to the list above.
     */
    void showSubMenu(List<LayoutModel> categories, ThemeModel theme, CategoryConfigModel menuConfig, int level, boolean drill) {
        CategoryModel parent = new CategoryModel();
        String positionPath = "";
        int listLevel = level;
        // The parent is found by reference equality between the given list and each shown row's
        // sub-category list. The last matching row wins, and without a match the parent stays an
        // empty CategoryModel.
        if (drill && currentAdapter != null) {
            for (LayoutModel row : currentAdapter.categories) {
                if (row.getCategoryModel() != null && row.getCategoryModel().getSubCategorieLayoutModels() == categories) {
                    parent = row.getCategoryModel();
                }
            }
            positionPath = currentAdapter.positionPath;
            // A drilled list inherits the shown adapter's positionPath and is one level deeper;
            // without a current adapter the level stays as given and the path empty.
            listLevel = level + 1;
        }
        // The arrow shows when drilling, or when the shared stack still holds a parent from an
        // earlier drill.
        backButton.setVisibility(drill || !AppState.categoryStack.isEmpty() ? View.VISIBLE : View.GONE);
        currentAdapter = new SubMenuAdapter(this, categories, "main", listLevel, theme, menuConfig, parent, positionPath, menuStyle);
        sideMenuList.setAdapter(currentAdapter);
    }

    /** Back arrow of the drilled-in side menu: the list above, or the top level. */
    private void showParentMenu() {
        if (!AppState.categoryStack.isEmpty()) {
            // One level is popped per press. For example, with the stack holding [A, B], a press
            // leaves [A] and shows A's sub-categories at level 1; with only [A], the stack empties
            // and the top level returns.
            AppState.categoryStack.pop();
        }
        if (AppState.categoryStack.isEmpty()) {
            menuTitle.setText(R.string.menu_categories);
            if (theme.getBg_color() != null) {
                menuContainer.setBackgroundColor(Color.parseColor(theme.getBg_color()));
            }
            backButton.setVisibility(View.GONE);
            // The root is rebuilt from rootCategories with an empty parent and path, matching what
            // loadCategories shows.
            currentAdapter = new SubMenuAdapter(this, rootCategories, "main", 0, theme, menuConfig, new CategoryModel(), "", menuStyle);
        } else {
            CategoryModel parent = AppState.categoryStack.peek();
            menuTitle.setText(parent.getCategory_name());
            currentAdapter = new SubMenuAdapter(this, parent.getSubCategorieLayoutModels(), "main",
                    AppState.categoryStack.size(), theme, menuConfig, parent, String.valueOf(parent.getPosition()), menuStyle);
        }
        sideMenuList.setAdapter(currentAdapter);
    }

    private void showFeaturePage(String title, Bundle data) {
        FeatureFragmentHost page = new FeatureFragmentHost();
        // An empty Bundle replaces null, so the fragment always has arguments.
        page.setArguments(data != null ? data : new Bundle());
        // commitAllowingStateLoss does not throw when this runs after the state is saved, for
        // example from a posted intent.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_content_frame, page).commitAllowingStateLoss();
        currentFragment = page;
        updateTitle(title);
    }

    /**
     * Opens the stored feature with this app_feature_id: the profile / feature page in place (then
     * FeatureSelectRunnable updates the title, the selected row and the drawer), any other feature
     * in a MainActivityContainer. An unknown id opens nothing.
     */
    void openFeature(String featureId, Bundle data) {
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            // The first entry with the id is used; the return after the try ends the scan, even
            // when an exception was reported.
            if (!feature.optString("app_feature_id").equals(featureId)) {
                continue;
            }
            try {
                // Working on a copy keeps menu_position and app_details out of the stored features
                // array.
                JSONObject row = new JSONObject(feature.toString());
                // Because rows were added in the same order, i is also the row index that
                // selectMenuPosition highlights.
                row.put("menu_position", i);
                if ("5".equals(row.optString("container_id"))
                        || getString(R.string.config_shop_profile).equals(row.optString("feature_id"))) {
                    if (!(currentFragment instanceof FeatureFragmentHost)) {
                        showFeaturePage(row.optString("feature_name"), data);
                    }
                    // Posted, so it runs after the replace transaction queued just above.
                    handler.post(new FeatureSelectRunnable(this, row, row.optString("feature_id"), data));
                } else {
                    row.put("app_details", AppDetailsBuilder.getInstance().getAppDetails(this));
                    Intent intent = new Intent(this, MainActivityContainer.class);
                    intent.putExtra("feature_details", row.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
                    toggleDrawer(false);
                }
            } catch (Exception e) {
                new ErrorReportTask(this, e, AppState.appInfo.getApp_id(), "",
                        MainMenuTypeThree.class.getSimpleName()).execute();
            }
            return;
        }
    }

    /**
     * A notification's target_url or the intent's data: a referral code ("?referral=") or a deep
     * link deep_link_host/&lt;link type&gt;/&lt;id&gt;; a feature link opens here, others as
     * AppDetailsBuilder opens them.
     */
    private void handleIntent(Intent intent) {
        // A null intent leaves target null, and the check below then returns.
        String target = intent == null ? null : intent.getStringExtra("target_url");
        if (TextUtils.isEmpty(target) && intent != null && intent.getData() != null) {
            target = intent.getData().toString();
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        AppDetailsBuilder builder = AppDetailsBuilder.getInstance();
        Uri uri = Uri.parse(target);
        // Opaque URIs such as "mailto:" make getQueryParameter throw, so only hierarchical URIs
        // are asked for a referral.
        String referral = uri.isHierarchical() ? uri.getQueryParameter("referral") : null;
        String[] link = AppDetailsBuilder.parseDeepLink(this, target);
        // A referral wins over a deep link. Only feature links get MenuItemSelectListener, so this
        // screen can react to the feature opened; a plain http(s) target opens as a url, and
        // anything else is ignored.
        if (!TextUtils.isEmpty(referral)) {
            builder.openReferral(this, "referral", referral, "Deep Link", null);
        } else if (link != null && (link[0].equalsIgnoreCase("feature") || link[0].equalsIgnoreCase("feature_link"))) {
            builder.open(this, link[0], link[1], "Deep Link", new MenuItemSelectListener(this));
        } else if (link != null) {
            builder.open(this, link[0], link[1], "Deep Link", null);
        } else if (target.startsWith("http://") || target.startsWith("https://")) {
            builder.open(this, "url", target, "Notification", null);
        }
    }

    void updateTitle(String title) {
        setTitle(title);
    }

    /** Highlights the feature row at this position. */
    void selectMenuPosition(int position) {
        // Every row is repainted, so a position of -1 or one past the end clears all highlights.
        for (int i = 0; i < featureRows.getChildCount(); i++) {
            featureRows.getChildAt(i).setBackgroundColor(i == position ? 0x1F000000 : 0);
        }
    }

    void toggleDrawer(boolean open) {
        if (open) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * The categories of one level of the side menu. Rows are tapped through SideMenuClickListener;
     * a row's sub-categories expand into a nested SubMenuAdapter ("sub", one level deeper).
     */
    class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.MenuItemHolder> {
        /**
         * Lets nested adapters and their click listeners call back into the activity, for example
         * toggleDrawer.
         */
        final MainMenuTypeThree outer = MainMenuTypeThree.this;
        final Context context;
        final List<LayoutModel> categories;
        final String menuType;
        final int level;
        final ThemeModel theme;
        final CategoryConfigModel menuConfig;
        final CategoryModel parentCategory;
        final String menuStyle;
        /**
         * A one-element array gives SideMenuClickListener and ClickLockResetRunnable one shared,
         * mutable flag; the runnable clears element 0 after the lock delay.
         */
        final boolean[] clickLock = new boolean[1];
        final AnalyticsConfig analytics;
        /**
         * Not final, because clicks may change it; parentPath keeps the value given at creation.
         */
        String positionPath;
        /** The positionPath given at creation, which a level-2 click extends by its row. */
        final String parentPath;

        SubMenuAdapter(Context context, List<LayoutModel> categories, String menuType, int level, ThemeModel theme,
                       CategoryConfigModel menuConfig, CategoryModel parentCategory, String positionPath, String menuStyle) {
            this.context = context;
            this.categories = categories;
            this.menuType = menuType;
            this.level = level;
            this.theme = theme;
            this.menuConfig = menuConfig;
            this.parentCategory = parentCategory;
            this.positionPath = positionPath;
            this.parentPath = positionPath;
            this.menuStyle = menuStyle;
            this.analytics = AnalyticsConfig.getInstance(context);
        }

        /** Opens the category's products and closes the drawer. */
        void openCategory(Context context, CategoryModel category, CategoryConfigModel menuConfig) {
            AppDetailsBuilder.getInstance().openCategory(context, category, AppState.productListingConfig, true, "Side Panel", false);
            outer.toggleDrawer(false);
        }

        @Override
        public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_side_menu_row, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuItemHolder holder, int position) {
            CategoryModel category = categories.get(position).getCategoryModel();
            boolean hasChildren = category.getSubCategorieLayoutModels() != null && !category.getSubCategorieLayoutModels().isEmpty();
            holder.title.setText(category.getCategory_name());
            // The theme's text_color when set, otherwise the colour the view already has.
            int textColor = theme.getText_color() != null ? Color.parseColor(theme.getText_color()) : holder.title.getCurrentTextColor();
            holder.title.setTextColor(textColor);
            if (menuType.equals("sub")) {
                holder.title.setTypeface(Typeface.DEFAULT);
                // Sub rows keep the colour just set at alpha 128 of 255, about half opacity.
                holder.title.setTextColor(holder.title.getTextColors().withAlpha(128));
            } else {
                // On the main level only leaf categories are bold.
                holder.title.setTypeface(hasChildren ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            }
            // INVISIBLE keeps the arrow's space, so titles line up across rows with and without
            // children.
            holder.arrow.setVisibility(hasChildren ? View.VISIBLE : View.INVISIBLE);
            // Holders are recycled, so the arrow angle and the collapsed sub-list are reset on
            // each bind; otherwise a reused row could still look expanded.
            holder.arrow.setRotation(90.0f);
            holder.subMenuList.setVisibility(View.GONE);
            // A new listener on each bind ties the click to this category, position and holder,
            // not to the row the holder showed before.
            holder.itemLayout.setOnClickListener(new SideMenuClickListener(this, new LinkedHashMap<String, Object>(),
                    category, position, theme, holder, theme));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /** One category row: its title, the expand arrow and the list its sub-categories expand into. */
        class MenuItemHolder extends RecyclerView.ViewHolder {
            final View itemLayout;
            final TextView title;
            final ImageView arrow;
            final RecyclerView subMenuList;

            MenuItemHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.side_menu_row_layout);
                title = view.findViewById(R.id.side_menu_row_title);
                arrow = view.findViewById(R.id.side_menu_row_arrow);
                subMenuList = view.findViewById(R.id.side_menu_row_sub_list);
            }
        }
    }
}
