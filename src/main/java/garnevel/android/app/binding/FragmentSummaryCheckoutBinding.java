package garnevel.android.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the fragment_summary_checkout layout, which binds no views of its own.
 */
public class FragmentSummaryCheckoutBinding extends LayoutBinding {

    public FragmentSummaryCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
