/*
 * Click handler for a view shown in a card details dialog: a click dismisses that dialog, and
 * nothing on the activity is called.
 */
package garnevel.android.app.activities;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final CardDetailsActivity activity;
    final Dialog dialog;

    DismissClickListener(CardDetailsActivity activity, Dialog dialog){
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
