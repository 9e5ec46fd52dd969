/*
 * Builds the reviews URL from the API base URL, with the path segment and query parameters added
 * through Uri.Builder. It fetches that URL through Utility.request and maps the answer's "items"
 * array to ReviewlistModel objects with Gson. Paging is left to the caller, which picks page and
 * perPage for each call.
 */
package ecommerce.plobalapps.shopify.usecases.reviews;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import io.reactivex.Observable;
import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.integrations.ReviewlistModel;

/**
 * One page of a product's reviews from the app builder's reviews integration: GET
 * &lt;api&gt;reviews?product_id=&amp;page=&amp;per_page=&amp;type= (pages count from 1; type names
 * the reviews integration). A page shorter than perPage is the last.
 */
public class GetReviewsUseCase {

    private final String productId;
    private final int page;
    private final int perPage;
    private final Context context;
    private final String type;

    public GetReviewsUseCase(String productId, int page, int perPage, Context context, String type) {
        this.productId = productId;
        this.page = page;
        this.perPage = perPage;
        this.context = context;
        this.type = type;
    }

    public Observable<ArrayList<ReviewlistModel>> buildObservable() {
        // Uri.Builder encodes each query value, so a productId containing "&" or spaces stays a
        // single parameter.
        Uri.Builder url = Uri.parse(PlobalFunctions.getInstance(context).getApiBaseUrl(context)).buildUpon()
                .appendPath("reviews")
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("per_page", String.valueOf(perPage));
        // Without a type, the query carries no type parameter at all.
        if (type != null) {
            url.appendQueryParameter("type", type);
        }
        // Only the "items" array is read; getJSONArray throws when it is missing, which becomes
        // the Observable's error. The TypeToken gives Gson the element type, which the generic
        // list would otherwise lose.
        return Utility.getInstance(context).request(url.build().toString(), null)
                .map(answer -> new Gson().<ArrayList<ReviewlistModel>>fromJson(answer.getJSONArray("items").toString(),
                        new TypeToken<ArrayList<ReviewlistModel>>() {
                        }.getType()));
    }
}
