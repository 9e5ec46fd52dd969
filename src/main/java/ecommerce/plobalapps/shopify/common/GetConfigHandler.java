package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Fetches one screen's config from the app builder's API (GET &lt;api&gt;config/{tag}, the body's
 * entries as query parameters) and hands it on as a ConfigModel whose slots the screen reads:
 * <ul>
 * <li>category_tab: object1 the CategoryConfigModel (its theme_model), object2 the category
 * blocks of "arrangement", object3 the "title", object4 "categories" ({url}: the web page the
 * categories open in);</li>
 * <li>checkout_complete_page: object1 "show_extra" (Boolean), object2 the "integrations"
 * (ArrayList of IntegrationsModel), object3 the whole config (its "reviews");</li>
 * <li>guest_login: object1 "show_guest_login", object2 "show_social_login" (Booleans), object3
 * the "login_providers" (ArrayList), object4 the whole config (its "form" fields);</li>
 * <li>search: as any other tag, and object4 its "suggestions" (a JSONArray of keywords);</li>
 * <li>login: object1 "other_login" and object2 "facebook_login" (Booleans), object3 the
 * "login_options" (ArrayList of JSONObject {label, url});</li>
 * <li>order_details: object1 and object2 the whole config (its "reorder" and
 * "fulfillment_actions"), object4 its "order_actions";</li>
 * <li>more (the More page): object1 the whole config as JSON text;</li>
 * <li>edit_profile: object1 the "fields" shown (ArrayList of names), object3 the "read_only"
 * fields (JSONArray);</li>
 * <li>cart_review (the drawer's cart page): object2 and object1 its "primary" and "secondary"
 * add-ons (ArrayList of ShoppingCartItem: variant_id, title, image), object3 the whole config (the
 * primary's "title"), object4 the "integrations";</li>
 * <li>any other tag: object1 the whole config, object2 its "integrations" when it has them.</li>
 * </ul>
 * A slot whose key the config lacks stays null.
 */
public class GetConfigHandler {

    private static final String CATEGORY_TAB = "category_tab";
    private static final String CHECKOUT_COMPLETE_PAGE = "checkout_complete_page";
    private static final String GUEST_LOGIN = "guest_login";
    private static final String LOGIN = "login";
    private static final String ORDER_DETAILS = "order_details";
    private static final String MORE_PAGE = "more";
    private static final String EDIT_PROFILE = "edit_profile";

    private final Context context;
    private final String configTag;
    private final JSONObject body;

    public GetConfigHandler(Context context, String configTag, JSONObject body) {
        this.context = context;
        this.configTag = configTag;
        this.body = body;
    }

    public Observable<ConfigModel> sendRequest() {
        Uri.Builder url = Uri.parse(PlobalFunctions.getInstance(context).getApiBaseUrl(context)).buildUpon()
                .appendPath("config").appendPath(configTag);
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            url.appendQueryParameter(key, String.valueOf(body.opt(key)));
        }
        return Utility.getInstance(context).request(url.build().toString(), null).map(this::toConfigModel);
    }

    private ConfigModel toConfigModel(JSONObject config) {
        ConfigModel model = new ConfigModel();
        switch (configTag) {
            case CATEGORY_TAB:
                if (config.has("theme_model")) {
                    model.object1 = new Gson().fromJson(config.toString(), CategoryConfigModel.class);
                }
                if (config.has("arrangement")) {
                    model.object2 = DynamicLayoutUtility.getInstance()
                            .getCategoryElementsList(context, config.optJSONArray("arrangement"), "-1");
                }
                model.object3 = config.has("title") ? config.optString("title") : null;
                model.object4 = config.optJSONObject("categories");
                break;
            case CHECKOUT_COMPLETE_PAGE:
                model.object1 = config.has("show_extra") ? config.optBoolean("show_extra") : null;
                model.object2 = integrations(config.optJSONArray("integrations"));
                model.object3 = config;
                break;
            case MORE_PAGE:
                model.object1 = config.toString();
                break;
            case LOGIN:
                model.object1 = config.has("other_login") ? config.optBoolean("other_login") : null;
                model.object2 = config.has("facebook_login") ? config.optBoolean("facebook_login") : null;
                JSONArray options = config.optJSONArray("login_options");
                if (options != null) {
                    ArrayList<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < options.length(); i++) {
                        list.add(options.optJSONObject(i));
                    }
                    model.object3 = list;
                }
                break;
            case EDIT_PROFILE:
                JSONArray fields = config.optJSONArray("fields");
                if (fields != null) {
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < fields.length(); i++) {
                        names.add(fields.optString(i));
                    }
                    model.object1 = names;
                }
                model.object3 = config.optJSONArray("read_only");
                break;
            case ORDER_DETAILS:
                model.object1 = config;
                model.object2 = config;
                model.object4 = config.optJSONArray("order_actions");
                break;
            case GUEST_LOGIN:
                model.object1 = config.has("show_guest_login") ? config.optBoolean("show_guest_login") : null;
                model.object2 = config.has("show_social_login") ? config.optBoolean("show_social_login") : null;
                model.object3 = config.has("login_providers")
                        ? new Gson().fromJson(config.optJSONArray("login_providers").toString(), ArrayList.class) : null;
                model.object4 = config;
                break;
            case "cart_review":
                model.object1 = addOns(config.optJSONArray("secondary"));
                model.object2 = addOns(config.optJSONArray("primary"));
                model.object3 = config;
                model.object4 = integrations(config.optJSONArray("integrations"));
                break;
            case "search":
                // The search screen's keywords to suggest; object4 stays null without any.
                model.object4 = config.optJSONArray("suggestions");
            default:
                model.object1 = config;
                model.object2 = integrations(config.optJSONArray("integrations"));
                break;
        }
        return model;
    }

    /** One cart line of quantity 1 per add-on {variant_id, title, image}. */
    private static ArrayList<ShoppingCartItem> addOns(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<ShoppingCartItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            ProductModel product = new ProductModel();
            product.setTitle(entry.optString("title"));
            ImageInfo image = new ImageInfo();
            image.setSrc(entry.optString("image"));
            product.setImageInfo(image);
            ShoppingCartItem item = new ShoppingCartItem();
            item.setProduct(product);
            item.setVariant_id(entry.optString("variant_id"));
            item.setQuantity(1);
            items.add(item);
        }
        return items;
    }

    private static ArrayList<IntegrationsModel> integrations(JSONArray array) {
        if (array == null) {
            return null;
        }
        return new Gson().fromJson(array.toString(), new TypeToken<ArrayList<IntegrationsModel>>() {
        }.getType());
    }
}
