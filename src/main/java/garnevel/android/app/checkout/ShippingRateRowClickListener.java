/*
 * Handles a tap on one shipping rate row and always records the tapped position and rate in the
 * adapter. If the adapter is enabled and the device is online, a rate that differs from the
 * checkout's current shipping line is applied behind a progress view. Tapping the current rate
 * only sets selectionChanged.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.storefront.model.Checkout;

class ShippingRateRowClickListener implements View.OnClickListener {

    final ShippingRateAdapter holder;
    final int position;
    final Checkout.ShippingRate item;

    ShippingRateRowClickListener(ShippingRateAdapter holder, int position, Checkout.ShippingRate item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Set before any check, so the recorded selection changes even when offline or disabled.
        this.holder.selectedPosition = this.position;
        this.holder.selectedItem = this.item;
        if (this.holder.enabled) {
            if (this.holder.fragment.networkHelper.isConnected()) {
                this.holder.fragment.selectionChanged = false;
                // A missing shipping line counts as different, so the first pick is always
                // applied.
                if (this.holder.fragment.sdkUtility.getCheckoutNew().shippingLine == null
                        || !this.item.id.equals(this.holder.fragment.sdkUtility.getCheckoutNew().shippingLine.id)) {
                    this.holder.fragment.contentLayout.setVisibility(View.GONE);
                    this.holder.fragment.statusView.setVisibility(View.GONE);
                    this.holder.fragment.progressView.setVisibility(View.VISIBLE);
                    this.holder.fragment.applyItem(this.holder.selectedItem);
                } else {
                    this.holder.fragment.selectionChanged = true;
                }
            } else {
                this.holder.fragment.showMessage(this.holder.fragment.getString(R.string.check_internet));
            }
        } else {
            this.holder.notifyDataSetChanged();
        }

    }
}
