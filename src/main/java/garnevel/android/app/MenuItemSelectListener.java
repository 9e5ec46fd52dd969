/*
 * Opens a feature on MainMenuTypeThree from a successful result, using the result's string form as
 * the feature id; null results and failures change nothing.
 */
package garnevel.android.app;

import plobalapps.android.baselib.listeners.ResultListener;

class MenuItemSelectListener implements ResultListener {
    final MainMenuTypeThree outer;

    MenuItemSelectListener(MainMenuTypeThree mainMenuTypeThree) {
        this.outer=mainMenuTypeThree;
    }

    @Override
    public void onSuccess(Object featureId) {
        if (featureId != null)
            outer.openFeature(String.valueOf(featureId), null);
    }

    @Override
    public void onFailure(Object error) {

    }
}
