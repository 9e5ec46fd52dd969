/*
 * Binds the settings layout: mapBindings walks the root and puts the view whose id is R.id.toggle
 * into slot 1 of a two-slot array, and the constructor takes toggle from that slot. Then it clears
 * the root's layout tag, stores itself on the root and marks every binding dirty.
 */
package garnevel.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import garnevel.android.app.R;
import garnevel.android.app.binding.LayoutBinding;

/**
 * Binding of the settings layout: the notifications toggle.
 */
public class SettingsFragmentBinding extends LayoutBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 must stay below the count of 2 passed to mapBindings.
        sViewsWithIds.put(R.id.toggle, 1);
    }

    public final CompoundButton toggle;

    public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toggle = (CompoundButton) bindings[1];
        // The layout's tag is cleared, and setRootTag then stores this binding on the root so it
        // can be looked up from that view.
        root.setTag(null);
        setRootTag(root);
        // Marks all bindings dirty so the first binding pass runs.
        invalidateAll();
    }
}
