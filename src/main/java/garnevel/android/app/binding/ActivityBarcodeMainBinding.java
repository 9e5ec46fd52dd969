package garnevel.android.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the activity_barcode_main layout, which binds no views of its own.
 */
public class ActivityBarcodeMainBinding extends LayoutBinding {

    public ActivityBarcodeMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
