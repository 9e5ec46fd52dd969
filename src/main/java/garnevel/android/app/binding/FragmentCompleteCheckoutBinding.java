/*
 * Locates the root, a RecyclerView and a View in the inflated complete-checkout layout and passes
 * the two child views to CompleteCheckoutBinding. mDirtyFlags starts at -1, becomes 1 when the
 * constructor calls invalidateAll, and drops to 0 when executeBindings runs. hasPendingBindings
 * reports it as nonzero until then.
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.R;

public class FragmentCompleteCheckoutBinding extends CompleteCheckoutBinding {

    /**
     * The included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view ids mapped to binding indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.al_view_payment_list, 1);
        // Slot 2 is passed as a plain View, so line_bottom may be any view type.
        sViewsWithIds.put(R.id.line_bottom, 2);
    }
    /**
     * The Root view.
     */
    // views

    private final RelativeLayout mRootView;

    private long mDirtyFlags = -1;

    public FragmentCompleteCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 allows for the root at slot 0 plus slots 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentCompleteCheckoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. Slot 1 must be a RecyclerView, or the cast fails at construction.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (View) bindings[2]
        );
        // Requires a RelativeLayout as the layout's outermost view.
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        // Requests the first rebind only after the root is tagged with this binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any flag bit remains, including the initial -1.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
