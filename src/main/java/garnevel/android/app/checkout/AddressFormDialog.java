/*
 * Builds and submits the address form. onCreateView reads the arguments and asks for the
 * address_form config off the main thread, and showForm turns that config into rows in formLayout.
 * Each row is tagged with its FormModel, and its watcher or spinner writes what is entered or
 * chosen into that model. save later reads only those tagged models, not the inputs. Picking a
 * country rebuilds the state row through showStates, and fillFromPlace fills rows from a picked
 * place. The save callback sends the result to the shipping step, the single-page checkout or a
 * reopened address list, depending on sourceScreen.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.tasks.CustomerAddressTask;
import ecommerce.plobalapps.shopify.tasks.GuestAddressTask;
import garnevel.android.app.R;
import garnevel.android.app.activities.EditAddressActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.model.FormModel;

/**
 * The address form sheet, to add an address (TAG add) or edit the one given (TAG address_tab,
 * under address_model), of the logged-in customer or of the guest with guest_email. The fields
 * and the countries (with their provinces) are the config "address_form"'s; the state is a list
 * when the chosen country has provinces. Save checks the required fields, saves the address and
 * goes back to the address list, or to the shipping step that opened the form.
 */
public class AddressFormDialog extends BaseBottomSheetFragment {

    /**
     * Holds the fields in the order of their rows, since showForm fills this list and formLayout
     * in the same loop.
     */
    List<FormModel> formFields = new ArrayList<>();
    ViewGroup formLayout;
    /**
     * Replaced by each showForm call; the country spinner reads a selection from it by position.
     */
    ArrayList<CountryModel> countries = new ArrayList<>();

    /**
     * Set from the arguments in onCreateView; each one is null, or false, when its argument was
     * not passed.
     */
    private String guestEmail;
    private String sourceScreen;
    private String addressType;
    private boolean addEmail;
    private AddressModel address;
    /**
     * Shown while the config loads and again while a save is in flight.
     */
    private View progress;

    public AddressFormDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_address_form, container, false);
        getDialog().setOnShowListener(new AddressBottomSheetOnShowListener(this));
        // A missing arguments bundle is read as an empty one, so every value below comes out null
        // or false instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        guestEmail = args.getString(getString(R.string.guest_email));
        sourceScreen = args.getString("source_screen");
        addressType = args.getString("address_type");
        addEmail = args.getBoolean("add_email");
        // A non-null address means the form edits that address: its values prefill the rows, and
        // its id goes into the save.
        address = args.getParcelable(getString(R.string.address_model));
        formLayout = view.findViewById(R.id.address_form);
        progress = view.findViewById(R.id.address_form_progress);
        view.findViewById(R.id.address_save).setOnClickListener(v -> save());
        // The config is fetched on an io thread and handled on the main thread, because showForm
        // touches views; a failure only shows the check-internet toast.
        new GetConfigHandler(activity, "address_form", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> showForm((JSONObject) config.object1),
                        error -> showToast(getString(R.string.check_internet)));
        return view;
    }

    /** The address's field of a form field id. */
    private static String addressKey(String id) {
        // Maps form ids to the AddressModel JSON names in both directions of use: "zipcode"
        // becomes "pincode", "phone" becomes "mobile", and any other id, such as "city", stays the
        // same.
        return "zipcode".equals(id) ? "pincode" : "phone".equals(id) ? "mobile" : id;
    }

    private void showForm(JSONObject config) throws Exception {
        // The config can arrive after the sheet is closed, and there is then no view left to fill.
        if (!isAdded()) {
            return;
        }
        progress.setVisibility(View.GONE);
        JSONArray form = config.optJSONArray("form");
        // A missing "form" array parses as "[]", which leaves the form with no rows.
        List<FormModel> fields = new Gson().fromJson(form == null ? "[]" : form.toString(), new TypeToken<ArrayList<FormModel>>() {
        }.getType());
        // An email row is put first only when an email is asked for and no guest email is known;
        // it is required, so save stops until it is filled in.
        if (addEmail && TextUtils.isEmpty(guestEmail)) {
            fields.add(0, new Gson().fromJson("{\"id\":\"email\",\"label\":\"E-mail\",\"input_type\":\"email\",\"required\":true}", FormModel.class));
        }
        JSONArray countryList = config.optJSONArray("countries");
        countries = new Gson().fromJson(countryList == null ? "[]" : countryList.toString(), new TypeToken<ArrayList<CountryModel>>() {
        }.getType());
        // The address goes through Gson, so its keys are the JSON names that addressKey produces;
        // when adding, the object is empty and each row falls back to its default.
        JSONObject values = address == null ? new JSONObject() : new JSONObject(new Gson().toJson(address));
        // Clearing both the list and the layout keeps a second config answer from adding duplicate
        // rows.
        formFields.clear();
        formLayout.removeAllViews();
        for (int i = 0; i < fields.size(); i++) {
            FormModel field = fields.get(i);
            // Takes the saved address's value for this field when the key is there, and otherwise
            // the field's default from the config.
            String value = values.optString(addressKey(field.getId()), field.getDefault_values());
            // A null default is stored as "", so the input and save never see null.
            field.setValue(value == null ? "" : value);
            formFields.add(field);
            View row = LayoutInflater.from(activity).inflate(R.layout.item_form_field, formLayout, false);
            // The tag ties the row to its model; showStates and save find fields only through this
            // tag.
            row.setTag(field);
            EditText input = row.findViewById(R.id.form_field_input);
            input.setHint(field.getLabel());
            input.setText(field.getValue());
            if ("email".equals(field.getId())) {
                // The email watcher gets the row's index in formFields; every other watcher gets
                // the field model itself.
                input.addTextChangedListener(new EmailFieldWatcher(this, i));
            } else {
                input.addTextChangedListener(new FormFieldWatcher(this, field));
            }
            formLayout.addView(row);
            // The country row swaps its text input for a spinner of the config's countries.
            if ("country".equals(field.getId())) {
                showList(row, countries, field, true);
            }
        }
    }

    /**
     * The field's list (countries, or the chosen country's provinces) instead of its text input.
     * Choosing a country gives the state field that country's provinces, or its text input.
     */
    private void showList(View row, List<CountryModel> items, FormModel field, boolean isCountry) {
        Spinner spinner = row.findViewById(R.id.form_field_spinner);
        // Only one of the two widgets is visible at a time; showStates reverses this for a country
        // with no provinces.
        row.findViewById(R.id.form_field_input).setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        EditAddressActivity.fillList(spinner, items, field.getValue());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item's name is written into the field, so save sends the name and not
                // the position.
                field.setValue(items.get(position).getName());
                // Only a country choice rebuilds the state row; a province list is built with
                // isCountry false, so choosing a province changes nothing else.
                if (isCountry) {
                    showStates(items.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The state field for this country: a list of its provinces, or a text input. */
    private void showStates(CountryModel country) {
        // Scans every row for the field with id "state"; if there is none, picking a country
        // changes only the country field.
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            View row = formLayout.getChildAt(i);
            FormModel field = (FormModel) row.getTag();
            if (field != null && "state".equals(field.getId())) {
                // With no provinces, the state goes back to free text, and the field keeps
                // whatever value it already held.
                if (country.getProvinces().isEmpty()) {
                    row.findViewById(R.id.form_field_spinner).setVisibility(View.GONE);
                    row.findViewById(R.id.form_field_input).setVisibility(View.VISIBLE);
                } else {
                    showList(row, country.getProvinces(), field, false);
                }
            }
        }
    }

    /** A picked place: its address parts (component type, name) fill the zipcode, state and city rows. */
    void fillFromPlace(Place place) {
        // Keyed by component type. A component with several types is stored under each of them,
        // and a later component with the same type replaces an earlier one.
        HashMap<String, FormModel> parts = new HashMap<>();
        for (AddressComponent component : place.getAddressComponents().asList()) {
            for (String type : component.getTypes()) {
                JsonObject part = new JsonObject();
                part.addProperty("input_type", type);
                part.addProperty("value", component.getName());
                // Each type and name pair becomes a FormModel, with the type as input_type and the
                // name as value.
                parts.put(type, new Gson().fromJson(part, FormModel.class));
            }
        }
        // The rows are filled on the UI thread because PlaceAddressFiller changes views.
        activity.runOnUiThread(new PlaceAddressFiller(this, parts, place));
    }

    /** Checks the required fields, then saves the address. */
    private void save() {
        JSONObject json = new JSONObject();
        try {
            // The first required field that is empty stops the save, puts the error and focus on
            // it, and sends nothing.
            for (int i = 0; i < formLayout.getChildCount(); i++) {
                View row = formLayout.getChildAt(i);
                FormModel field = (FormModel) row.getTag();
                // Values are trimmed, so a required field holding only spaces counts as empty.
                String value = field.getValue() == null ? "" : field.getValue().trim();
                if (field.isRequired() && value.isEmpty()) {
                    EditText input = row.findViewById(R.id.form_field_input);
                    input.setError(getString(R.string.field_required, field.getLabel()));
                    input.requestFocus();
                    return;
                }
                // For example, a zipcode row with "12345" is stored as "pincode":"12345".
                json.put(addressKey(field.getId()), value);
            }
            // Sending the existing id makes the task update that address instead of making a new
            // one.
            if (address != null) {
                json.put("id", address.getId());
            }
            // Written after the rows, so it replaces any "email" a row put in.
            if (!TextUtils.isEmpty(guestEmail)) {
                json.put("email", guestEmail);
            }
        } catch (Exception e) {
            // If building the JSON fails, the save stops with no request and no message.
            return;
        }
        // Gson maps the JSON keys onto AddressModel's fields; keys with no matching field are
        // dropped.
        AddressModel saved = new Gson().fromJson(json.toString(), AddressModel.class);
        progress.setVisibility(View.VISIBLE);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The result goes to the shipping step first, then to the single-page checkout,
                // and otherwise to a reopened address list.
                AddressSelectionFragment step = shippingStep();
                if (step != null) {
                    step.email = saved.getEmail();
                    // The step's field and its arguments both get the email, so the step's next
                    // address refresh, and a new view built from its arguments, use the guest's
                    // list.
                    step.requireArguments().putString(getString(R.string.guest_email), step.email);
                    new ShippingAddressCallback(new AddressSaveHandler(step), getDialog()).onSuccess(response);
                } else if ("checkout_single_page".equals(sourceScreen) && isAdded()) {
                    // The single-page checkout takes the saved address as the list's chosen one.
                    Bundle result = new Bundle();
                    // The cast expects the task to answer with the saved AddressModel.
                    result.putParcelable(getString(R.string.selected_address), (AddressModel) response);
                    getParentFragmentManager().setFragmentResult(getString(R.string.selected_address), result);
                    dismiss();
                } else if (isAdded()) {
                    dismiss();
                    // The list is reopened for the known guest, or else for the email typed into
                    // the form, so a new guest sees the address just saved.
                    reopenList(TextUtils.isEmpty(guestEmail) ? saved.getEmail() : guestEmail);
                }
            }

            @Override
            public void onFailure(Object error) {
                AddressSelectionFragment step = shippingStep();
                if (step != null) {
                    // The shipping step's handler deals with the error, and this sheet only hides
                    // its wait.
                    progress.setVisibility(View.GONE);
                    new ShippingAddressCallback(new AddressSaveHandler(step), getDialog()).onFailure(error);
                } else if (isAdded()) {
                    progress.setVisibility(View.GONE);
                    showToast(String.valueOf(error));
                }
            }
        };
        // An email on the address, from the guest or from the email row, picks the guest task;
        // otherwise the logged-in customer's task runs. Both tasks get the same add action.
        if (!TextUtils.isEmpty(saved.getEmail())) {
            new GuestAddressTask(-1, null, activity, saved, getString(R.string.add), callback).run();
        } else {
            new CustomerAddressTask(-1, null, activity, saved, getString(R.string.add), callback).run();
        }
    }

    /** The shipping step that opened this form (source checkout_shipping_page), or null. */
    private AddressSelectionFragment shippingStep() {
        // Only the shipping page source looks for a step, and without an activity there is no
        // fragment manager to search.
        if (!"checkout_shipping_page".equals(sourceScreen) || activity == null) {
            return null;
        }
        // Returns the first AddressSelectionFragment the manager holds.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddressSelectionFragment) {
                return (AddressSelectionFragment) fragment;
            }
        }
        return null;
    }

    /** The address list again, for the screen that opened it. */
    private void reopenList(String email) {
        AddressListDialog list = new AddressListDialog();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(email)) {
            bundle.putString(getString(R.string.guest_email), email);
        }
        // The "_update_address" part is removed, so "user_profile_page_update_address_35" becomes
        // "user_profile_page_35"; a source of exactly "user_profile_page_35" passes no
        // source_screen at all.
        if (!TextUtils.isEmpty(sourceScreen) && !"user_profile_page_35".equals(sourceScreen)) {
            bundle.putString("source_screen", sourceScreen.replace("_update_address", ""));
        }
        if (!TextUtils.isEmpty(addressType)) {
            bundle.putString("address_type", addressType);
        }
        list.setArguments(bundle);
        list.show(activity.getSupportFragmentManager(), list.getTag());
    }
}
