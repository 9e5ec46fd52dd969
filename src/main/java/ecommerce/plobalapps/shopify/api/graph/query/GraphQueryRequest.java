package ecommerce.plobalapps.shopify.api.graph.query;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Single;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.Variant;

/**
 * Looks a variant up in the store's catalogue (GET &lt;store API&gt;variants/{id}, the product
 * holding it), as the web checkout's "add to cart" does with the variant id it is given.
 */
public class GraphQueryRequest {

    private final Utility client;
    private final Context context;

    /** client: the store's API client (SDKUtility.graphClient()). */
    public GraphQueryRequest(Utility client, Context context) {
        this.client = client;
        this.context = context;
    }

    /**
     * The product holding the variant variantId, as a one-item list whose product's variant list
     * holds only that variant. A single answer; callers take it as an Observable with
     * toObservable().
     */
    public Single<ArrayList<ProductModel>> query(String variantId) {
        String url = Uri.parse(client.getShop_url()).buildUpon()
                .appendPath("variants").appendPath(variantId).build().toString();
        return client.request(url, null).firstOrError().map(answer -> {
            ProductModel product = new ProductParser(context).parseProduct(answer, "", true);
            ArrayList<Variant> queried = new ArrayList<>();
            for (Variant variant : product.getVariantList()) {
                if (variantId.equals(variant.getVariants_Id())) {
                    queried.add(variant);
                }
            }
            product.getVariantList().clear();
            product.getVariantList().addAll(queried);
            ArrayList<ProductModel> products = new ArrayList<>();
            products.add(product);
            return products;
        });
    }
}
