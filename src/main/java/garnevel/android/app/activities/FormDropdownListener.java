/*
 * Writes a dropdown choice into the address form field at position. Index 0 clears the field, and
 * any other index stores the name of the CountryModel at the same index in countries.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class FormDropdownListener implements AdapterView.OnItemSelectedListener{

	final EditAddressActivity activity;
	final int position;
	final ArrayList countries;
	FormDropdownListener(EditAddressActivity activity, int position, ArrayList countries){this.activity = activity;this.position = position; this.countries = countries;}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View itemView, int selected,
			long id) {
		try {
		// Index 0 is treated as the no-choice entry, so the field value becomes empty rather than
		// an item name.
		if(selected==0){
			
			activity.formFields.get(position).setValue("");
		}else{
			// Assumes countries is ordered like the spinner's items, including an entry at index 0
			// that is never read.
			CountryModel countryModel = (CountryModel) countries.get(selected);
			activity.formFields.get(position).setValue(countryModel.getName());
			}
		} catch (Exception e) {
			new ErrorReportTask(activity, e, "APP_ID_PLACEHOLDER", "CLIENT_KEY_PLACEHOLDER",activity.getClass().getSimpleName()).execute();
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}

}
