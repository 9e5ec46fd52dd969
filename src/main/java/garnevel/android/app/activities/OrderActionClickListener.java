/*
 * Runs an order action for one order item: on click it shows TrackOrderActivity's progress dialog,
 * creating it the first time, then calls performOrderAction with the item.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.models.order.OrderDetails;
import garnevel.android.app.bridge.AppUtils;

class OrderActionClickListener implements View.OnClickListener {
    final TrackOrderActivity.OrderActionHandler holder;

    final OrderDetails.OrderItem item;

    OrderActionClickListener(TrackOrderActivity.OrderActionHandler holder, OrderDetails.OrderItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built once with the please-wait message and kept on the activity, so later
        // clicks reuse the same instance.
        if (this.holder.activity.progressDialog == null) {
            this.holder.activity.progressDialog = AppUtils.INSTANCE.createMessageDialog(this.holder.activity, this.holder.activity.getString(R.string.please_wait), this.holder.activity.getLayoutInflater());
        }
        // Shown before the action starts so it covers the whole request.
        this.holder.activity.progressDialog.show();
        this.holder.activity.performOrderAction(item);
    }
}
