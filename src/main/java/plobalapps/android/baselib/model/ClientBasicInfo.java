package plobalapps.android.baselib.model;

/**
 * The store owner's basic settings: the shop's myshopify domain (sent as x-plobal-shop-url), the
 * app key, whether this is a preview build, and whether deep links are on. Kotlin callers read
 * the first three as properties, hence the public fields.
 */
public class ClientBasicInfo {

    // "" until the app info names the shop: the first request (app_info itself) goes out before,
    // and OkHttp refuses a null header value.
    public String myshopify_domain = "";
    public String app_key;
    public boolean is_preview_app;
    private boolean deep_linking_enable;

    public boolean is_deep_linking_enable() {
        return deep_linking_enable;
    }
}
