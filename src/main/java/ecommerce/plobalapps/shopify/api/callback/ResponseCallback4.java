package ecommerce.plobalapps.shopify.api.callback;

/**
 * Receives the answer of a store request that gives four values (e.g. a product page: the
 * products, a message, whether the end is reached, and the request's details), or its failure.
 * The four-value form of {@link ResponseCallback}, which Java cannot give one interface name.
 */
public interface ResponseCallback4<A, B, C, D> {

    void onResponse(A first, B second, C third, D fourth);

    void onError(Throwable error);
}
