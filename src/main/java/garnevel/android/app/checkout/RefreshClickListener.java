package garnevel.android.app.checkout;

import android.view.View;

/**
 * A tap here makes the home adapter refresh.
 */
class RefreshClickListener implements View.OnClickListener {

    final HomeAdapter adapter;

    RefreshClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.refresh();
    }
}
