/*
 * Shows and edits the signed-in customer's email, first name and last name. onCreateView binds the
 * layout and builds a progress dialog that cannot be cancelled. It fills the fields from the SDK
 * customer, wires the update button and requests the "edit_profile" config. That config is fetched
 * on an IO thread and delivered on the main thread to a ConfigSubscriber. updateProfile shows the
 * progress dialog and runs UpdateCustomerTask with a ProfileUpdateCallback that holds the new
 * names. The firstName and lastName fields keep the names last read from the customer, which
 * trackEvent reports as the previous values.
 */
package garnevel.android.app.checkout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.databinding.DataBindingUtil;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.tasks.UpdateCustomerTask;

import garnevel.android.app.binding.ProfileBinding;
import garnevel.android.app.view.ErrorSpan;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProfileFragment extends BaseFragment {

    /**
     * Set in onCreateView, so no method that uses binding may run before the view exists.
     */
    ProfileBinding binding;
    /**
     * Cached names from the last populateFields run. They stay empty when no customer is loaded,
     * and then trackEvent reports empty previous names.
     */
    private String firstName = "";
    private String lastName = "";
    /**
     * Created in onCreateView, so updateProfile must not be called before the view is created.
     */
    ProgressDialog progressDialog = null;
    ErrorSpan errorSpan;
    /** The fields the "edit_profile" config shows (first_name, last_name, email). */
    ArrayList configItems;
    /**
     * Set by showMessage when the outcome dialog opens.
     */
    boolean isDialogShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToParent returns the root unattached, and the fragment manager
        // adds it to the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile_info, container, false);
        binding.addressInfoCard.requestFocus();
        errorSpan = new ErrorSpan(AppState.errorColor);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The fields are filled before the config request starts, so they show the customer's
        // values while the request is pending or if it fails.
        populateFields();
        binding.addNewAddress.setOnClickListener(new UpdateProfileClickListener(this));
        // The subscriber gets the config on the main thread, so it can change the views directly.
        new GetConfigHandler(activity, "edit_profile", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConfigSubscriber(this));
        return binding.getRoot();
    }

    public void updateProfile(String email, String firstName, String lastName) {
        progressDialog.show();
        // The dialog is shown before the task starts, and nothing here hides it. Because the
        // parameters shadow the fields, the cached firstName and lastName still hold the old names
        // when this runs.
        new UpdateCustomerTask(-1, null, activity, email, firstName, lastName, "", "", new ProfileUpdateCallback(this, firstName, lastName)).start();
    }

    /** Only the fields the config lists show. */
    void showConfigItems() {
        // configItems must be set before this runs; a null list throws NullPointerException.
        binding.addressText3.setVisibility(configItems.contains("first_name") ? View.VISIBLE : View.GONE);
        binding.addressText5.setVisibility(configItems.contains("last_name") ? View.VISIBLE : View.GONE);
        binding.addressText.setVisibility(configItems.contains("email") ? View.VISIBLE : View.GONE);
    }

    /** The fields the config names can't be changed. */
    void applyConfigArray(JSONArray readOnly) {
        for (int i = 0; i < readOnly.length(); i++) {
            String field = readOnly.optString(i);
            // For example, ["email","last_name"] disables addressText and addressText5. An unknown
            // name maps to null and is skipped, and nothing here enables a field again.
            EditText input = "email".equals(field) ? binding.addressText
                    : "first_name".equals(field) ? binding.addressText3 : "last_name".equals(field) ? binding.addressText5 : null;
            if (input != null) {
                input.setEnabled(false);
            }
        }
    }

    void updateViews() {
        // Re-reads the SDK customer into the fields, which also resets the cached names to the
        // saved ones.
        populateFields();
    }

    /** The update's outcome, with Ok (DialogCancelListener). */
    void showMessage(String message) {
        // The flag is set before the dialog shows. The dialog cannot be cancelled, so back and
        // outside touches do nothing and Ok is the only way to close it.
        isDialogShowing = true;
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogCancelListener(this)).show();
    }

    public void populateFields() {
        // If no user is logged in or the SDK has no customer, nothing changes, and the fields and
        // cached names keep their earlier values.
        if (Utility.getInstance(activity).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
            binding.addressText.setText(SDKUtility.getCustomer().email);
            binding.addressText3.setText(SDKUtility.getCustomer().firstName);
            binding.addressText5.setText(SDKUtility.getCustomer().lastName);
            // The names are cached here as well as shown, so later edits in the fields do not
            // overwrite the previous values that trackEvent sends.
            firstName = SDKUtility.getCustomer().firstName;
            lastName = SDKUtility.getCustomer().lastName;
        }
    }

    /**
     * Logs the event with the three values and the names as loaded before any edit, in insertion
     * order. Any exception is reported rather than thrown.
     */
    final void trackEvent(String event, String email, String firstName, String lastName) {
        try {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put(getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_source_screen_my_profile));
            linkedHashMap.put(getString(R.string.profile_event_email), email);
            linkedHashMap.put(getString(R.string.profile_event_first_name), firstName);
            linkedHashMap.put(getString(R.string.profile_event_last_name), lastName);
            // this selects the cached names from before the edit, while the parameters of the same
            // name carry the new values.
            linkedHashMap.put(getString(R.string.previous_first_name), this.firstName);
            linkedHashMap.put(getString(R.string.previous_last_name), this.lastName);
            analytics.logEvent(event, linkedHashMap);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }
}
