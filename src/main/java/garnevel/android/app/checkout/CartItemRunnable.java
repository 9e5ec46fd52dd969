/*
 * Task that sets the quantity of one cart line, found by its unique line-item id, on the adapter
 * reachable through the callback's outer reference. It scans the list in order, updates only the
 * first match with the "FROM_CODE" source tag, and swallows any exception, so a missing id or list
 * leaves the cart unchanged.
 */
package garnevel.android.app.checkout;

class CartItemRunnable implements Runnable {
    final CartAdapter.CartActionCallback adapterHolder;
    final String lineItemId;
    final int quantity;

    CartItemRunnable(CartAdapter.CartActionCallback Holder, String lineItemId, int quantity) {
        this.adapterHolder = Holder;
        this.lineItemId = lineItemId;
        this.quantity = quantity;
    }

    @Override
    public void run() {
        try {
            if (adapterHolder.outer.cartItems != null && adapterHolder.outer.cartItems.size() > 0) {
                for (int x = 0; x < adapterHolder.outer.cartItems.size(); x++) {
                    if (adapterHolder.outer.cartItems.get(x).getLine_item_unique_id().equals(lineItemId)) {
                        adapterHolder.outer.updateQuantity(x, quantity, "FROM_CODE");
                        break;
                    }
                }
            }
        } catch (Exception e2) {
            // Silent
        }
    }
}
