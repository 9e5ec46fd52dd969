/*
 * Fills an address form from a picked Place. It walks the place fields in the fields map. For each
 * postal_code, administrative_area_level_1 or locality entry, it writes the value into the
 * formLayout row whose tagged FormModel id is zipcode, state or city, updating both the row's view
 * and its model. Rows are matched by the FormModel stored as each child view's tag, and untagged
 * children are skipped. If no zipcode row got a value, it reverse-geocodes the place's
 * coordinates. It then writes the first result's postal code, or the row's default value when that
 * result has none.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import garnevel.android.app.R;
import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.model.FormModel;

class PlaceAddressFiller implements Runnable {
    /**
     * Raw map whose values are FormModel entries holding a place component name in input_type and
     * the text to write. The keys are never read.
     */
    final HashMap fields;
    final AddressFormDialog owner;
    final Place place;

    PlaceAddressFiller(AddressFormDialog owner, HashMap fields, Place place) {
        this.owner = owner;
        this.fields = fields;
        this.place = place;
    }

    @Override
    public void run() {
        // Set only when a zipcode row actually received a value, not merely when a postal_code
        // entry exists.
        boolean hasDone = false;
        // Entries are visited in HashMap order, which is unspecified. If two entries share an
        // input_type, the one visited last wins.
        for (Map.Entry value : (Set<Map.Entry>) this.fields.entrySet()) {
            FormModel formModel = (FormModel) value.getValue();
            String input_type = formModel.getInput_type();
            String value2 = formModel.getValue();
            // 0: postal code, 1: state, 2: city, otherwise ignored
            char c = 65535;
            // The hashCode compare only narrows the candidates and the equals check makes the
            // match. Any input_type other than the three names leaves c at its starting value.
            int hashCode = input_type.hashCode();
            if (hashCode != -2053263135) {
                if (hashCode != 1191326709) {
                    if (hashCode == 1900805475 && input_type.equals("locality")) {
                        c = 2;
                    }
                } else if (input_type.equals("administrative_area_level_1")) {
                    c = 1;
                }
            } else if (input_type.equals("postal_code")) {
                c = 0;
            }
            // For an unmatched input_type, c is not 0, 1 or 2, so the continue below skips that
            // entry.
            if (c != 0) {
                int i3 = 0;
                if (c != 1) {
                    if (c != 2) {
                        continue;
                    } else {
                        // Every row with id city is written, not just the first one found.
                        while (true) {
                            if (i3 >= this.owner.formLayout.getChildCount()) {
                                break;
                            }
                            View childAt = this.owner.formLayout.getChildAt(i3);
                            FormModel formModel2 = (FormModel) childAt.getTag();
                            if (formModel2 != null) {
                                String id = formModel2.getId();
                                int hashCode2 = id.hashCode();
                                if (hashCode2 == 3053931 && id.equals("city")) {
                                    EditText editText = (EditText) childAt.findViewById(R.id.form_field_input);
                                    editText.setText(value2);
                                    formModel2.setValue(value2);
                                    // Requesting focus and then hiding the keyboard leaves the
                                    // city field focused with no keyboard showing.
                                    editText.requestFocus();
                                    ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                }
                            }
                            i3++;
                        }
                    }
                } else {
                    int i4 = 0;
                    while (true) {
                        if (i4 >= this.owner.formLayout.getChildCount()) {
                            break;
                        }
                        View childAt2 = this.owner.formLayout.getChildAt(i4);
                        FormModel formModel3 = (FormModel) childAt2.getTag();
                        if (formModel3 != null) {
                            String id2 = formModel3.getId();
                            int hashCode3 = id2.hashCode();
                            if (hashCode3 == 109757585 && id2.equals("state")) {
                                // Without a country list the state row is filled as a text field.
                                // With a list, its spinner is used instead.
                                ArrayList<CountryModel> arrayList = this.owner.countries;
                                if (arrayList == null || arrayList.size() <= 0) {
                                    EditText editText2 = (EditText) childAt2.findViewById(R.id.form_field_input);
                                    editText2.setText(value2);
                                    formModel3.setValue(value2);
                                } else {
                                    // The first country whose name equals the place value exactly,
                                    // case included, is selected. For example, "Ontario" at index
                                    // 3 selects spinner position 3. With no match, the selection
                                    // is left as it was.
                                    for (int i5 = 0; i5 < this.owner.countries.size(); i5++) {
                                        if (((CountryModel) this.owner.countries.get(i5)).getName().equals(formModel.getValue())) {
                                            ((Spinner) childAt2.findViewById(R.id.form_field_spinner)).setSelection(i5);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        i4++;
                    }
                }
            } else {
                int i6 = 0;
                while (true) {
                    if (i6 >= this.owner.formLayout.getChildCount()) {
                        break;
                    }
                    View childAt3 = this.owner.formLayout.getChildAt(i6);
                    FormModel formModel4 = (FormModel) childAt3.getTag();
                    if (formModel4 != null) {
                        String id3 = formModel4.getId();
                        int hashCode4 = id3.hashCode();
                        // hasDone becomes true whatever the value's content, so an empty postal
                        // code still skips the geocoder lookup below.
                        if (hashCode4 == -281146226 && id3.equals("zipcode")) {
                            EditText editText3 = (EditText) childAt3.findViewById(R.id.form_field_input);
                            editText3.setText(value2);
                            formModel4.setValue(value2);
                            hasDone = true;
                        }
                    }
                    i6++;
                }
            }
        }
        // No postal code came with the place: look it up from its coordinates.
        if (!hasDone) {
            try {
                // At most one address is requested. An empty result makes get(0) throw, as do a
                // geocoder I/O failure and a place without coordinates. The catch below swallows
                // all of these and leaves the zipcode row untouched.
                List<Address> fromLocation = new Geocoder(this.owner.getActivity(), Locale.getDefault()).getFromLocation(this.place.getLatLng().latitude, this.place.getLatLng().longitude, 1);
                // Only the first address decides: its postal code when present, otherwise the
                // zipcode row's default_values.
                if (fromLocation.get(0).getPostalCode() != null) {
                    int i7 = 0;
                    while (true) {
                        if (i7 >= this.owner.formLayout.getChildCount()) {
                            break;
                        }
                        View childAt4 = this.owner.formLayout.getChildAt(i7);
                        FormModel formModel5 = (FormModel) childAt4.getTag();
                        if (formModel5 != null) {
                            String id4 = formModel5.getId();
                            int hashCode5 = id4.hashCode();
                            if (hashCode5 == -281146226 && id4.equals("zipcode")) {
                                EditText editText4 = (EditText) childAt4.findViewById(R.id.form_field_input);
                                String postalCode = fromLocation.get(0).getPostalCode();
                                editText4.setText(postalCode);
                                formModel5.setValue(postalCode);
                                ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText4.getWindowToken(), 0);
                            }
                        }
                        i7++;
                    }
                } else {
                    int i8 = 0;
                    while (true) {
                        if (i8 >= this.owner.formLayout.getChildCount()) {
                            break;
                        }
                        View childAt5 = this.owner.formLayout.getChildAt(i8);
                        FormModel formModel6 = (FormModel) childAt5.getTag();
                        if (formModel6 != null) {
                            String id5 = formModel6.getId();
                            int hashCode6 = id5.hashCode();
                            if (hashCode6 == -281146226 && id5.equals("zipcode")) {
                                EditText editText5 = (EditText) childAt5.findViewById(R.id.form_field_input);
                                // The default value is written as it is, both to the field and to
                                // the row's model.
                                String default_values = formModel6.getDefault_values();
                                editText5.setText(default_values);
                                formModel6.setValue(default_values);
                                ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText5.getWindowToken(), 0);
                            }
                        }
                        i8++;
                    }
                }
            } catch (Exception unused) {
            }
        }
    }
}
