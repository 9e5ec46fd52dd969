package ecommerce.plobalapps.shopify.api.model;

/**
 * The store's refusal of a checkout step (e.g. "Card is not valid"), as opposed to a request that
 * never got an answer.
 */
public class CheckoutError {

    public final String message;

    public CheckoutError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
