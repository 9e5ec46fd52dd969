/*
 * Dialog button listener that closes the card screen after a checkout failure. It returns
 * RESULT_OK carrying a checkout-failure extra set to true. It then finishes the activity and
 * applies the screen-open enter and exit animations to that finish.
 */
package garnevel.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class CheckoutFailureDialogListener implements DialogInterface.OnClickListener {
    final CardDetailsActivity activity;

    CheckoutFailureDialogListener(CardDetailsActivity cardDetailsActivity) {
        this.activity = cardDetailsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra(activity.getString(R.string.tag_checkout_failure), true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(garnevel.android.app.R.anim.screen_open_enter, garnevel.android.app.R.anim.screen_open_exit);
    }
}
