/*
 * When run, resets the search fragment's views and then reloads it, in that order.
 */
package garnevel.android.app.checkout;

class RefreshTask implements Runnable {
   final SearchFragment owner;

   RefreshTask(SearchFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.resetViews();
      this.owner.reload();
   }
}
