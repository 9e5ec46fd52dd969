package ecommerce.plobalapps.shopify.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.CustomerParser;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listener.ResponseObserver;
import plobalapps.android.baselib.model.ConfigModel;

/**
 * Loads one page of the logged-in customer's orders (GET store/customers/orders?page=). The page
 * token is the page number as text; "" or null is the first page. onSuccess gets a ConfigModel:
 * object1 the ArrayList of data.models.Customer.Order, object2 the next page's token (null after
 * the last page), object3 whether more pages follow (Boolean). onError gets the store's message.
 */
public class CustomerOrdersTask {

    private final Context context;
    private final String pageToken;
    private final ResponseObserver observer;

    public CustomerOrdersTask(Activity activity, String pageToken, ResponseObserver observer) {
        this.context = activity.getApplicationContext();
        this.pageToken = pageToken;
        this.observer = observer;
    }

    public void execute() {
        int page = TextUtils.isEmpty(pageToken) ? 1 : Integer.parseInt(pageToken);
        Utility utility = Utility.getInstance(context);
        utility.request(utility.getShop_url() + "customers/orders?page=" + page, null)
                .map(this::toPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer::onSuccess, e -> observer.onError(e.getMessage() == null ? "" : e.getMessage()));
    }

    private ConfigModel toPage(JSONObject json) throws Exception {
        ConfigModel page = new ConfigModel();
        boolean hasMore = json.optBoolean("has_more");
        page.object1 = CustomerParser.orders(json.getJSONArray("items"));
        page.object2 = hasMore ? String.valueOf(json.getInt("page") + 1) : null;
        page.object3 = hasMore;
        return page;
    }
}
