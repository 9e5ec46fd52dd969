/*
 * Fills the checkout item list from the host's current checkout when run, then swaps the progress
 * bar for the list and its label. It builds an adapter over the checkout's line items and currency
 * code and stores it on the fragment.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class CheckoutListRunnable implements Runnable {
    final CartReviewFragment fragment;
    final RecyclerView recyclerView;
    final TextView textView;
    final ProgressBar progressBar;

    CheckoutListRunnable(CartReviewFragment checkoutCartFragment, RecyclerView recyclerView, TextView textView, ProgressBar progressBar) {

        fragment = checkoutCartFragment;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.progressBar = progressBar;

    }

    @Override
    public void run() {

        // getCheckoutNew() is read separately for the items and for the currency. Both come from
        // whatever checkout the host holds at run time, not when this runnable was created.
        List<ecommerce.plobalapps.shopify.storefront.model.LineItem> checkoutItems = fragment.host.getCheckoutNew().checkoutData.lineItems;
        fragment.checkoutAdapter = fragment.new CheckoutItemAdapter(checkoutItems, fragment.host.getCheckoutNew().currencyCode, false);
        recyclerView.setAdapter(fragment.checkoutAdapter);

        recyclerView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

    }


}
