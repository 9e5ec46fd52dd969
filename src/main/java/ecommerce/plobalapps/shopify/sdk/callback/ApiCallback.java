package ecommerce.plobalapps.shopify.sdk.callback;

/**
 * Receives the answer of a store request, or what went wrong.
 */
public interface ApiCallback<T> {

    void onResponse(T response);

    void onError(Throwable error);
}
