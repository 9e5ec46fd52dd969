package garnevel.android.app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.model.CheckoutError;
import ecommerce.plobalapps.shopify.buy.models.PaymentModels;
import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.tasks.CreditCardPaymentTask;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.CurrencyModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * The app's background service. Screens bind it (ServiceBoundActivity) and send it Messenger
 * messages; it does the work and answers the message's replyTo with the same code and a Bundle
 * that carries REQUEST_STATUS.
 * <ul>
 * <li>9: the cart: TAG add / tag_update / delete of cart_item, ID the new quantity;</li>
 * <li>14: launch: the saved cart is restored;</li>
 * <li>16: data by ID: get_url the web checkout page of the session's checkout (TAG), call_back
 * the addresses that page ends on, config the checkout's config and get_view_type the cart's
 * (JSON text), each under the ID;</li>
 * <li>23: logout tracked with its source_screen; 24: the session (customer, cart) is cleared;</li>
 * <li>46: card payment of the session's checkout with the card of tag_model_json: orderId, or
 * message when the store refuses;</li>
 * <li>60: currency: ID, the currency chosen (else the stored one), becomes the selected currency
 * with its rate from the app builder's API.</li>
 * </ul>
 */
public class ShopifyService extends Service {

    /** Local broadcast sent whenever the cart changes; AppState.cartCount holds the new count. */
    public static final String ACTION_CART_UPDATED = "cart_update_broadcast";
    private static final String PREF_CART = "cart";

    private final Messenger messenger = new Messenger(new RequestHandler());
    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private class RequestHandler extends Handler {

        RequestHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            Bundle reply = new Bundle();
            reply.putBoolean("REQUEST_STATUS", true);
            switch (msg.what) {
                case 9:
                    reply.putBoolean("REQUEST_STATUS", updateCart(data));
                    break;
                case 14:
                    restoreCart();
                    break;
                case 21:
                    AnalyticsHelper.getInstance().logEvent("contact_us", new java.util.LinkedHashMap<String, Object>());
                    break;
                case 23:
                    AnalyticsHelper.getInstance().logEvent("logout", new java.util.LinkedHashMap<String, Object>());
                    break;
                case 24:
                    SDKUtility.setCustomer(null);
                    saveCart(ShopifyService.this, new ArrayList<ShoppingCartItem>());
                    break;
                case 16:
                    answerDataRequest(Message.obtain(msg), data, reply);
                    return;
                case 46:
                    payByCard(Message.obtain(msg), data, reply);
                    return;
                case 60:
                    loadCurrencyRate(Message.obtain(msg), (CurrencyModel) data.getParcelable("ID"), reply);
                    return;
                default:
                    reply.putBoolean("REQUEST_STATUS", false);
            }
            reply.putInt("cart_count", AppState.cartCount);
            answer(msg, reply);
        }
    }

    /** Adds, updates or deletes the cart line of the message's cart_item; false when nothing matched. */
    boolean updateCart(Bundle data) {
        ShoppingCartItem item = data.getParcelable(getString(R.string.cart_item));
        String tag = data.getString("TAG", "");
        if (item == null) {
            return false;
        }
        ArrayList<ShoppingCartItem> cart = AnalyticsTracker.getInstance(this).getShoppingCartData();
        int index = -1;
        for (int i = 0; i < cart.size(); i++) {
            if (cart.get(i).getLine_item_unique_id().equals(item.getLine_item_unique_id())) {
                index = i;
            }
        }
        if (tag.equals(getString(R.string.add))) {
            if (index == -1) {
                cart.add(item);
            } else {
                cart.get(index).setQuantity(cart.get(index).getQuantity() + item.getQuantity());
            }
        } else if (index == -1) {
            return false;
        } else if (tag.equals(getString(R.string.tag_update))) {
            cart.get(index).setQuantity(data.getInt("ID", item.getQuantity()));
        } else if (tag.equals(getString(R.string.delete))) {
            cart.remove(index);
        } else {
            return false;
        }
        saveCart(this, cart);
        return true;
    }

    private void answerDataRequest(Message request, Bundle data, Bundle reply) {
        String id = data.getString("ID", "");
        reply.putString("ID", id);
        Observable<String> value;
        if (id.equals(getString(R.string.get_url))) {
            CheckoutApi checkouts = new CheckoutApi(this);
            value = (data.getBoolean(getString(R.string.tag_is_from_buy_now)) ? checkouts.create(true, new JSONObject())
                    : checkouts.current()).map(checkout -> Utility.getInstance(this).getShop_url() + "checkouts/" + checkout.id + "/web");
        } else if (id.equals(getString(R.string.call_back))) {
            reply.putSerializable(id, new ArrayList<>(Collections.singletonList("/thank_you")));
            answer(request, reply);
            return;
        } else if (id.equals(getString(R.string.config)) || id.equals(getString(R.string.get_view_type))) {
            String tag = id.equals(getString(R.string.config)) ? "checkout" : "cart";
            value = new GetConfigHandler(this, tag, new JSONObject()).sendRequest().map(config -> config.object1.toString());
        } else {
            reply.putBoolean("REQUEST_STATUS", false);
            answer(request, reply);
            return;
        }
        value.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    reply.putString(id.equals(getString(R.string.get_url)) ? "TAG" : id, text);
                    answer(request, reply);
                }, error -> {
                    reply.putBoolean("REQUEST_STATUS", false);
                    answer(request, reply);
                });
    }

    private void payByCard(Message request, Bundle data, Bundle reply) {
        new CreditCardPaymentTask(-1, null, this, data, null, new ResponseCallback() {
            @Override
            public void onSuccess(Object order) {
                reply.putString("orderId", ((PaymentModels.Order) order).orderNumber);
                answer(request, reply);
            }

            @Override
            public void onFailure(Object error) {
                reply.putBoolean("REQUEST_STATUS", false);
                reply.putString("message", error instanceof CheckoutError ? ((CheckoutError) error).message : String.valueOf(error));
                answer(request, reply);
            }
        }).start();
    }

    /**
     * Takes the rate of the chosen currency (null: the stored selected one) from the API's current
     * currencies, keeps it as the selected currency in the stored app info and AppState, then answers.
     */
    private void loadCurrencyRate(Message request, CurrencyModel chosen, Bundle reply) {
        String url = PlobalFunctions.getInstance(this).getApiBaseUrl(this) + "app_info";
        Utility.getInstance(this).request(url, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appInfo -> {
                    JSONObject stored = new JSONObject(prefs.getString(PlobalFunctions.PREF_APP_INFO, "{}"));
                    String code = chosen != null ? chosen.getCode() : stored.optJSONObject("selected_currency") == null ? ""
                            : stored.getJSONObject("selected_currency").optString("code");
                    JSONArray currencies = appInfo.optJSONArray("currencies");
                    boolean found = false;
                    for (int i = 0; currencies != null && i < currencies.length(); i++) {
                        if (currencies.getJSONObject(i).optString("code").equals(code)) {
                            stored.put("selected_currency", currencies.getJSONObject(i));
                            found = true;
                        }
                    }
                    prefs.edit().putString(PlobalFunctions.PREF_APP_INFO, stored.toString()).commit();
                    new CoreActivity.DataManager(this).loadAppInfo();
                    reply.putBoolean("REQUEST_STATUS", found);
                    answer(request, reply);
                }, error -> {
                    reply.putBoolean("REQUEST_STATUS", false);
                    answer(request, reply);
                });
    }

    private void restoreCart() {
        String saved = prefs.getString(PREF_CART, "");
        if (!TextUtils.isEmpty(saved)) {
            ArrayList<ShoppingCartItem> cart = new Gson().fromJson(saved, new TypeToken<ArrayList<ShoppingCartItem>>() {
            }.getType());
            saveCart(this, cart);
        }
    }

    /**
     * Makes cart the app's cart: kept for the next launch, counted into AppState.cartCount and
     * announced with ACTION_CART_UPDATED.
     */
    public static void saveCart(Context context, ArrayList<ShoppingCartItem> cart) {
        AnalyticsTracker.getInstance(context).setShoppingCartData(cart);
        context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).edit()
                .putString(PREF_CART, new Gson().toJson(cart)).apply();
        int count = 0;
        for (ShoppingCartItem line : cart) {
            count += line.getQuantity();
        }
        AppState.cartCount = count;
        AppState.showCartBadge = true;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CART_UPDATED));
    }

    private static void answer(Message request, Bundle data) {
        if (request.replyTo == null) {
            return;
        }
        Message reply = Message.obtain(null, request.what);
        reply.setData(data);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            // The asking screen is gone; nobody waits for the answer.
        }
    }
}
