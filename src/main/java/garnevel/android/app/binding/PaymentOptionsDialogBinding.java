/*
 * Holds the same four view fields as PaymentOptionsCheckoutBinding, for the payment-options dialog
 * layout: a RecyclerView, two RelativeLayouts and a TextView. The constructor hands the first
 * three arguments to LayoutBinding and stores each view once. FragmentPaymentOptionsDialogBinding
 * fills them from its slots.
 */
package garnevel.android.app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PaymentOptionsDialogBinding extends LayoutBinding {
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
     * The order is the RecyclerView, then backBar, cancelOrderBtn and toolbarTitle. The dialog
     * subclass therefore passes slot 4 first.
     */
    protected PaymentOptionsDialogBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView alPaymentl, RelativeLayout backBar, RelativeLayout cancelOrderBtn, TextView toolbarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.alPaymentl = alPaymentl;
        this.backBar = backBar;
        this.cancelOrderBtn = cancelOrderBtn;
        this.toolbarTitle = toolbarTitle;
    }
}
