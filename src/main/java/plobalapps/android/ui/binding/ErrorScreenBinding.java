package plobalapps.android.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import garnevel.android.app.R;

/**
 * Binding for the error_screen layout, the error panel that list screens include: an icon, a
 * message and a retry button. The layout has no variables.
 */
public class ErrorScreenBinding extends ViewDataBinding {

    /**
     * The included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view ids mapped to binding indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root (error_screen_view), found through its "layout/error_screen_0" tag.
        sViewsWithIds.put(R.id.error_icon, 1);
        sViewsWithIds.put(R.id.error_message, 2);
        sViewsWithIds.put(R.id.error_retry, 3);
    }

    /**
     * The root of the panel; shown or hidden as a whole.
     */
    public final LinearLayout errorScreenView;
    /**
     * The error icon.
     */
    public final ImageView errorIcon;
    /**
     * The error text.
     */
    public final TextView errorMessage;
    /**
     * The retry button.
     */
    public final Button errorRetry;

    private long mDirtyFlags = -1;

    public ErrorScreenBinding(DataBindingComponent bindingComponent, View root) {
        // Array size 4 covers the root slot plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ErrorScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.errorScreenView = (LinearLayout) bindings[0];
        this.errorIcon = (ImageView) bindings[1];
        this.errorMessage = (TextView) bindings[2];
        this.errorRetry = (Button) bindings[3];
        // The root's layout tag is cleared before setRootTag stores this binding on it.
        this.errorScreenView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}
