/*
 * Holds two views of the address-and-shipping checkout layout, a Button and a RecyclerView, as
 * public final fields. They are assigned once in the constructor, and a concrete subclass locates
 * them and passes them in.
 */
package garnevel.android.app.binding;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AddressShippingCheckoutBinding extends LayoutBinding {
    /**
     * The A btn.
     */
    // fields
    public final Button aBtn;
    /**
     * The Al shipping address recyclerview.
     */
    public final RecyclerView alShippingAddressRecyclerview;

    protected AddressShippingCheckoutBinding(Object bindingComponent, View root, int localFieldCount, Button aBtn, RecyclerView alShippingAddressRecyclerview) {
        super(bindingComponent, root, localFieldCount);
        this.aBtn = aBtn;
        this.alShippingAddressRecyclerview = alShippingAddressRecyclerview;
    }
}
