/*
 * Adds a fetched variant to the stored checkout and saves it. A line whose id, once its prefix is
 * stripped, equals searchText gets the requested quantity added. With no such line, one is built
 * from the first product and its first variant. The whole line list goes to
 * CheckoutLineItemsService, and CheckoutSaveObserver hides the progress view and reloads the
 * fragment's web view when the save returns. Each error path, an empty product list and a missing
 * checkout all hide the progress view.
 */
package garnevel.android.app.checkout;

import android.view.View;

import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.services.graph.CheckoutLineItemsService;
import garnevel.android.app.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.Variant;

class CartUpdateObserver extends DisposableObserver<ArrayList<ProductModel>> {
    /**
     * Supplies the request params, the searched variant id and, through host, the fragment whose
     * views are updated.
     */
    final ProductLoadRunnable handler;

    CartUpdateObserver(ProductLoadRunnable handler) {
        this.handler = handler;
    }


    @Override
    public void onError(Throwable e) {
        try {
            // Any exception while hiding the view is ignored.
            handler.host.fragment.progressView.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        try {
            if (products != null && products.size() > 0) {

                // JSONObject.isNull is true for a missing key too, so {"quantity":3} gives 3 while
                // {} gives 1.
                int quantity = handler.params.isNull("quantity") ? 1 : handler.params.getInt("quantity");

                SDKUtility sdkUtility = SDKUtility.getInstance(handler.host.fragment.hostContext);
                // With no checkout nothing is added; the progress view is just hidden.
                if (sdkUtility.getCheckoutNew() != null) {
                    Checkout checkout = sdkUtility.getCheckoutNew();
                    List<LineItem> len = checkout.lineItems;
                    boolean variantExistInCart = false;
                    for (int i = 0; i < len.size(); i++) {
                        LineItem lineItem = len.get(i);
                        // The store's lines carry the variant's own id; a prefixed one is stripped
                        // of its string-resource prefix so it can be compared with searchText.
                        String decodedKey = lineItem.variantId;
                        if (decodedKey.contains(handler.host.fragment.getString(R.string.add_to_cart_variant))) {
                            decodedKey = decodedKey.replace(handler.host.fragment.getString(R.string.add_to_cart_variant), "");
                        }
                        // The scan stops at the first match, so only one line is changed.
                        if (handler.searchText.equals(decodedKey)) {
                            variantExistInCart = true;
                            // Changed in place, so a line holding 2 becomes 5 when 3 are
                            // requested.
                            lineItem
                                    .quantity += quantity;
                            break;
                        }
                    }

                    if (!variantExistInCart) {
                        // variant not exist, add item in lineItem
                        ProductModel product = products.get(0);
                        // Only the first product and its first variant are used, whichever variant
                        // searchText named.
                        Variant variant = product.getVariantList().get(0);
                        LineItem newLineItem = new LineItem();
                        newLineItem.variantId = handler.searchText;
                        newLineItem.productId = product.getProduct_id();
                        newLineItem.title = product.getTitle();
                        newLineItem.variantTitle = variant.getTitle();
                        newLineItem.quantity = quantity;
                        // A price string BigDecimal can't parse throws, which the outer catch
                        // turns into hiding the progress view.
                        newLineItem.price = new BigDecimal(variant.getPrice());
                        // len is the checkout's own list, so the stored checkout changes before
                        // the save is sent.
                        len.add(newLineItem);
                    }
                    // Sends the full list with the checkout id; the request runs on the io
                    // scheduler and its result comes on the main thread.
                    new CheckoutLineItemsService(SDKUtility.graphClient()).updateLineItems(len, checkout
                            .id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CheckoutSaveObserver(this, sdkUtility));

                } else {
                    handler.host.fragment.progressView.setVisibility(View.GONE);
                }
            } else {
                handler.host.fragment.progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure above, such as a line with a null variantId, also ends here.
            handler.host.fragment.progressView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    /** The store's checkout with the page's new line: the page shows it. */
    static class CheckoutSaveObserver extends DisposableObserver<Checkout> {
        private final CartUpdateObserver observer;

        CheckoutSaveObserver(CartUpdateObserver observer, SDKUtility sdkUtility) {
            this.observer = observer;
        }

        @Override
        public void onNext(Checkout checkout) {
            observer.handler.host.fragment.progressView.setVisibility(View.GONE);
            // Reloads the page once the save has returned.
            observer.handler.host.fragment.webView.reload();
        }

        @Override
        public void onError(Throwable e) {
            observer.handler.host.fragment.progressView.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {
        }
    }
}
