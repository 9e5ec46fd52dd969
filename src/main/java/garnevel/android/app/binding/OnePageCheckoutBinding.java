package garnevel.android.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the one_page_checkout layout, which binds no views of its own.
 */
public class OnePageCheckoutBinding extends LayoutBinding {

    public OnePageCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
