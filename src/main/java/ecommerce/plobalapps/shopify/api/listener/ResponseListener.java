package ecommerce.plobalapps.shopify.api.listener;

/**
 * Receives the answer of a store request (e.g. a product's details), or its failure.
 */
public interface ResponseListener<T> {

    void onResponse(T response);

    void onError(Throwable error);
}
