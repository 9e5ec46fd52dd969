package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

class RetryClickListener implements View.OnClickListener {
   final CartFragment2 owner;
   final int position;
   final String sourceTag;

   RetryClickListener(CartFragment2 owner, int position, String sourceTag) {
      this.owner = owner;
      this.position = position;
      this.sourceTag = sourceTag;
   }

   @Override
   public void onClick(View view) {
      if(this.owner.baseFragment.isNetworkAvailable()) {
         CartFragment2.access$13800(this.owner, this.position, this.sourceTag);
      } else {
         CartFragment2 owner = this.owner;
         owner.showMessage(owner.getString(R.string.check_internet));
      }

   }
}
