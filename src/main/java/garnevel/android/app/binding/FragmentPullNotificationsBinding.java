/*
 * Binds the pull-notifications layout into NotificationsFragmentBinding. mapBindings fills 8
 * slots: the root plus seven ids. The root is not kept in its own field; slot 0 is handed to the
 * superclass as alPullNotification. mDirtyFlags is set to 1 by invalidateAll, zeroed by
 * executeBindings and tested by hasPendingBindings, each under synchronized(this).
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.R;

public class FragmentPullNotificationsBinding extends NotificationsFragmentBinding {

    /**
     * The included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view ids mapped to binding indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_no_notifications_available, 1);
        sViewsWithIds.put(R.id.btn_clear_notificatios, 2);
        sViewsWithIds.put(R.id.clear_layout, 3);
        sViewsWithIds.put(R.id.btn_clear_all_notification, 4);
        sViewsWithIds.put(R.id.tv_clear_all, 5);
        sViewsWithIds.put(R.id.progress, 6);
        // Slot 7 is the highest index, giving the count of 8 in the public constructor.
        sViewsWithIds.put(R.id.recyclerview, 7);
    }

    private long mDirtyFlags = -1;

    public FragmentPullNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 8 covers the root and slots 1 to 7. sIncludes is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentPullNotificationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes alPullNotification, so the outermost view must be a
        // ConstraintLayout. clear_layout at slot 3 must also be a ConstraintLayout, and slot 2 an
        // ImageView.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (Button) bindings[4]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (ProgressBar) bindings[6]
                , (RecyclerView) bindings[7]
        );
        // alPullNotification is the root here, so this clears the root's plain tag after
        // mapBindings is done with it.
        this.alPullNotification.setTag(null);
        setRootTag(root);
        // Runs last and requests the first pass with the flags at 1.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // The pass only resets the flags to 0, since the layout binds no expressions.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while the initial -1 or a later 1 remains.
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
