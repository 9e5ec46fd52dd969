/*
 * Reacts to a country pick in the address form. It writes the country name into the form field at
 * position, then rebuilds the state field from that country's provinces. With provinces, the state
 * field becomes required and is recreated through createField, with its label as a leading entry.
 * Without provinces, its value is cleared, it becomes optional and it is recreated through
 * createFieldWithoutState. It shares formFields, provinces and formContainer with
 * EditAddressActivity and relies on formFields indexes matching formContainer child indexes.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class CountryDropdownListener implements AdapterView.OnItemSelectedListener{

	final EditAddressActivity activity;
	/**
	 * Index in formFields of the country field itself, not of the state field.
	 */
	final int position;
	final ArrayList countries;
	CountryDropdownListener(EditAddressActivity activity, ArrayList countries, int position){this.activity = activity; this.countries = countries; this.position = position;}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View itemView, int selected,
			long id) {
		
		try {
			// selected indexes countries directly, so countries must be in the same order as the
			// spinner's items.
			CountryModel countryModel = (CountryModel) countries.get(selected);
			activity.formFields.get(position).setValue(countryModel.getName());
			 activity.provinces = new ArrayList<CountryModel>(countryModel.getProvinces());
				if(null!=activity.provinces && activity.provinces.size()>0){
					 
					 for(int i=0;i<activity.formFields.size();i++){
							
							if(activity.formFields.get(i).getId().equalsIgnoreCase("state")){
									CountryModel model = new CountryModel();
									model.setName(activity.formFields.get(i).getLabel());
								// The label is inserted at the front only when the first province
								// does not already carry that text, so it appears at most once;
								// e.g. provinces [Ontario, Quebec] with label State become [State,
								// Ontario, Quebec].
								if(!activity.provinces.get(0).getName().equalsIgnoreCase(activity.formFields.get(i).getLabel())) {
									activity.provinces.add(0, model);
								}
								activity.formFields.get(i).setRequired(true);
								// The old view at index i is replaced by a new one at the same
								// index; this only works while container children line up
								// one-to-one with formFields.
								activity.formContainer.removeViewAt(i);
								 View view = activity.createField(i,"state");
								 activity.formContainer.addView(view,i);
								 // Only the first field whose id is "state" (any letter case) is
								 // rebuilt.
								 break;	
							}
						 }
					 
				 }else{
					 for(int i=0;i<activity.formFields.size();i++){
					
						if(activity.formFields.get(i).getId().equalsIgnoreCase("state")){
						activity.formFields.get(i).setValue("");
						activity.formFields.get(i).setRequired(false);
						activity.formContainer.removeViewAt(i);
						 View view = activity.createFieldWithoutState(i);
						 activity.formContainer.addView(view,i);
						 break;	
						}
					 }
				 }
			
		} catch (Exception e) {
			// A failure is reported with the activity's class name and otherwise swallowed,
			// leaving the form as far as it got.
			new ErrorReportTask(activity, e, "APP_ID_PLACEHOLDER", "CLIENT_KEY_PLACEHOLDER",activity.getClass().getSimpleName()).execute();
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}
	

}
