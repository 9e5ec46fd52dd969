/*
 * Binds the my-orders layout, which includes an error_screen layout as a nested binding alongside
 * a RecyclerView and a ProgressBar. mapBindings fills 4 slots: the root at 0, the included binding
 * at 1, and the two ids at 2 and 3. Every method forwards to the nested ErrorScreenBinding.
 * invalidateAll invalidates it, executeBindings runs it, and hasPendingBindings reports true if
 * either binding is dirty.
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.R;
import plobalapps.android.ui.binding.ErrorScreenBinding;

public class FragmentMyOrdersBinding extends OrdersFragmentBinding {

    /**
     * The included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The view ids mapped to binding indexes.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 4 to match the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Declares that inside slot 0 (the root) a view tagged error_screen inflates
        // R.layout.error_screen, and that its binding goes into slot 1.
        sIncludes.setIncludes(0, new String[]{"error_screen"}, new int[]{1}, new int[]{R.layout.error_screen});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.al_checkout_recyclerview, 2);
        sViewsWithIds.put(R.id.loader, 3);
    }
    /**
     * The Root view.
     */
    // views

    private final ConstraintLayout mRootView;

    private long mDirtyFlags = -1;

    public FragmentMyOrdersBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 4 spans root, included binding and two id-mapped views. This sIncludes is
        // not null, unlike the other bindings here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentMyOrdersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared here, unlike the 0 in the other bindings. Slot 1 must hold
        // an ErrorScreenBinding.
        super(bindingComponent, root, 1
                , (ErrorScreenBinding) bindings[1]
                , (RecyclerView) bindings[2]
                , (ProgressBar) bindings[3]
        );
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs outside the lock. It lets the nested binding execute its own pending work in the
        // same pass as this one.
        executeBindingsOn(this.booErrorscreen);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released, so a clean parent with a dirty child still reports
        // true.
        if (this.booErrorscreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 sets bit 1 and leaves bit 0 clear. With one local field declared, that
            // keeps the low bit separate from this full-invalidation mark.
            this.mDirtyFlags = 2;
        }
        // Invalidates the child before requesting this binding's rebind, so the scheduled pass
        // finds both dirty.
        this.booErrorscreen.invalidateAll();
        requestRebind();
    }
}
