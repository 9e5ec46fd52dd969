/*
 * Routes a click on its view to the activity's onBackPressed, so the view acts like the system
 * back key.
 */
package garnevel.android.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MainMenuContainerActivity outer;

    BackClickListener(MainMenuContainerActivity mainMenuContainerActivity) {
        this.outer=mainMenuContainerActivity;
    }

    @Override
    public void onClick(View view) {
        outer.onBackPressed();
    }
}
