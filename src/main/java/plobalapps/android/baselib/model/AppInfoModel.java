package plobalapps.android.baselib.model;

/**
 * The app as the app builder knows it: ids, name, platform, menu type, the trial and preview
 * flags, and the shopper's selected currency.
 */
public class AppInfoModel {

    private String app_id;
    private String client_id;
    private String name;
    private String platform;
    private String menu_type;
    private boolean free_trial_expired;
    private boolean preview_app;
    private CurrencyModel selectedCurrency;

    public String getApp_id() {
        return app_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public boolean is_free_trial_expired() {
        return free_trial_expired;
    }

    public boolean is_preview_app() {
        return preview_app;
    }

    /** The shopper's currency, or null when the store has no currency choice. */
    public CurrencyModel getSelectedCurrency() {
        return selectedCurrency;
    }
}
