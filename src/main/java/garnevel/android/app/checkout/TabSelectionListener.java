package garnevel.android.app.checkout;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab chosen by the shopper or the config shows its feature (the tab's tag is its
 * app_feature_id); the old and new positions give the slide's direction.
 */
class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final FeatureTabsFragment fragment;

    TabSelectionListener(FeatureTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.previousTabIndex = fragment.currentTabIndex;
        fragment.currentTabIndex = tab.getPosition();
        fragment.selectedFeatureId = (String) tab.getTag();
        fragment.showFeatureFragment(fragment.selectedFeatureId);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
