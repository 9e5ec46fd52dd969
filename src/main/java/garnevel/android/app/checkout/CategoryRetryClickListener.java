package garnevel.android.app.checkout;

import android.view.View;

/** The category screen's retry button: asks for the category config again, with the spinner. */
class CategoryRetryClickListener implements View.OnClickListener {
    final CategoryListFragment fragment;

    CategoryRetryClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.loadingProgress.setVisibility(View.VISIBLE);
        fragment.requestConfig(fragment.configRequest());
    }
}
