/*
 * Click handler for a contact-number row. It reads the number shown in the given TextView and
 * stores it on the adapter's activity with the dashes removed. It then places the call through
 * that activity, or first asks for the CALL_PHONE permission.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import garnevel.android.app.bridge.AnalyticsLogger;

class CallNumberClickListener implements View.OnClickListener {

	final ContactNumberAdapter owner;
	/* package */ final TextView callNumberView;

	CallNumberClickListener(ContactNumberAdapter adapter, TextView callNumberView) {
		this.owner = adapter;
		this.callNumberView = callNumberView;
	}

	@Override
	public void onClick(View view) {
		AnalyticsLogger.log("CntctPg-layout_contact_number-setOnClickListener");
		String number = this.callNumberView.getText().toString().trim();
		// The stored number is trimmed and loses every dash, so " 555-123-4567 " is kept as
		// "5551234567"; other characters such as spaces inside the number or brackets stay.
		this.owner.activity.callNumber = number.replaceAll("-", "");
		// Without the permission only the request is sent here, with code 1; no call is placed.
		if (ContextCompat.checkSelfPermission(this.owner.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this.owner.activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
		} else {
			this.owner.activity.makePhoneCall();
		}
	}

}
