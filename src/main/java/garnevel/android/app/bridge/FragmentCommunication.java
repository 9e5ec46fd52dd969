/*
 * Contract a hosting screen implements so its fragments can ask it to refresh, open or navigate to
 * screens, close, set titles, hand over received JSON data, and send feature actions.
 */
package garnevel.android.app.bridge;

import android.os.Bundle;

import plobalapps.android.baselib.model.ConfigModel;

public interface FragmentCommunication {
    public void refresh();
    public void openScreen(String screen, String id);
    public void openScreenWithConfig(String screen, String id, ConfigModel config);
    public void navigate(String screen, Bundle args);
    public void close();
    public void updateTitle(String screen, String title);
    public void setToolbarTitle(String screen, String title);
    /**
     * Overload of openScreen that takes a Bundle of arguments instead of a single id.
     */
    public void openScreen(String screen, Bundle args);
    public void openPage(String page, String title);
    public void onNavigate(String screen, Bundle args);
    public void onDataReceived(String key, String json);
    public void navigateToFeature(String appFeatureId, String source, ConfigModel config);
    public void sendAction(String featureId, String action);
}
