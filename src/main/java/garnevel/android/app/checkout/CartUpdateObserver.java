package garnevel.android.app.checkout;

import android.util.Base64;
import android.view.View;

import ecommerce.plobalapps.shopify.buy.models.CartLineItem;
import ecommerce.plobalapps.shopify.buy.models.CheckoutModel;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.services.graph.CheckoutLineItemsService;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.Variant;

/**
 * Adds the searched variant to the checkout. It increments the quantity when the variant is
 * already in the cart, otherwise appends a new line item, then saves the whole list.
 */
class CartUpdateObserver extends f.b.f.a_2<ArrayList<ProductModel>> {
    final ProductLoadRunnable handler;

    CartUpdateObserver(ProductLoadRunnable handler) {
        this.handler = handler;
    }


    @Override
    public void onError(Throwable e) {
        try {
            handler.host.fragment.progressView.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        try {
            if (products != null && products.size() > 0) {

                // A missing or JSON-null "quantity" defaults to 1.
                int quantity = handler.params.isNull("quantity") ? 1 : handler.params.getInt("quantity");

                SDKUtility sdkUtility = SDKUtility.getInstance(handler.host.fragment.prefsEditor);
                if (sdkUtility.getCheckoutNew() != null) {
                    CheckoutModel checkout = sdkUtility.getCheckoutNew();
                    List<CartLineItem> len = checkout.lineItems;
                    boolean variantExistInCart = false;
                    for (int i = 0; i < len.size(); i++) {
                        CartLineItem lineItem = len.get(i);
                        // Line item variant ids are Base64 text. Each is decoded and stripped of a
                        // string-resource prefix so it can be compared with searchText.
                        String decodedKey =
                                new String(Base64.decode(lineItem.variantId.getBytes(), android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
                        if (decodedKey.contains(handler.host.fragment.getString(2131820973))) {
                            decodedKey = decodedKey.replace(handler.host.fragment.getString(2131820973), "");
                        }
                        // Only the first matching line item is incremented.
                        if (handler.searchText.equals(decodedKey)) {
                            variantExistInCart = true;
                            lineItem
                                    .quantity += quantity;
                            break;
                        }
                    }

                    if (!variantExistInCart) {
                        // variant not exist, add item in lineItem
                        ProductModel product = products.get(0);
                        // A new item uses the first product's first variant; an empty variant list
                        // throws and ends in the catch below.
                        Variant variant = product.getVariantList().get(0);
                        // The key is built with the same prefix and Base64 as the decoding above.
                        // trim drops the line break that Base64.DEFAULT appends.
                        String key = Base64.encodeToString((handler.host.fragment.getString(2131820973) +
                                        handler.searchText).getBytes(),
                                android.util.Base64.DEFAULT).trim();

                        CartLineItem newLineItem = new CartLineItem(key,
                                product.getProduct_id(), product.getTitle(), variant.getTitle(), quantity, null,
                                new BigDecimal(variant.getPrice()), null, null);
                        len.add(newLineItem);
                    }
                    // len is the checkout's own list, changed in place and sent whole to the
                    // update.
                    new CheckoutLineItemsService(SDKUtility.graphClient()).updateLineItems(len, checkout
                            .id).c().b(f.b.i.b_2.c()).a(f.b.a.b.b_2.a())
                            .a(new CheckoutSaveObserver(this, sdkUtility));

                } else {
                    handler.host.fragment.progressView.setVisibility(View.GONE);
                }
            } else {
                handler.host.fragment.progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Every failure path hides the progress view.
            handler.host.fragment.progressView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
