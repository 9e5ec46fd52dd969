/*
 * Holds an included ErrorScreenBinding, a RecyclerView and a ProgressBar for the orders layout as
 * public final fields. The constructor registers the included binding as contained in this one
 * right after storing it.
 */
package garnevel.android.app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import plobalapps.android.ui.binding.ErrorScreenBinding;

public abstract class OrdersFragmentBinding extends LayoutBinding {
    /**
     * The Boo errorscreen.
     */
    // fields
    public final ErrorScreenBinding booErrorscreen;
    /**
     * The Al checkout recyclerview.
     */
    public final RecyclerView alCheckoutRecyclerview;
    /**
     * The Loader.
     */
    public final ProgressBar loader;

    protected OrdersFragmentBinding(Object bindingComponent, View root, int localFieldCount, ErrorScreenBinding booErrorscreen, RecyclerView alCheckoutRecyclerview, ProgressBar loader) {
        super(bindingComponent, root, localFieldCount);
        this.booErrorscreen = booErrorscreen;
        // Registers the nested binding with this one. FragmentMyOrdersBinding relies on that
        // pairing when it runs and invalidates booErrorscreen.
        setContainedBinding(this.booErrorscreen);
        this.alCheckoutRecyclerview = alCheckoutRecyclerview;
        this.loader = loader;
    }
}
