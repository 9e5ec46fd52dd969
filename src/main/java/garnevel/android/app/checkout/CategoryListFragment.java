/*
 * Shows the store's categories as a list or a two-column grid of layout blocks. onCreateView reads
 * the arguments, builds the views, registers a receiver for init_update_broadcast and sends the
 * first category_tab config request; onDestroy unregisters that receiver. fetchCategories loads
 * the blocks for a category path on the io scheduler and hands them, on the main thread, to
 * LayoutConfigObserver. populateRecyclerView picks the layout manager from the layout id or the
 * config's layout type. Being offline, a blank path and an empty block list each end in
 * showEmptyMessage, which hides every other view.
 */
package garnevel.android.app.checkout;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.handlers.category.Shopify_Category_Handler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import garnevel.android.app.MainMenuTypeThree;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.bridge.FragmentCommunication;
import garnevel.android.app.listing.HomeAdapter;

import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.analytics.Logger;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.LayoutModel;

public class CategoryListFragment extends BaseFragment {
    FragmentCommunication mainMenu;
    /**
     * Comes from the arguments together with the list. populateRecyclerView dereferences its theme
     * model whenever the layout id is neither category layout 3 nor 4.
     */
    CategoryConfigModel categoryConfig;
    AnalyticsTracker appHelper;
    private Messenger messenger;
    private HomeAdapter adapter = null;
    /**
     * Read from the arguments and sent as app_feature_id in the config requests. It is also passed
     * on to every HomeAdapter.
     */
    String featureId;
    ArrayList<LayoutModel> layoutModels;
    /**
     * Made false in onCreateView for subcategory screens; otherwise it stays true.
     */
    boolean showItems = true;
    private RecyclerView recyclerView;
    private ProgressBar loadMoreProgress;
    String layoutId;
    View emptyView;
    private TextView emptyText;
    String path;
    boolean isSubcategory;
    boolean hasMore;
    boolean urlLoaded;
    String categoryTitle;
    ProgressBar loadingProgress;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AnalyticsLogger.log("CtgPg-onCreateView");
        this.layoutModels = new ArrayList<>();
        // Casts the host context, so the host activity must implement FragmentCommunication or
        // this throws ClassCastException.
        this.mainMenu = (FragmentCommunication) this.context;
        Bundle arguments = getArguments();
        // The list and the config are read only together, keyed by the list resource string.
        // Without that key, layoutModels stays the empty list made above and categoryConfig stays
        // null.
        if (arguments != null && arguments.containsKey(getString(R.string.list))) {
            this.layoutModels = arguments.getParcelableArrayList(getString(R.string.list));
            this.categoryConfig = arguments.getParcelable(getString(R.string.config));
        }
        if (arguments != null && arguments.containsKey("app_feature_id")) {
            this.featureId = arguments.getString("app_feature_id");
        }
        if (arguments != null && arguments.containsKey("layout_id")) {
            this.layoutId = arguments.getString("layout_id");
        }
        if (arguments != null && arguments.containsKey("isSubcategory")) {
            this.isSubcategory = arguments.getBoolean("isSubcategory");
        }
        if(arguments != null && arguments.containsKey("path")){
            this.path = arguments.getString("path");
        }
        if (this.isSubcategory) {
            this.showItems = false;
        }
        this.appHelper = AnalyticsTracker.getInstance(this.context);
        this.messenger = new Messenger(new IncomingMessageHandler());
        // Inflated with no parent, so the root layout params from the XML are not applied.
        View view = layoutInflater.inflate(R.layout.fragment_home, null);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.Recycler);
        this.loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        this.emptyView = view.findViewById(R.id.empty);
        this.emptyText = (TextView) view.findViewById(R.id.empty_text);
        // Only the footer's progress bar is kept from this inflated layout; each state change
        // below hides it.
        this.loadMoreProgress = (ProgressBar) layoutInflater.inflate(R.layout.load_more_footer, null).findViewById(R.id.load_more_progressBar);
        ((Button) view.findViewById(R.id.empty_button)).setOnClickListener(new CategoryRetryClickListener(this));
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("TAG", getString(R.string.category_tab));
            Bundle arguments2 = getArguments();
            if (arguments2 != null) {
                // The id is read a second time here. A missing key makes featureId null, and put
                // with a null value removes the key, so the request then has no app_feature_id.
                // With no arguments at all, no id is put.
                this.featureId = arguments2.containsKey("app_feature_id") ? arguments2.getString("app_feature_id") : null;
                jSONObject.put("app_feature_id", this.featureId);
            }
            jSONObject.put("send_list", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every view creation, so coming back to a recreated view requests the config
        // again.
        requestConfig(jSONObject);
        // Paired with the unregister in onDestroy, which uses the same receiver object.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.updateReceiver, new IntentFilter("init_update_broadcast"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            AnalyticsLogger.log("CtgPg-onDestroy");
            // Any exception while unregistering is printed and ignored, after super.onDestroy has
            // already run.
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.log("CtgPg-onResume");
        Logger.log("CtgPg-", "onResume");
        if (MainMenuTypeThree.refreshRequired) {
            MainMenuTypeThree.refreshRequired = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends one screens event for the category feature, with the platform macro, through the
     * inherited analytics tracker. A failure goes to ErrorReportTask instead of propagating.
     */
    private void trackCategoryScreen() {
        try {
            JSONObject jSONObject = new JSONObject();
            String string = getString(R.string.tag_analytics_category);
            jSONObject.put(getString(R.string.tag_analytics_feature_name), string);
            jSONObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackEvent(hashMap, jSONObject);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppState.appInfo.getApp_id(), "", CategoryListFragment.class.getSimpleName()).execute(new String[0]);
        }
    }


    @SuppressLint({"HandlerLeak"})
    private class IncomingMessageHandler extends Handler {
        private IncomingMessageHandler() {
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
        }
    }

    /**
     * Does nothing unless the fragment is added, so a callback that arrives after detaching leaves
     * the views untouched.
     */
    final void showEmptyMessage(String message) {
        AnalyticsLogger.log("CtgPg-showErrorIfNoCategories");
        if (isAdded()) {
            this.loadMoreProgress.setVisibility(View.GONE);
            this.emptyText.setText(message);
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            this.loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the other field initializers when the fragment is constructed, so it exists
     * before onCreateView registers it.
     */
    private BroadcastReceiver updateReceiver = new CategoryUpdateReceiver(this);

    public void trackScreen() {
        trackCategoryScreen();
    }

    /**
     * Each branch builds a new HomeAdapter with the same arguments; only the layout manager
     * differs. Category layouts 3 and 4, or a list layout type, get a linear list. Anything else
     * gets a two-column grid.
     */
    private void populateRecyclerView(boolean showItems, String layoutId){
        AnalyticsLogger.log("CtgPg-populateRecyclerViewList");
        this.emptyView.setVisibility(View.GONE);
        this.loadMoreProgress.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
        // A null or empty block list shows the no-categories message in the else branch instead.
        if (this.layoutModels != null && this.layoutModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // equalsIgnoreCase matches the resource value in any letter case. A null or empty id
            // falls through to the config's layout type.
            if (!TextUtils.isEmpty(layoutId)
                    &&
                    layoutId.equalsIgnoreCase(getString(R.string.layout_id_category_3))) {
                adapter = new HomeAdapter(getActivity(), layoutModels, showItems, categoryConfig, layoutId, featureId);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else if (!TextUtils.isEmpty(layoutId)
                    &&
                    layoutId.equalsIgnoreCase(getString(R.string.layout_id_category_4))) {
                adapter = new HomeAdapter(getActivity(), layoutModels, showItems, categoryConfig, layoutId, featureId);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                // categoryConfig, its theme model and its layout type must all be non-null here.
                // Any layout type other than list, in any case, gives the grid.
                if (categoryConfig.getTheme_model().getLayout_type().equalsIgnoreCase("list")) {
                    adapter = new HomeAdapter(getActivity(), layoutModels, showItems, categoryConfig, layoutId, featureId);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = new HomeAdapter(getActivity(), layoutModels, showItems, categoryConfig, layoutId, featureId);
                    // Two spans per row; CategorySpanSizeLookup decides how many of them each
                    // block takes.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
                    // If installing the lookup fails, the error is swallowed and the grid keeps
                    // its default of one span per block.
                    try {
                        gridLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this));
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                }
            }
        }else{
            showEmptyMessage(getString(R.string.no_category_store));
        }
    }

    /**
     * Connectivity is checked first, then the path; each failure shows its own message, and only
     * while the fragment is added. subscribeOn still moves the request to io even though it comes
     * after observeOn. The observer receives the layout id it needs later.
     */
    final void fetchCategories(String path, String layoutId){
        if (connectivity.isConnected()) {
            if(!TextUtils.isEmpty(path)){
                new Shopify_Category_Handler(context, path)
                        .getCategories()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new LayoutConfigObserver(this, layoutId));
            }else {
                if(isAdded()) {
                    showEmptyMessage(getString(R.string.no_category_store));
                }
            }
        } else {
            if(isAdded()) {
                showEmptyMessage(getString(R.string.internet_unavailble));
            }
        }
    }

    /**
     * The result goes to CategoryConfigObserver. The retry path and the update receiver reach this
     * same request.
     */
    void requestConfig(JSONObject jSONObject) {
        new GetConfigHandler(this.context, getString(R.string.category_tab), jSONObject).sendRequest().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CategoryConfigObserver(this));
    }

    /** The categories' web page, on a web page screen of its own (container "4") under the title. */
    void openUrl(String url, String title) {
        // Hidden before the launch, so the loading bar is gone when the user comes back.
        loadingProgress.setVisibility(View.GONE);
        try {
            JSONObject details = new JSONObject();
            // A null title becomes an empty feature name.
            details.put("feature_name", title == null ? "" : title);
            details.put("container_id", "4");
            details.put("elements_json", new JSONObject().put("webview_url", url));
            startActivity(new Intent(activity, MainActivityContainer.class).putExtra("feature_details", details.toString()));
        } catch (JSONException e) {
            // put never refuses these values.
        }
    }

    /** The blocks as a list or a grid; the observers' name for populateRecyclerView. */
    void showCategoryLayout(boolean showItems, String layoutId) {
        populateRecyclerView(showItems, layoutId);
    }

    /** The first visible block and how many show, kept while a list of blocks scrolls. */
    int firstVisiblePosition;
    int visibleCount;

    void updateScrollPosition(int firstVisible, int visibleCount) {
        this.firstVisiblePosition = firstVisible;
        this.visibleCount = visibleCount;
    }

    /** The category_tab config request this screen makes, for a retry or an update. */
    JSONObject configRequest() {
        // Unlike onCreateView, this uses the stored featureId. When that is null, put drops the
        // app_feature_id key entirely.
        JSONObject request = new JSONObject();
        try {
            request.put("TAG", getString(R.string.category_tab));
            request.put("app_feature_id", featureId);
            request.put("send_list", true);
        } catch (JSONException e) {
            // put never refuses these values.
        }
        return request;
    }

}
