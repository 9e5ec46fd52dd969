/*
 * Binds the payment-options dialog layout into PaymentOptionsDialogBinding using the same four ids
 * and slot numbers as FragmentPaymentOptionsCheckoutBinding. mapBindings fills 5 slots; the
 * RecyclerView at slot 4 is passed first to match the superclass parameter order. Under
 * synchronized(this), invalidateAll sets mDirtyFlags to 1, executeBindings clears it, and
 * hasPendingBindings reports it as nonzero until cleared.
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.R;

public class FragmentPaymentOptionsDialogBinding extends PaymentOptionsDialogBinding {

    /**
     * The included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view ids mapped to binding indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_bar, 1);
        sViewsWithIds.put(R.id.cancel_order_btn, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        // Highest slot is 4, matching the count of 5 below.
        sViewsWithIds.put(R.id.al_paymentl, 4);
    }
    /**
     * The Root view.
     */
    // views

    private final RelativeLayout mRootView;

    private long mDirtyFlags = -1;

    public FragmentPaymentOptionsDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: root at slot 0 plus the four ids. No included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentPaymentOptionsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. A slot whose view type does not match its cast throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[4]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[3]
        );
        // Needs a RelativeLayout root.
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        // Turns the initial -1 into 1 and requests the first rebind once everything is set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flags is all that happens, because nothing is data-bound.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
