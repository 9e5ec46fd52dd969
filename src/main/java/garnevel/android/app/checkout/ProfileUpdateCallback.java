package garnevel.android.app.checkout;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.model.customer.Customer;
import plobalapps.android.baselib.listener.ResultListener;

/**
 * The answer of the profile update: the "Profile Updated" event with the new e-mail and names
 * (and the names as they were), and the message; a refusal shows the store's message.
 */
class ProfileUpdateCallback implements ResultListener {

    final ProfileFragment fragment;
    final String firstName;
    final String lastName;

    ProfileUpdateCallback(ProfileFragment fragment, String firstName, String lastName) {
        this.fragment = fragment;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.progressDialog.dismiss();
        fragment.trackEvent("Profile Updated", ((Customer) result).email, firstName, lastName);
        fragment.populateFields();
        fragment.showMessage(fragment.getString(R.string.profile_updated));
    }

    @Override
    public void onFailure(Object error) {
        fragment.progressDialog.dismiss();
        fragment.showMessage(String.valueOf(error));
    }
}
