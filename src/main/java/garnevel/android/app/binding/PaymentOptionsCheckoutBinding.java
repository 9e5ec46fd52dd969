/*
 * Holds four views of the payment-options checkout layout as public final fields: a RecyclerView,
 * two RelativeLayouts and a TextView. The constructor passes the binding component, root and local
 * field count to LayoutBinding and then stores each view. FragmentPaymentOptionsCheckoutBinding
 * supplies them from its slot array.
 */
package garnevel.android.app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PaymentOptionsCheckoutBinding extends LayoutBinding {
    /**
     * The Al paymentl.
     */
    // fields
    public final RecyclerView alPaymentl;
    /**
     * The Back bar.
     */
    public final RelativeLayout backBar;
    /**
     * The Cancel order btn.
     */
    public final RelativeLayout cancelOrderBtn;
    /**
     * The Toolbar title.
     */
    public final TextView toolbarTitle;

    /**
     * Subclasses must pass the RecyclerView first, then backBar, cancelOrderBtn and toolbarTitle.
     * FragmentPaymentOptionsCheckoutBinding does this by passing slot 4 before slots 1 to 3.
     */
    protected PaymentOptionsCheckoutBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView alPaymentl, RelativeLayout backBar, RelativeLayout cancelOrderBtn, TextView toolbarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.alPaymentl = alPaymentl;
        this.backBar = backBar;
        this.cancelOrderBtn = cancelOrderBtn;
        this.toolbarTitle = toolbarTitle;
    }
}
