/*
 * Handles a tap in the currency choice dialog: when online it sends the chosen currency to the
 * fragment's request method and shows a wait dialog, otherwise it shows a toast.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class CurrencyChoiceListener implements DialogInterface.OnClickListener {
    final AppInfoFragment owner;

    CurrencyChoiceListener(AppInfoFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int item) {

        // Offline, the choice dialog stays open so the user can pick again.
        if (owner.networkMonitor.isConnected()) {
            AnalyticsLogger.log("MorPg-createCurrencyOptionDialog-setSingleChoiceItems-itemPosition-" + item);
            Bundle bundle = new Bundle();
            bundle.putInt(owner.getString(R.string.tag_position), item);
            // The list entry at the tapped position is cast to Parcelable, so entries must
            // implement it or the cast throws.
            bundle.putParcelable("ID", (Parcelable) owner.currencyList.get(item));
            owner.sendRequest(60, bundle);
            owner.progressDialog.setMessage(owner.getResources().getString(R.string.please_wait));
            // The wait dialog cannot be closed by touching outside it while the request runs.
            owner.progressDialog.setCanceledOnTouchOutside(false);
            owner.progressDialog.show();
            dialog.dismiss();
        } else
            owner.showToast(owner.getString(R.string.check_internet));
    }

}
