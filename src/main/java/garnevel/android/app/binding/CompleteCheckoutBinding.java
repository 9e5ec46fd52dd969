/*
 * Holds the payment-list RecyclerView and a bottom View of the complete-checkout layout as public
 * final fields. A concrete subclass finds both views and passes them to the constructor.
 */
package garnevel.android.app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CompleteCheckoutBinding extends LayoutBinding {
    /**
     * The Al view payment list.
     */
    // fields
    public final RecyclerView alViewPaymentList;
    /**
     * The Line bottom.
     */
    public final View lineBottom;

    protected CompleteCheckoutBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView alViewPaymentList, View lineBottom) {
        super(bindingComponent, root, localFieldCount);
        this.alViewPaymentList = alViewPaymentList;
        this.lineBottom = lineBottom;
    }
}
