package ecommerce.plobalapps.shopify.api.callback;

/**
 * Receives the answer of a store request that gives one value (e.g. a product), or its failure.
 */
public interface ResponseCallback<T> {

    void onResponse(T response);

    void onError(Throwable error);
}
