/*
 * Builds and styles the feature tabs from a configuration emission. When object1 is a JSONObject,
 * the four color keys together restyle the tab strip and app bar and may supply the default
 * selected tab. An arrangement array then rebuilds the tabs, adding one per entry marked show,
 * recording each tab's position by feature id and noting which index to select. A
 * TabSelectRunnable posted 100 ms later selects that index. JSON errors are printed, and
 * subscription, errors and completion are ignored.
 */
package garnevel.android.app.checkout;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garnevel.android.app.R;
import plobalapps.android.baselib.model.ConfigModel;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class TabConfigObserver implements Observer<ConfigModel> {
        /**
         * Host fragment whose tab layout, app bar, selection fields and position map this observer
         * rewrites.
         */
        final FeatureTabsFragment host;
        
        TabConfigObserver(FeatureTabsFragment host) { 
            this.host = host; 
        }
        
        @Override 
        public void onSubscribe(Disposable subscription) { 
            
        }
        
        @Override 
        public void onNext(ConfigModel model) {
            try {
                if (model != null && model.object1 != null && model.object1 instanceof JSONObject) {
                    JSONObject config = (JSONObject) model.object1;
                    
                    if (config != null) {
                        // Apply styling
                        if (config.has("bg_color") && config.has("text_color") && 
                            config.has("selected_text_color") && config.has("selected_underline_color")) {
                            String bgColor = config.optString("bg_color");
                            String textColor = config.optString("text_color");
                            String selectedTextColor = config.optString("selected_text_color");
                            String selectedUnderlineColor = config.optString("selected_underline_color");

                            // A selection already on the host wins; selected_tab is used only when
                            // none is set, and optString gives an empty string if that key is
                            // missing too.
                            if (TextUtils.isEmpty(host.selectedFeatureId)) {
                                String selected_tab = config.optString("selected_tab");
                                host.selectedFeatureId = selected_tab;
                            }

                            // Color.parseColor takes strings such as #RRGGBB or #AARRGGBB.
                            host.tabLayout.setTabTextColors(Color.parseColor(textColor), Color.parseColor(selectedTextColor));
                            host.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(selectedUnderlineColor));
                            host.tabLayout.setBackgroundColor(Color.parseColor(bgColor));
                            host.appBarLayout.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        
                        // Generate tabs
                        if (config.has("arrangement")) {
                            JSONArray arrangement = config.getJSONArray("arrangement");
                            // An empty arrangement keeps the existing tabs; only a non-empty one
                            // clears them before rebuilding.
                            if (arrangement != null && arrangement.length() > 0) {
                                // Clearing first makes positions start at 0. tabPositions entries
                                // are overwritten, not cleared, so ids absent from the new
                                // arrangement keep their old positions.
                                host.tabLayout.removeAllTabs();
                                
                                for (int i = 0; i < arrangement.length(); i++) {
                                    JSONObject sectionObject = arrangement.getJSONObject(i);
                                    // Entries without app_feature_id are skipped, and getBoolean
                                    // throws JSONException when show is missing, which ends the
                                    // loop for all later entries.
                                    if (sectionObject != null && sectionObject.has("app_feature_id")) {
                                        if (sectionObject.getBoolean("show")) {
                                            TabLayout.Tab newTab = host.tabLayout.newTab();
                                            newTab.setText(sectionObject.optString("title", ""));
                                            String appFeatureId = sectionObject.getString("app_feature_id");
                                            
                                            String tabTextColor = sectionObject.optString("text_color", "");
                                            // An entry with its own text_color gets a custom tab
                                            // view in that color, shown in capitals; without one
                                            // the tab keeps its default view.
                                            if (tabTextColor.length() != 0) {
                                                TextView tab = (TextView) LayoutInflater.from(host.context).inflate(R.layout.custom_tab, null);
                                                tab.setTextColor(Color.parseColor(tabTextColor));
                                                tab.setAllCaps(true);
                                                newTab.setCustomView(tab);
                                            }
                                            
                                            newTab.setTag((Object) appFeatureId);
                                            // selectedFeatureId must be non-null here, and it is
                                            // matched against each shown tab's id without regard
                                            // to case.
                                            if (host.selectedFeatureId.equalsIgnoreCase(appFeatureId)) {
                                                // Its place in the tab strip, which skips hidden entries.
                                                host.previousTabIndex = host.tabLayout.getTabCount();
                                                // currentTabIndex is what TabSelectRunnable selects
                                                // later; if no shown id matches, both indexes keep
                                                // their earlier values.
                                                host.currentTabIndex = host.tabLayout.getTabCount();
                                                // Passing true selects the tab as it is added, while
                                                // the others are added unselected.
                                                host.tabLayout.addTab(newTab, true);
                                            } else host.tabLayout.addTab(newTab, false);
                                            // getTabCount() - 1 is the index just added. Example:
                                            // with A shown, B hidden and C shown, A maps to 0 and
                                            // C to 1.
                                            host.tabPositions.put(appFeatureId, host.tabLayout.getTabCount() - 1);
                                        }
                                    }
                                }
                                
                                // Apply tab customization after creating all tabs
                                host.disableAllCaps(host.tabLayout);
                                
                                // Select the current tab shortly after the tabs are added
                                new Handler().postDelayed(new TabSelectRunnable(this), 100);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        @Override 
        public void onError(Throwable e) { 
            
        }
        
        @Override 
        public void onComplete() { 
            
        }
        
    }
