/*
 * One click listener with two roles, chosen by the constructor used. Built with a payment result
 * adapter, a click closes that result screen through the fragment's listener. Built with a cart
 * fragment, it retries the quantity change at its position when the network is available and
 * otherwise shows a check-internet message.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

class RetryClickListener implements View.OnClickListener {
   final CartFragment2 owner;
   final int position;
   final String sourceTag;

   /** Retry on a failed payment's result: back to the checkout it came from. */
   final PaymentResultFragment.PaymentResultAdapter resultAdapter;

   RetryClickListener(CartFragment2 owner, int position, String sourceTag) {
      this.owner = owner;
      this.position = position;
      this.sourceTag = sourceTag;
      this.resultAdapter = null;
   }

   RetryClickListener(PaymentResultFragment.PaymentResultAdapter resultAdapter) {
      this.owner = null;
      this.position = 0;
      this.sourceTag = null;
      this.resultAdapter = resultAdapter;
   }

   @Override
   public void onClick(View view) {
      // A non-null resultAdapter selects the first role; the cart fields are null in that case and
      // must not be reached.
      if (resultAdapter != null) {
         resultAdapter.fragment.listener.close();
         return;
      }
      if(this.owner.networkMonitor.isNetworkAvailable()) {
         CartFragment2.retryQuantityChange(this.owner, this.position, this.sourceTag);
      } else {
         CartFragment2 owner = this.owner;
         owner.showMessage(owner.getString(R.string.check_internet));
      }

   }
}
