package garnevel.android.app.checkout;

/** Holds the cart fragment whose validated item CartUpdateListener applies. */
class CartValidationListener {
    final CartFragment fragment;

    CartValidationListener(CartFragment fragment) {
        this.fragment = fragment;
    }
}
