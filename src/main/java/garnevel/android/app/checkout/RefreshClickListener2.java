/*
 * Click listener that reloads the home feature page through its refresh method.
 */
package garnevel.android.app.checkout;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
   final HomeFeatureFragment fragment;

   RefreshClickListener2(HomeFeatureFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View v) {
      this.fragment.refresh();
   }
}
