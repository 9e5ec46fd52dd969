/*
 * Binds the payment result layout's cart list and empty-cart view to public fields for the code
 * that inflates it.
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.R;

/**
 * Binding of the payment result layout: the ordered items and the empty-cart view.
 */
public class FragmentPaymentResultBinding extends LayoutBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot numbers must stay
     * below the 3 passed there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cart_items, 1);
        sViewsWithIds.put(R.id.empty_cart, 2);
    }

    public final RecyclerView cartItems;
    public final View emptyCart;

    public FragmentPaymentResultBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentPaymentResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cartItems = (RecyclerView) bindings[1];
        this.emptyCart = (View) bindings[2];
        // The root's tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
