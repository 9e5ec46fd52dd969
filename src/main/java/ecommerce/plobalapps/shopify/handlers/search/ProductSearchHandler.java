package ecommerce.plobalapps.shopify.handlers.search;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The store's product search (GET &lt;store API&gt;search?q=&amp;page=&amp;per_page=). The answer's
 * object1 is the page's products (ArrayList of ProductModel), object2 whether more pages follow
 * (Boolean), object3 the query, object4 the products again when the page holds any (else null).
 */
public class ProductSearchHandler {

    private final Context context;

    public ProductSearchHandler(Context context) {
        this.context = context;
    }

    public Observable<ConfigModel> search(String query, int page, int perPage) {
        Utility utility = Utility.getInstance(context);
        String url = Uri.parse(utility.getShop_url() + "search").buildUpon().appendQueryParameter("q", query)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("per_page", String.valueOf(perPage)).build().toString();
        return utility.request(url, null).map(answer -> {
            ProductParser parser = new ProductParser(context);
            JSONArray items = answer.getJSONArray("items");
            ArrayList<ProductModel> products = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                products.add(parser.parseProduct(items.getJSONObject(i), "", false));
            }
            ConfigModel model = new ConfigModel();
            model.object1 = products;
            model.object2 = answer.optBoolean("has_more");
            model.object3 = query;
            model.object4 = products.isEmpty() ? null : products;
            return model;
        });
    }
}
