package ecommerce.plobalapps.shopify.buy.callbacks;

/**
 * Receives the answer of a store request, or what went wrong.
 */
public interface ResponseCallback<T> {

    void onResponse(T response);

    void onError(Throwable error);
}
