/*
 * Click listener whose only job is to call refresh() on the HomeGridFragment it was created with.
 */
package garnevel.android.app.checkout;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final HomeGridFragment adapter;

    RefreshClickListener(HomeGridFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.refresh();
    }
}
