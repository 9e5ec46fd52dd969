package garnevel.android.app.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.StringGetRequest;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;

/**
 * The shop profile's favourites page (container "6"): the shopper's favourite products, as the
 * app keeps them (AppSettings), and the "profile" config's HTML integrations below them: the first
 * few, with "View more" opening them one a page (ProductDetailFragment, container "6" with
 * "favourite"). A favourite's tap asks whether to remove it.
 */
public class ConfigFragment extends BaseFragment {

    /** How many favourites the page shows before "View more". */
    private static final int PREVIEW_COUNT = 3;

    JSONObject configJson;
    final EventNotifier eventNotifier = new EventNotifier();

    private LinearLayout favouritesList;
    private View viewMore;
    private TextView emptyText;
    private View errorView;
    private LinearLayout integrationsLayout;
    /** Shown while a favourite's product is fetched for the variant picker (ProductLoadTask). */
    android.app.ProgressDialog loadingDialog;
    /** The favourites whose products are fetched, the latest first. */
    final ArrayList<plobalapps.android.baselib.model.WishListItem> wishListItems = new ArrayList<>();
    /** Whether the variant picker offers out-of-stock variants too. */
    boolean showOutOfStock = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_config, container, false);
        favouritesList = root.findViewById(R.id.config_favourites);
        viewMore = root.findViewById(R.id.config_favourites_more);
        emptyText = root.findViewById(R.id.config_favourites_empty);
        errorView = root.findViewById(R.id.config_error);
        integrationsLayout = root.findViewById(R.id.config_integrations);
        viewMore.setOnClickListener(new FavouriteViewMoreListener(this));
        root.findViewById(R.id.config_retry).setOnClickListener(new FavouritesRetryClickListener(this));
        root.findViewById(R.id.relative_view_more_address).setOnClickListener(new ViewMoreAddressListener(this));
        reload();
        return root;
    }

    /** The favourites as they are now, each time the page shows (one taken off in the pager is gone). */
    @Override
    public void onResume() {
        super.onResume();
        showFavourites();
    }

    /** The favourites again, and the config with its integrations (offline: the retry). */
    void reload() {
        showFavourites();
        integrationsLayout.removeAllViews();
        if (!networkStatus.isConnected()) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);
        GetConfigHandler config = new GetConfigHandler(activity, "profile", new JSONObject());
        config.sendRequest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigJsonObserver(this));
        config.sendRequest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showIntegrations, error -> errorView.setVisibility(View.VISIBLE));
    }

    private void showFavourites() {
        JSONArray favourites = settings.getFavouriteItems();
        favouritesList.removeAllViews();
        int shown = Math.min(PREVIEW_COUNT, favourites.length());
        for (int i = 0; i < shown; i++) {
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_favourite, favouritesList, false);
            row.setText(favourites.optJSONObject(i).optString("title"));
            final int position = i;
            row.setOnClickListener(v -> removeFavourite(this, position, true, false));
            favouritesList.addView(row);
        }
        emptyText.setVisibility(favourites.length() == 0 ? View.VISIBLE : View.GONE);
        viewMore.setVisibility(favourites.length() > PREVIEW_COUNT ? View.VISIBLE : View.GONE);
    }

    /** Each HTML integration's page, fetched from its value and shown with it as base URL. */
    private void showIntegrations(ConfigModel config) {
        if (!(config.object2 instanceof ArrayList)) {
            return;
        }
        for (Object item : (ArrayList) config.object2) {
            IntegrationsModel integration = (IntegrationsModel) item;
            if (!"html".equals(integration.getType())) {
                continue;
            }
            ProgressBar progress = new ProgressBar(activity);
            WebView page = new WebView(activity);
            page.setVisibility(View.GONE);
            integrationsLayout.addView(progress);
            integrationsLayout.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            new StringGetRequest(integration.getValue()).fetch()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WebViewLoadObserver(this, progress, page, integration));
        }
    }

    /** The customer's saved addresses, in the address list of the profile. */
    void openAddressDialog() {
        AddressListDialog addresses = new AddressListDialog();
        Bundle args = new Bundle();
        args.putString("source_screen", "user_profile_page");
        addresses.setArguments(args);
        addresses.show(activity.getSupportFragmentManager(), addresses.getTag());
    }

    /** "Favorites Viewed" {Source}. */
    static void trackFavouritesViewed(ConfigFragment fragment, String sourceScreen) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("Source", sourceScreen);
        fragment.helper.logEvent("Favorites Viewed", attributes);
    }

    /**
     * The favourite at position: with ask, the remove dialog (ItemDialogClickListener removes; its
     * quick add fetches the product for the variant picker, ProductLoadTask);
     * else it is removed, and the page drawn again (with the config too when reloadAll).
     */
    static void removeFavourite(ConfigFragment fragment, int position, boolean ask, boolean reloadAll) {
        if (ask) {
            new AlertDialog.Builder(fragment.activity)
                    .setMessage(R.string.favourite_remove)
                    .setPositiveButton(R.string.favourite_remove_yes, new ItemDialogClickListener(fragment, position))
                    .setNegativeButton(android.R.string.cancel, new NoOpDialogListener2(fragment))
                    .setNeutralButton(R.string.quick_add, (dialog, which) -> fragment.new ProductLoadTask()
                            .load(fragment.settings.getFavouriteItems().optJSONObject(position).optString("product_id")))
                    .show();
            return;
        }
        fragment.settings.removeFavouriteItem(position);
        if (reloadAll) {
            fragment.reload();
        } else {
            fragment.showFavourites();
        }
    }

    /**
     * Quick add from a favourite: the product's full details are fetched into the latest
     * wish-list item, then ProductLoadCallback opens the variant picker for a product with options.
     */
    class ProductLoadTask {
        final ConfigFragment configFragment = ConfigFragment.this;

        void load(String productId) {
            loadingDialog = android.app.ProgressDialog.show(activity, null, getString(R.string.splash_loading));
            wishListItems.add(0, new plobalapps.android.baselib.model.WishListItem());
            ProductLoadCallback callback = new ProductLoadCallback(this);
            garnevel.android.app.bridge.AppDetailsBuilder.getInstance().requestProduct(activity, productId)
                    .subscribe(callback::onSuccess, callback::onFailure);
        }
    }

    /** Tells the open screens of a feature what to show: a local broadcast, the event as action. */
    class EventNotifier {
        void sendEvent(String featureId, String event) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(event).putExtra("feature_id", featureId));
        }
    }
}
