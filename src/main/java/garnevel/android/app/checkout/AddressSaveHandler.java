package garnevel.android.app.checkout;

/** What an address saved from the shipping step reports to (ShippingAddressCallback). */
class AddressSaveHandler {
    final AddressSelectionFragment fragment;

    AddressSaveHandler(AddressSelectionFragment fragment) {
        this.fragment = fragment;
    }
}
