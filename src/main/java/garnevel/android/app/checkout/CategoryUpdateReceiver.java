package garnevel.android.app.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On "init_update_broadcast" (the app's data changed) the category screen loads its config again. */
class CategoryUpdateReceiver extends BroadcastReceiver {
    final CategoryListFragment fragment;

    CategoryUpdateReceiver(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isAdded()) {
            fragment.requestConfig(fragment.configRequest());
        }
    }
}
