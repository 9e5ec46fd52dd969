/*
 * Hosts a feature's home screen. It loads the home config for the app_feature_id argument, and if
 * that config has no arrangement it shows a single HomeGridFragment with the tabs hidden.
 * Otherwise the config goes to TabConfigObserver, tab changes go to TabSelectionListener, and
 * showFeatureFragment puts a HomeFeatureFragment page into R.id.content. currentTabIndex and
 * previousTabIndex set the slide direction between pages. tabPositions maps feature ids to tab
 * positions for selectTabFromConfig, and forwardResult passes results to the page shown last.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.GetConfigHandlerNew;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

public class FeatureTabsFragment extends BaseFragment {

    TabLayout tabLayout;
    String selectedFeatureId;
    int previousTabIndex = 0;
    int currentTabIndex = 0;
    HashMap<String, Integer> tabPositions;
    AppBarLayout appBarLayout;
    Context context;

    private String featureId;
    private HomeFeatureFragment contentFragment;


    public FeatureTabsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate, before onCreateView uses it for the config request.
        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feature_tabs, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_main);
        Bundle bundle = getArguments();
        if (bundle != null) {
            featureId = bundle.containsKey("app_feature_id") ? bundle.getString("app_feature_id") : null;
            // Each id is null when its argument is missing, and both stay null when there are no
            // arguments at all.
            selectedFeatureId = bundle.containsKey("_selectedapp_feature_id") ? bundle.getString("_selectedapp_feature_id") : null;
        }
        // Replaced with an empty map each time the view is built.
        tabPositions = new HashMap<>();
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        loadHomeConfig();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        showDelayedTab();
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    private void showDelayedTab() {
        // Runs only when no tab change has been recorded, for example when both indices are still
        // 0 on the first resume. In that case a DelayedStartRunnable is posted to the main
        // thread's queue to run 2500 ms later.
        if (currentTabIndex == previousTabIndex) {
            new Handler().postDelayed(new DelayedStartRunnable(this), 2500);
        }
    }

    private void loadHomeConfig() {
        // subscribeOn moves the request onto an io thread. Because observeOn comes before
        // doOnNext, both showHomeWithoutTabs and the observer run on the main thread.
        GetConfigHandlerNew.INSTANCE.getHomeScreen51Config(context, featureId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(this::showHomeWithoutTabs)
                .subscribe(new TabConfigObserver(this));
    }

    /** A home whose config has no tabs ("arrangement") is one page: HomeGridFragment, in place of the tabs. */
    private void showHomeWithoutTabs(ConfigModel config) {
        JSONObject elements = config.object1 instanceof JSONObject ? (JSONObject) config.object1 : null;
        // isAdded guards the child fragment transaction in case the result arrives after the
        // fragment has left its activity. When the keys are absent, optString gives "" and limit
        // falls back to 10.
        if (elements != null && !elements.has("arrangement") && isAdded()) {
            tabLayout.setVisibility(View.GONE);
            HomeGridFragment home = new HomeGridFragment();
            Bundle bundle = new Bundle();
            bundle.putString("app_feature_id", featureId);
            bundle.putString("collection_id", elements.optString("collection_id"));
            bundle.putInt("limit", elements.optInt("limit", 10));
            home.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.content, home).commit();
        }
    }
    final void showFeatureFragment(String featureId) {
        contentFragment = new HomeFeatureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_feature_id", featureId);
        contentFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The slide direction follows tab order: moving from tab 1 to 3 slides in from the right,
        // 3 to 1 slides in from the left, and an unchanged index uses no custom animation.
        if (currentTabIndex != previousTabIndex) {
            if (currentTabIndex > previousTabIndex) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }

        transaction.replace(R.id.content, contentFragment);
        // Each page switch adds an entry to the child fragment manager's back stack.
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    public void selectTabFromConfig(ConfigModel configModel) {
        if (configModel != null && configModel.object1 != null) {
            // object1 must hold a Bundle here. Ids not found in tabPositions are ignored.
            Bundle bundle = (Bundle) configModel.object1;
            if (bundle.containsKey("_selectedapp_feature_id")) {
                String id = bundle.getString("_selectedapp_feature_id");
                if (tabPositions.containsKey(id)) {
                    selectedFeatureId = id;
                    int pos = tabPositions.get(id);
                    // previousTabIndex takes the old current index first, and the pair then gives
                    // the slide direction in showFeatureFragment.
                    previousTabIndex = currentTabIndex;
                    currentTabIndex = pos;
                    tabLayout.getTabAt(currentTabIndex).select();
                }
            }
        }

    }
    public void disableAllCaps(View view) {
        // Recurses into nested ViewGroups and turns off all-caps on each TextView below view. A
        // TextView passed in directly is left unchanged.
        if (view instanceof ViewGroup)
        {ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setAllCaps(false);
                } else {
                    disableAllCaps(child);
                }
            }
        }
    }

    public void forwardResult(Bundle bundle) {
        // Does nothing until showFeatureFragment has shown a page.
        if (contentFragment != null) {
            contentFragment.onResult(bundle);
        }
    }



}
