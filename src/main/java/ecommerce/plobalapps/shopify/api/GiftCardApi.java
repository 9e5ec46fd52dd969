package ecommerce.plobalapps.shopify.api;

import android.content.Context;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import io.reactivex.Observable;

/**
 * Gift cards of the store.
 */
public class GiftCardApi {

    private final Context context;

    public GiftCardApi(Context context) {
        this.context = context;
    }

    /**
     * Has the store check the gift card and, if it is valid and has a balance, apply it to the
     * session's checkout. Gives the code back once applied; an error with the store's refusal
     * otherwise.
     */
    public Observable<String> checkGiftCard(String code) {
        return new CheckoutApi(context).applyGiftCard(code).map(checkout -> code);
    }
}
