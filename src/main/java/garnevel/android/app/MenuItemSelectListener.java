package garnevel.android.app;

import plobalapps.android.baselib.listeners.ResultListener;

class MenuItemSelectListener implements ResultListener {
    final MainMenuTypeThree outer;

    MenuItemSelectListener(MainMenuTypeThree mainMenuTypeThree) {
        this.outer=mainMenuTypeThree;
    }

    @Override
    public void onSuccess(Object obj) {
        // A null result opens nothing; otherwise its string form names the feature to open.
        // Failures are ignored.
        if (obj != null)
            outer.openFeature(String.valueOf(obj), null);
    }

    @Override
    public void onFailure(Object obj) {

    }
}
