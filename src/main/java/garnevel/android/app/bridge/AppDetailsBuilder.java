package garnevel.android.app.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.activities.SubCategoryActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductListingConfig;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.Variant;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.ProductOptions;

/**
 * Builds the "app details" the app's web pages and feature screens are given (the app, its
 * API and the logged-in customer), and opens what a link names: a feature, a category, a
 * product or a web page. Links come from referrals, deep links, notifications and banners.
 *
 * Link types: "feature" / "feature_link" (id = app_feature_id), "category" / "collection" /
 * "collections" (id = collection id), "product" / "products" (id = product id), "url" / "webview"
 * (id = the page's URL). With a ResultListener the link is resolved for the caller instead of
 * opened: the feature's id, the collection's products or the product go to onSuccess.
 */
public class AppDetailsBuilder {

    private static final AppDetailsBuilder INSTANCE = new AppDetailsBuilder();

    /** Opens banners (BannerClickListener); the same object as getInstance(). */
    static final AppDetailsBuilder navigator = INSTANCE;

    private Context appContext;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AppDetailsBuilder() {
    }

    public static AppDetailsBuilder getInstance() {
        return INSTANCE;
    }

    /** The builder, under the name the product grid uses. */
    public static AppDetailsBuilder create() {
        return INSTANCE;
    }

    /** Keeps the application context for the requests the builder makes. */
    public void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    private Context context(Context given) {
        if (appContext == null) {
            initialize(given);
        }
        return appContext;
    }

    /**
     * The app details: app_id, app_name, client_id, platform, menu_type, device_type,
     * api_base_url and, when a customer is logged in, customer {id, email, first_name, last_name,
     * access_token}.
     */
    public JSONObject getAppDetails(Context context) {
        JSONObject details = new JSONObject();
        try {
            details.put("app_id", AppState.appInfo.getApp_id());
            details.put("app_name", AppState.appInfo.getName());
            details.put("client_id", AppState.appInfo.getClient_id());
            details.put("platform", AppState.appInfo.getPlatform());
            details.put("menu_type", AppState.appInfo.getMenu_type());
            details.put("device_type", "android");
            details.put("api_base_url", PlobalFunctions.getInstance(context).getApiBaseUrl(context));
            Customer customer = SDKUtility.getCustomer();
            if (customer != null && Utility.getInstance(context).IsUserLoggedIn()) {
                JSONObject customerJson = new JSONObject();
                customerJson.put("id", customer.id);
                customerJson.put("email", customer.email);
                customerJson.put("first_name", customer.firstName);
                customerJson.put("last_name", customer.lastName);
                if (customer.customerAccessToken != null) {
                    customerJson.put("access_token", customer.customerAccessToken.accessToken);
                }
                details.put("customer", customerJson);
            }
        } catch (JSONException e) {
            // Every value is a string or an object, which put never refuses.
        }
        return details;
    }

    /** The app details, under the name the web page links use. */
    public JSONObject build(Context context) {
        return getAppDetails(context);
    }

    /**
     * The details a web page is re-posted with after a login: the app details plus, when given,
     * the shipping address {first_name, last_name, address1, address2, city, province, zip,
     * country, phone, email}.
     */
    public JSONObject buildDetails(Context context, AddressModel address) {
        JSONObject details = getAppDetails(context);
        if (address != null) {
            try {
                JSONObject addressJson = new JSONObject();
                addressJson.put("first_name", address.getFirst_name());
                addressJson.put("last_name", address.getLast_name());
                addressJson.put("address1", address.getAddress1());
                addressJson.put("address2", address.getAddress2());
                addressJson.put("city", address.getCity());
                addressJson.put("province", address.getState());
                addressJson.put("zip", address.getPincode());
                addressJson.put("country", address.getCountry());
                addressJson.put("phone", address.getMobile());
                addressJson.put("email", address.getEmail());
                details.put("shipping_address", addressJson);
            } catch (JSONException e) {
                // put never refuses strings.
            }
        }
        return details;
    }

    /**
     * The details of a checkout's web page: those of buildDetails(context, address) and, when
     * given, the chosen shipping rate {code, title, price}.
     */
    public JSONObject buildDetails(Context context, AddressModel address, Checkout.ShippingRate rate) {
        JSONObject details = buildDetails(context, address);
        if (rate != null) {
            try {
                details.put("shipping_rate", new JSONObject().put("code", rate.code).put("title", rate.title)
                        .put("price", String.valueOf(rate.price)));
            } catch (JSONException e) {
                // put never refuses strings.
            }
        }
        return details;
    }

    /** The cart of a checkout's web page: its lines {variant_id, quantity} and the integrations. */
    public JSONObject buildCartJson(Context context, List<ShoppingCartItem> items, List<?> integrations) throws JSONException {
        JSONArray lines = new JSONArray();
        for (ShoppingCartItem item : items) {
            lines.put(new JSONObject().put("variant_id", item.getVariant_id()).put("quantity", item.getQuantity()));
        }
        return new JSONObject().put("line_items", lines)
                .put("integrations", new JSONArray(new Gson().toJson(integrations == null ? new ArrayList<>() : integrations)));
    }

    /** The app details, under the name the feature page (FeatureFragmentHost) uses. */
    public JSONObject buildAppDetails(Context context) {
        return getAppDetails(context);
    }

    /**
     * The link type and id of a deep link deep_link_host/&lt;link type&gt;/&lt;id&gt; (e.g.
     * .../products/123), or null when the URL is not one.
     */
    public static String[] parseDeepLink(Context context, String url) {
        String host = context.getString(garnevel.android.app.R.string.deep_link_host);
        if (url == null || !url.startsWith(host)) {
            return null;
        }
        String[] parts = url.substring(host.length()).replaceAll("^/+", "").split("/");
        return parts.length >= 2 && !parts[0].isEmpty() && !parts[1].isEmpty()
                ? new String[]{parts[0], parts[1]} : null;
    }

    /**
     * Opens (listener null) or resolves (listener given) the link; see the class comment. An
     * unknown link type, or a feature that is not among the stored ones, reports a failure.
     */
    public void open(Context context, String linkType, String id, String source, ResultListener listener) {
        Context appCtx = context(context);
        String type = linkType == null ? "" : linkType.toLowerCase();
        switch (type) {
            case "feature":
            case "feature_link":
                String feature = PlobalFunctions.getInstance(appCtx).findMenuFeature(id);
                if (TextUtils.isEmpty(feature)) {
                    fail(listener, "No feature " + id);
                } else if (listener != null) {
                    listener.onSuccess(id);
                } else {
                    openFeature(context, feature, source);
                }
                break;
            case "category":
            case "collection":
            case "collections":
                if (listener != null) {
                    fetchProducts(appCtx, id, listener);
                } else {
                    CategoryModel category = new CategoryModel();
                    category.setCategory_id(id);
                    openCategory(context, category, AppState.productListingConfig, true, source, false);
                }
                break;
            case "product":
            case "products":
                // Without a listener the product page opens and fetches the product itself.
                if (listener != null) {
                    fetchProduct(appCtx, id, listener);
                } else {
                    ProductModel product = new ProductModel();
                    product.setProduct_id(id);
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("TAG", product);
                    intent.putExtra("ID", 0);
                    if (!(context instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            case "url":
            case "webview":
                if (listener != null) {
                    listener.onSuccess(id);
                } else {
                    openWebPage(context, "", id);
                }
                break;
            default:
                fail(listener, "Unknown link type " + linkType);
        }
    }

    /**
     * Opens a banner: a category banner its category, a web page banner its URL, a feature link
     * its feature; other banners (products) the link named by the banner's id.
     */
    public void open(Context context, String source, BannerModel banner, int position) {
        String type = banner.getType_of_banner() == null ? "" : banner.getType_of_banner();
        if (banner.getCategoryModel() != null) {
            openCategory(context, banner.getCategoryModel(), AppState.productListingConfig, true, source, false);
        } else if ("webview".equalsIgnoreCase(type) || "url".equalsIgnoreCase(type)) {
            openWebPage(context, banner.getBanner_name(), banner.getBanner_url());
        } else {
            open(context, type, banner.getBanner_id(), source, null);
        }
    }

    /**
     * Opens the category: its sub-categories (SubCategoryActivity) when it has some, else its
     * products (ProductActivity), with the category, its name and id, and the siblings the
     * product list offers to switch to ("sub_categories").
     */
    public void openCategory(Context context, CategoryModel category, ProductListingConfig listingConfig,
                             boolean isGridView, String source, boolean isFiltered) {
        openCategory(context, category, listingConfig, isGridView, source, isFiltered, null);
    }

    /** As above, with the sibling categories the product list offers to switch to. */
    public void openCategory(Context context, CategoryModel category, ProductListingConfig listingConfig,
                             boolean isGridView, String source, boolean isFiltered,
                             ArrayList<CategoryModel> siblings) {
        Intent intent = new Intent(context, ProductActivity.class);
        if (!category.getSubCategories().isEmpty()) {
            intent.setClass(context, SubCategoryActivity.class);
        }
        intent.putExtra(context.getString(R.string.categorymodel), category);
        intent.putExtra(context.getString(R.string.title), category.getCategory_name());
        intent.putExtra("ID", category.getCategory_id());
        intent.putExtra("is_grid_view", isGridView);
        intent.putExtra("is_filtered", isFiltered);
        intent.putExtra(context.getString(R.string.tag_analytics_macro_source_screen), source);
        if (siblings != null) {
            intent.putParcelableArrayListExtra("sub_categories", siblings);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openFeature(Context context, String featureJson, String source) {
        try {
            JSONObject details = new JSONObject(featureJson);
            details.put("source", source);
            details.put("app_details", getAppDetails(context));
            startContainer(context, details);
        } catch (JSONException e) {
            // The stored feature is a JSON object (findMenuFeature gives its text).
        }
    }

    private void openWebPage(Context context, String title, String url) {
        try {
            JSONObject elements = new JSONObject();
            elements.put("webview_url", url);
            JSONObject details = new JSONObject();
            details.put("feature_name", title == null ? "" : title);
            details.put("container_id", "4");
            details.put("app_details", getAppDetails(context));
            details.put("elements_json", elements);
            startContainer(context, details);
        } catch (JSONException e) {
            // put never refuses these values.
        }
    }

    private void startContainer(Context context, JSONObject details) {
        Intent intent = new Intent(context, MainActivityContainer.class);
        intent.putExtra("feature_details", details.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * GET &lt;api&gt;referral?key=value: the referral a code or install referrer stands for,
     * {link_type, id, data}.
     */
    public Observable<JSONObject> requestReferral(Context context, String key, String value) {
        String url = Uri.parse(PlobalFunctions.getInstance(context).getApiBaseUrl(context)).buildUpon()
                .appendPath("referral").appendQueryParameter(key, value).build().toString();
        return Utility.getInstance(context).request(url, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks for the referral and, through ReferralObserver, caches its data and opens (or resolves
     * for the listener) its link.
     */
    public void openReferral(Context context, String key, String value, String source, ResultListener listener) {
        Context appCtx = context(context);
        requestReferral(appCtx, key, value).subscribe(new ReferralObserver(this, appCtx, source, listener));
    }

    /** GET &lt;store&gt;products/{id}; the product goes to the listener (ProductFetchCallback). */
    private void fetchProduct(Context context, String id, ResultListener listener) {
        ProductFetchCallback callback = new ProductFetchCallback(this, listener);
        requestProduct(context, id).subscribe(callback::onResponse, callback::onError);
    }

    /** GET &lt;store&gt;products/{id}: the full product, answered on the main thread. */
    public Observable<ProductModel> requestProduct(Context context, String id) {
        Utility utility = Utility.getInstance(context);
        return utility.request(utility.getShop_url() + "products/" + id, null)
                .map(json -> new ProductParser(context).parseProduct(json, "", true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The values of each option that some variant still offers, given the values chosen before
     * it (selected[0..i-1]); out-of-stock variants count only when showOutOfStock. Options keep
     * their order and name; an option with no value left keeps all its values.
     */
    public ArrayList<ProductOptions> getProductOptions(ProductModel product, List<Variant> variants, String[] selected,
            boolean showOutOfStock) {
        ArrayList<ProductOptions> available = new ArrayList<>();
        List<ProductOptions> options = product.getOptionList();
        for (int i = 0; i < options.size(); i++) {
            ArrayList<String> values = new ArrayList<>();
            for (String value : options.get(i).getValues()) {
                for (Variant variant : variants) {
                    boolean inStock = !variant.isQuantityCheck() || variant.getQuantity() > 0;
                    if ((showOutOfStock || inStock) && offers(variant, selected, i, value)) {
                        values.add(value);
                        break;
                    }
                }
            }
            ProductOptions option = new ProductOptions();
            option.setName(options.get(i).getName());
            option.setValues(values.isEmpty() ? options.get(i).getValues() : values);
            available.add(option);
        }
        return available;
    }

    /** The variant picker's dependent options: getProductOptions over the product's variants. */
    public ArrayList<ProductOptions> getDependentOptions(ProductModel product, ArrayList<ProductOptions> options,
            String[] selected, boolean showOutOfStock) {
        return getProductOptions(product, product.getVariantList(), selected, showOutOfStock);
    }

    /** The same as getProductOptions, under the name the option chips (ProductOptionsAdapter) use. */
    public ArrayList<ProductOptions> build(ProductModel product, List<Variant> variants, String[] selected,
            boolean showOutOfStock) {
        return getProductOptions(product, variants, selected, showOutOfStock);
    }

    /** The same as getDependentOptions, under the name the variant picker's chips use. */
    public ArrayList<ProductOptions> getAvailableOptions(ProductModel product, ArrayList<ProductOptions> options,
            String[] selected, boolean showOutOfStock) {
        return getDependentOptions(product, options, selected, showOutOfStock);
    }

    /** The same as getDependentOptions, under the name the variant picker's chips use. */
    public ArrayList<ProductOptions> resolveOptions(ProductModel product, ArrayList<ProductOptions> options,
            String[] selected, boolean showOutOfStock) {
        return getDependentOptions(product, options, selected, showOutOfStock);
    }

    /**
     * The first image of the first variant whose first values are optionPath (e.g. ["Red"] or
     * ["Red", "M"]), for an option value's swatch; "" when no such variant has an image.
     */
    public String getVariantImageUrl(ProductModel product, String[] optionPath) {
        for (Variant variant : product.getVariantList()) {
            boolean matches = variant.getOptionList().size() >= optionPath.length;
            for (int i = 0; matches && i < optionPath.length; i++) {
                matches = optionPath[i].equalsIgnoreCase(variant.getOptionList().get(i).getName());
            }
            if (matches && variant.getImageInfoArrayList() != null && !variant.getImageInfoArrayList().isEmpty()) {
                return variant.getImageInfoArrayList().get(0).getSrc();
            }
        }
        return "";
    }

    /** The largest centred circle of bitmap, on a transparent square. */
    public android.graphics.Bitmap getCircularBitmap(android.graphics.Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        android.graphics.Bitmap circle = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(circle);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return circle;
    }

    /** Whether the variant has value at option i and the chosen values before it. */
    private static boolean offers(Variant variant, String[] selected, int i, String value) {
        List<ProductOptions> values = variant.getOptionList();
        if (i >= values.size() || !value.equals(values.get(i).getName())) {
            return false;
        }
        for (int j = 0; j < i && j < selected.length; j++) {
            if (!TextUtils.isEmpty(selected[j]) && (j >= values.size() || !selected[j].equals(values.get(j).getName()))) {
                return false;
            }
        }
        return true;
    }

    /** GET &lt;store&gt;collections/{id}/products: the first page goes to the listener (ProductsObserver). */
    private void fetchProducts(Context context, String collectionId, ResultListener listener) {
        Utility utility = Utility.getInstance(context);
        utility.request(utility.getShop_url() + "collections/" + collectionId + "/products", null)
                .map(json -> {
                    ArrayList<ProductModel> products = new ArrayList<>();
                    JSONArray items = json.optJSONArray("items");
                    ProductParser parser = new ProductParser(context);
                    for (int i = 0; items != null && i < items.length(); i++) {
                        products.add(parser.parseProduct(items.getJSONObject(i), "", false));
                    }
                    return products;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductsObserver(this, listener, disposables));
    }

    /**
     * A product cell's review stars: the average score and the count of the product's reviews
     * (GET &lt;api&gt;reviews?product_id=), into the RatingBar (views.object4) and the TextView
     * (views.object3), while that view is still tagged with this product. reviewsConfig is the
     * list's "reviews" config; without it no reviews are shown.
     */
    public void build(Context context, ProductModel product, JSONObject reviewsConfig, ConfigModel views) {
        TextView reviewView = (TextView) views.object3;
        RatingBar ratingBar = (RatingBar) views.object4;
        String productId = product.getProduct_id();
        String url = Uri.parse(PlobalFunctions.getInstance(context).getApiBaseUrl(context)).buildUpon()
                .appendPath("reviews").appendQueryParameter("product_id", productId)
                .appendQueryParameter("per_page", "100").build().toString();
        disposables.add(Utility.getInstance(context).request(url, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    JSONArray reviews = answer.optJSONArray("items");
                    if (reviews == null || reviews.length() == 0 || !productId.equals(reviewView.getTag())) {
                        return;
                    }
                    float total = 0;
                    for (int i = 0; i < reviews.length(); i++) {
                        total += (float) reviews.getJSONObject(i).optDouble("score");
                    }
                    ratingBar.setRating(total / reviews.length());
                    ratingBar.setVisibility(View.VISIBLE);
                    reviewView.setText("(" + reviews.length() + ")");
                    reviewView.setVisibility(View.VISIBLE);
                }, error -> { }));
    }

    /**
     * Whether a sticker's conditions all hold for the variant (object1) of the product (object2):
     * each {key, operator, value}, key one of price, compare_at_price, discount, quantity,
     * out_of_stock or title, operator equals, not_equals, greater_than or less_than (numbers
     * compared as numbers, anything else as text).
     */
    public boolean checkConditions(JSONArray conditions, ConfigModel subject) {
        Variant variant = (Variant) subject.object1;
        ProductModel product = (ProductModel) subject.object2;
        for (int i = 0; i < conditions.length(); i++) {
            JSONObject condition = conditions.optJSONObject(i);
            if (condition == null) {
                return false;
            }
            String actual;
            switch (condition.optString("key")) {
                case "price":
                    actual = String.valueOf(variant.getPrice());
                    break;
                case "compare_at_price":
                    actual = String.valueOf(variant.getOriginal_price());
                    break;
                case "discount":
                    actual = String.valueOf(variant.getTotal_discount());
                    break;
                case "quantity":
                    actual = String.valueOf(variant.getQuantity());
                    break;
                case "out_of_stock":
                    actual = String.valueOf(product.isOutOfStock());
                    break;
                case "title":
                    actual = product.getTitle();
                    break;
                default:
                    return false;
            }
            if (!holds(actual, condition.optString("operator"), condition.optString("value"))) {
                return false;
            }
        }
        return true;
    }

    private static boolean holds(String actual, String operator, String expected) {
        int order;
        try {
            order = Double.compare(Double.parseDouble(actual), Double.parseDouble(expected));
        } catch (Exception notNumbers) {
            order = String.valueOf(actual).compareToIgnoreCase(expected);
        }
        switch (operator) {
            case "equals":
                return order == 0;
            case "not_equals":
                return order != 0;
            case "greater_than":
                return order > 0;
            case "less_than":
                return order < 0;
            default:
                return false;
        }
    }

    private static void fail(ResultListener listener, String message) {
        if (listener != null) {
            listener.onFailure(message);
        }
    }
}
