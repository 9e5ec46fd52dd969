package garnevel.android.app.checkout;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * The end of the paid checkout (the cart emptied and the checkout dropped by the task); the
 * result page does not wait for it.
 */
class OrderPlacedObserver extends DisposableObserver<ArrayList<ShoppingCartItem>> {
    final OrderResponseCallback callback;

    OrderPlacedObserver(OrderResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(ArrayList<ShoppingCartItem> cart) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
