/*
 * Builds an editable address form from the server's "address_form" config and saves what the user
 * enters as a customer address. onCreate checks the login first, and only a logged-in user
 * triggers the config request. showForm turns the answer into formFields and adds one view per
 * field to formContainer, prefilled from the AddressModel passed in. The views' listeners are
 * given the field's index in formFields. save reads the values back in the same order, maps them
 * to the address's key names and hands them to CustomerAddressTask.
 */
package garnevel.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.tasks.CustomerAddressTask;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.listeners.SuccessListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.model.FormModel;

/**
 * The logged-in customer's address form as a screen: the config "address_form"'s fields, the
 * address of address_model filled in. The state is a list of the chosen country's provinces, or a
 * text field. Save keeps the address on the store and closes with RESULT_OK. Without a logged-in
 * customer the session is ended and the screen closes with tag_access_denied.
 */
public class EditAddressActivity extends BaseActivity {

    /**
     * Replaced as a whole by showForm. The views and their listeners refer to a field by its index
     * in this list, so the order must not change after the form is drawn.
     */
    List<FormModel> formFields = new ArrayList<>();
    /**
     * Read by createField: null or empty means the state is drawn as a text field.
     */
    ArrayList<CountryModel> provinces;
    ViewGroup formContainer;

    /**
     * Empty (never null) when the config has no "countries" array.
     */
    private ArrayList<CountryModel> countries = new ArrayList<>();
    /**
     * Null when no address_model extra was passed. In that case the form starts empty and save
     * sends no id.
     */
    private AddressModel address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        formContainer = findViewById(R.id.edit_address_form);
        formContainer.setOnClickListener(new EditAddressNoOpClickListener(this));
        findViewById(R.id.edit_address_progress).setOnClickListener(new EditAddressClickListener(this));
        findViewById(R.id.edit_address_save).setOnClickListener(v -> save());
        address = getIntent().getParcelableExtra(getString(R.string.address_model));
        // The check comes before the config request; the return below keeps a logged-out user from
        // ever loading the form.
        if (!Utility.getInstance(this).IsUserLoggedIn()) {
            // Both OK and cancelling the dialog log out, each with its own listener.
            new AlertDialog.Builder(this).setMessage(R.string.address_login_required)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> logout(new EditAddressLogoutAckListener(this)))
                    .setOnCancelListener(dialog -> logout(new EditAddressLogoutListener(this)))
                    .show();
            return;
        }
        // The request runs on the io scheduler, and its result is observed on the main thread
        // because showForm adds views. On error only a toast appears; the progress view stays,
        // since only showForm hides it.
        new GetConfigHandler(this, "address_form", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> showForm((JSONObject) config.object1),
                        error -> Toast.makeText(getApplicationContext(), R.string.check_internet, Toast.LENGTH_SHORT).show());
    }

    private void showForm(JSONObject config) throws Exception {
        findViewById(R.id.edit_address_progress).setVisibility(View.GONE);
        JSONArray form = config.optJSONArray("form");
        // A missing "form" array is parsed as "[]", so formFields becomes an empty list rather
        // than null.
        formFields = new Gson().fromJson(form == null ? "[]" : form.toString(), new TypeToken<ArrayList<FormModel>>() {
        }.getType());
        JSONArray countryList = config.optJSONArray("countries");
        countries = new Gson().fromJson(countryList == null ? "[]" : countryList.toString(), new TypeToken<ArrayList<CountryModel>>() {
        }.getType());
        // The address is serialized with Gson, so its values are looked up by their serialized
        // names, mapped through addressKey.
        JSONObject values = address == null ? new JSONObject() : new JSONObject(new Gson().toJson(address));
        for (int i = 0; i < formFields.size(); i++) {
            FormModel field = formFields.get(i);
            // A key missing from the address gives "", so every field gets a non-null value.
            field.setValue(values.optString(addressKey(field.getId()), ""));
            // Here a "state" field always goes through createFieldWithoutState; every other id
            // goes through createField.
            formContainer.addView(field.getId().equals("state") ? createFieldWithoutState(i) : createField(i, field.getId()));
        }
    }

    /** The address's field of a form field id. */
    private static String addressKey(String id) {
        // Used both to prefill and to save, so form ids and address keys stay matched. For
        // example, "zipcode" maps to "pincode", "phone" to "mobile", and "city" stays "city".
        return "zipcode".equals(id) ? "pincode" : "phone".equals(id) ? "mobile" : id;
    }

    /**
     * The field at index: the country list, the state list of the chosen country's provinces, or
     * a text field.
     */
    View createField(int index, String id) {
        FormModel field = formFields.get(index);
        // A list is used for the country, or for the state when provinces has entries. Every other
        // case becomes a text input.
        if ("country".equals(id) || ("state".equals(id) && provinces != null && !provinces.isEmpty())) {
            ArrayList<CountryModel> items = "country".equals(id) ? countries : provinces;
            Spinner list = new Spinner(this);
            // The entry whose name equals the field's value is selected. With no match, the first
            // entry is selected.
            fillList(list, items, field.getValue());
            list.setTag(field);
            list.setOnItemSelectedListener("country".equals(id) ? new CountryDropdownListener(this, items, index)
                    : new FormDropdownListener(this, index, items));
            return list;
        }
        EditText input = new EditText(this);
        input.setHint(field.getLabel());
        input.setText(field.getValue());
        input.setTag(field);
        input.addTextChangedListener(new AddressTextWatcher(this, index));
        return input;
    }

    /** The state as a text field, for a country without provinces. */
    View createFieldWithoutState(int index) {
        // provinces is set to null for the call so createField takes the text branch, then
        // restored so that later calls still see the list.
        ArrayList<CountryModel> none = provinces;
        provinces = null;
        View view = createField(index, "state");
        provinces = none;
        return view;
    }

    /** Checks the required fields, then saves the address on the store. */
    private void save() {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < formFields.size(); i++) {
                FormModel field = formFields.get(i);
                // A null value counts as empty, and surrounding spaces are dropped both for the
                // required check and for the saved value.
                String value = field.getValue() == null ? "" : field.getValue().trim();
                // The first empty required field stops the save, and nothing is sent.
                if (field.isRequired() && value.isEmpty()) {
                    View view = formContainer.getChildAt(i);
                    // A text input shows the error inline and takes focus. A list cannot, so a
                    // toast is shown instead.
                    if (view instanceof EditText) {
                        ((EditText) view).setError(getString(R.string.field_required, field.getLabel()));
                        view.requestFocus();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.field_required, field.getLabel()), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                json.put(addressKey(field.getId()), value);
            }
            if (address != null) {
                // The id is added only when an address was passed in.
                json.put("id", address.getId());
            }
        } catch (Exception e) {
            // If building the JSON throws, the save ends without any message.
            return;
        }
        // The collected JSON is parsed back into an AddressModel through Gson, so the keys must
        // match AddressModel's serialized names.
        new CustomerAddressTask(-1, null, this, new Gson().fromJson(json.toString(), AddressModel.class), getString(R.string.add),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Object error) {
                        // String.valueOf makes a null error show as "null" rather than throw.
                        Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_SHORT).show();
                    }
                }).run();
    }

    /** Ends the session (service message 24), then tells the listener. */
    private void logout(SuccessListener listener) {
        // Message 24 is sent with an empty bundle, and the listener is called right away without
        // waiting for an answer.
        requestData(24, new Bundle(), null);
        listener.onSuccess();
    }

    /** Hands a feature's message to the service (23: the logout, tracked with its source). */
    void startFeature(int what, Bundle bundle) {
        requestData(what, bundle, null);
    }

    /** A list of the countries' (or provinces') names, with the one named chosen (else the first). */
    public static void fillList(Spinner list, List<CountryModel> items, String chosen) {
        List<String> names = new ArrayList<>();
        // Stays 0 when nothing matches, including when chosen is null.
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            names.add(items.get(i).getName());
            // With duplicate names, the last match is selected.
            if (items.get(i).getName().equals(chosen)) {
                selected = i;
            }
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        list.setSelection(selected);
    }
}
