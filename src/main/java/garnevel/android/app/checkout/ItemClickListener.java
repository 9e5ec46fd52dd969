/*
 * Forwards a click on a payment option row to the holder's listener, together with the position
 * fixed when this listener was created.
 */
package garnevel.android.app.checkout;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final PaymentOptionsFragment.OptionHolder holder;
    final int position;

    ItemClickListener(PaymentOptionsFragment.OptionHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onItemClick(v, position);
    }
}
