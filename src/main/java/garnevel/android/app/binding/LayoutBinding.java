/*
 * Common ViewDataBinding for layouts without variables: it tracks only whether a rebind is pending
 * and accepts no variables or field changes.
 */
package garnevel.android.app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of this module's bindings: their layouts declare no variables and bind no observable fields.
 */
public abstract class LayoutBinding extends ViewDataBinding {

    /**
     * Starts at -1, so a new binding reports pending bindings until executeBindings first sets it
     * to zero.
     */
    private long mDirtyFlags = -1;

    protected LayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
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
        // The flag is set under the lock before the request, so the rebind that follows sees
        // bindings pending.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
