package garnevel.android.app.checkout;

/** The end of removing a guest's address; see CustomerAddressDeleteCallback. */
class GuestAddressDeleteCallback extends CustomerAddressDeleteCallback {

    GuestAddressDeleteCallback(DeleteAddressClickListener listener) {
        super(listener);
    }
}
