package garnevel.android.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the fragment_variant_chooser layout, which binds no views of its own.
 */
public class FragmentVariantChooserBinding extends LayoutBinding {

    public FragmentVariantChooserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
