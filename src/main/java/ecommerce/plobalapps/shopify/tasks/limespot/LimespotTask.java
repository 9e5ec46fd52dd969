/*
 * LimeSpot is a third-party recommendation service that can't be had here. This task stands in
 * for it with the store's own products: those of the collection the integration's value names
 * (GET <store API>collections/{value}/products), i.e. products related by collection.
 */
package ecommerce.plobalapps.shopify.tasks.limespot;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The "You may like" products of a LimeSpot integration: the products of the collection named by
 * the value of the IntegrationsModel in the parameters. NostoTask does the same for Nosto.
 */
public class LimespotTask {

    private final Context context;
    private final String collectionId;

    /** params carries the integration (an IntegrationsModel) whose value names the collection. */
    public LimespotTask(Context context, Bundle params, String type) {
        this(context, integrationValue(params));
    }

    protected LimespotTask(Context context, String collectionId) {
        this.context = context;
        this.collectionId = collectionId;
    }

    public Observable<ArrayList<ProductModel>> request() {
        Utility utility = Utility.getInstance(context);
        String url = Uri.parse(utility.getShop_url()).buildUpon()
                .appendPath("collections").appendPath(collectionId == null ? "" : collectionId).appendPath("products")
                .build().toString();
        return utility.request(url, null).map(answer -> {
            ProductParser parser = new ProductParser(context);
            JSONArray items = answer.getJSONArray("items");
            ArrayList<ProductModel> products = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                products.add(parser.parseProduct(items.getJSONObject(i), "", false));
            }
            return products;
        });
    }

    /** The value of the IntegrationsModel among the parameters; null when there is none. */
    private static String integrationValue(Bundle params) {
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof IntegrationsModel) {
                return ((IntegrationsModel) value).getValue();
            }
        }
        return null;
    }
}
