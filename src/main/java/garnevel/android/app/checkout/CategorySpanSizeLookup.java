package garnevel.android.app.checkout;

import androidx.recyclerview.widget.GridLayoutManager;

/** In the two-column grid a category tile takes one column and any other block the whole row. */
class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CategoryListFragment fragment;

    CategorySpanSizeLookup(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return "category".equals(fragment.layoutModels.get(position).getType()) ? 1 : 2;
    }
}
