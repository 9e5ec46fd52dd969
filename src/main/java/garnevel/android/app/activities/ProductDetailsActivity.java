package garnevel.android.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import garnevel.android.app.R;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.bridge.LayoutResolver;
import garnevel.android.app.view.CustomVideoPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import ecommerce.plobalapps.shopify.api.StringGetRequest;
import ecommerce.plobalapps.shopify.tasks.limespot.LimespotTask;
import ecommerce.plobalapps.shopify.tasks.nosto.NostoTask;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.common.AppSettings;
import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.Variant;

/**
 * The product page. Started with the extras "TAG" (the ProductModel, possibly a list row's summary)
 * and "ID" (0, or a variant id to preselect). It applies the page config, fetches the full product
 * from the store when needed, and lets the shopper pick options, change the quantity, open the
 * gallery and reviews, and add the variant to the cart through ShopifyService (message 9).
 */
public class ProductDetailsActivity extends BaseActivity {

    // Product and cart
    JSONObject productData;
    ProductModel product;
    ProductModel currentProduct;
    ProductModel productModel;
    int quantity = 1;
    int selectedQuantity = 1;
    Variant selectedVariant;
    int selectedVariantIndex = -1;
    Context context;
    LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
    String sourcePage;
    String source;
    List<ProductOptions> productOptions = new ArrayList<>();
    View loadingLayout;
    View loadingView;

    // Options and variants
    String[] selectedOptions = new String[0];
    Dialog optionsDialog;
    List<Variant> variants = new ArrayList<>();
    /** Whether out-of-stock values are offered (extra json_key_show_out_of_stock_products, default yes). */
    boolean optionSettings;
    AppDetailsBuilder productUtils = AppDetailsBuilder.getInstance();

    // Image pager
    int selectedPage;
    ViewPager.OnPageChangeListener pageListener;
    ViewPager viewPager;
    ViewPager imagePager;
    View dotIndicator;
    View thumbnailStrip;
    View pageCounter;
    PageIndicator pageIndicator;
    String indicatorLayoutId;
    String indicatorPosition;

    // Config
    ArrayList integrations;
    ArrayList sections;
    IntegrationsModel promoIntegration;
    boolean showShippingCharge;
    boolean showMoreSection;
    boolean showBuyNow;
    boolean showVideo;
    boolean showDescription = true;
    boolean showDescriptionTitle;
    ArrayList<String> restrictedActionIds;
    JSONObject productBasicInfo;
    JSONObject sectionHeader;
    JSONObject variantImageAutomator;
    JSONObject confirmationPopup;
    JSONObject variantSwatchKingConfig;
    JSONObject customSwatchConfig;
    JSONObject reviews;
    ArrayList<JSONObject> layoutOptions;

    PlobalFunctions featureLookup;
    IntegrationsModel linkSetting;
    IntegrationsModel dashboardItem;
    private String preselectedVariantId;
    private TextView titleView;
    private TextView priceView;
    private TextView comparePriceView;
    private TextView stockView;
    private TextView descriptionView;
    private TextView cartCountView;
    private EditText quantityField;
    private Button addToCartButton;
    private LinearLayout optionsLayout;
    private LinearLayout integrationsLayout;
    /** Integration ids whose failures and empty pages stay quiet; one list under the names its callers use. */
    List<String> integrationIdList = new ArrayList<>();
    List<String> integrationIds = integrationIdList;
    View descriptionErrorView;
    View integrationContainer;
    List<IntegrationsModel> observedIntegrations = new ArrayList<>();
    TextView productLabel;
    boolean isLabelVisible;
    /** The label as the page's script last set it through setLabel (UpdateLabelRunnable). */
    JSONObject labelData;
    String labelText;
    TextView labelView;
    boolean labelVisible;
    /** Whether the description field shows (config description.show); the script may set its text. */
    boolean descriptionEnabled;
    View integrationErrorView;
    List<String> integrationIdsWithoutError = integrationIdList;
    /** display_list_type: how a "list" integration opens its entries ("dialog", else a full screen). */
    JSONObject integrationSettings;
    /** setCheckoutBehaviourWithAddress's params from a checkout_behaviour integration, under two names. */
    Map<String, String> actionParamsMap = new HashMap<>();
    Map<String, String> checkoutParams = actionParamsMap;
    List<IntegrationsModel> checkoutIntegrations = new ArrayList<>();
    ViewGroup contentLayout;
    View mainActionView;
    View extraActionView;
    /** Related products: the list's currency text and listing config, and the list's own filters. */
    String priceFormatter = "";
    JSONObject showPrice;
    ArrayList<String> selectedFilters;
    RelatedProductsLoader relatedProductsLoader = new RelatedProductsLoader();
    Picasso imageLoader;
    View imageProgressBar;
    View productImageView;
    RecyclerView recyclerView;
    LifecycleOwner playerOwner = this;
    /** The media pager's shown page, whether its video plays (show_video), and the YouTube players by page. */
    int currentPosition;
    boolean autoPlayVideo;
    boolean shouldPlayVideo;
    HashMap<Integer, YouTubePlayerHolder> videoPlayers;
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), new CartReplyHandler()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        context = this;
        featureLookup = PlobalFunctions.getInstance(this);
        product = getIntent().getParcelableExtra("TAG");
        currentProduct = product;
        productModel = product;
        // "ID" is int 0 from the lists and a String variant id from the cart and the variant sheet.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("ID");
        if (id instanceof String) {
            preselectedVariantId = (String) id;
        }
        optionSettings = getIntent().getBooleanExtra(getString(R.string.json_key_show_out_of_stock_products), true);
        sourcePage = getIntent().getStringExtra("SOURCE PAGE");
        source = getIntent().getStringExtra("SOURCE");
        titleView = findViewById(R.id.pdp_title);
        priceView = findViewById(R.id.pdp_price);
        comparePriceView = findViewById(R.id.pdp_compare_price);
        comparePriceView.setPaintFlags(comparePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        stockView = findViewById(R.id.pdp_stock);
        descriptionView = findViewById(R.id.productDescEditText);
        descriptionView.setOnClickListener(new ProductDetailsClickListener(this));
        cartCountView = findViewById(R.id.pdp_cart_count);
        optionsLayout = findViewById(R.id.pdp_options);
        integrationsLayout = findViewById(R.id.pdp_integrations);
        loadingLayout = findViewById(R.id.relativeProgressBar);
        descriptionErrorView = findViewById(R.id.pdp_description_error);
        integrationContainer = findViewById(R.id.pdp_html_integrations);
        productLabel = findViewById(R.id.pdp_label);
        labelView = productLabel;
        integrationErrorView = descriptionErrorView;
        contentLayout = findViewById(R.id.pdp_content);
        mainActionView = findViewById(R.id.pdp_actions);
        extraActionView = integrationsLayout;
        imageProgressBar = findViewById(R.id.pdp_image_progress);
        productImageView = findViewById(R.id.pdp_product_image);
        imageLoader = Picasso.with(this);
        selectedFilters = getIntent().getStringArrayListExtra("selected_filters");
        // Taps on the loading overlay reach nothing under it.
        loadingLayout.setOnClickListener(new ProductDetailsNoOpClickListener(this));
        findViewById(R.id.pdp_size_chart).setOnClickListener(new SizeChartClickListener(this));
        loadingView = loadingLayout;
        imagePager = findViewById(R.id.pdp_image_pager);
        viewPager = imagePager;
        dotIndicator = findViewById(R.id.pdp_dots);
        thumbnailStrip = findViewById(R.id.pdp_thumbnails);
        recyclerView = (RecyclerView) thumbnailStrip;
        pageCounter = findViewById(R.id.pdp_page_counter);
        pageIndicator = new PageIndicator((LinearLayout) dotIndicator);
        quantityField = findViewById(R.id.quantity_edit_value);
        findViewById(R.id.pdp_quantity_plus).setOnClickListener(new QuantityIncrementListener(this, quantityField));
        findViewById(R.id.pdp_quantity_minus).setOnClickListener(new QuantityDecrementListener(this, quantityField));
        addToCartButton = findViewById(R.id.pdp_add_to_cart);
        addToCartButton.setOnClickListener(new AddToCartListener(this));
        cartCountView.setOnClickListener(new ShoppingCartClickListener(this));
        pageListener = new PageListener();
        imagePager.addOnPageChangeListener(pageListener);
        showCartCount();
        if (product == null) {
            finish();
            return;
        }
        titleView.setText(product.getTitle());
        CheckBox favourite = findViewById(R.id.pdp_favourite);
        favourite.setChecked(favouritePosition() >= 0);
        favourite.setOnCheckedChangeListener((box, on) -> {
            if (on) {
                AppSettings.getInstance(this).addFavouriteItem(product.getProduct_id(), product.getTitle());
            } else {
                AppSettings.getInstance(this).removeFavouriteItem(favouritePosition());
            }
        });
        // The list's picture shows at once, while the full product loads.
        if (product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc())) {
            imageProgressBar.setVisibility(View.VISIBLE);
            imageLoader.load(product.getImageInfo().getSrc()).into((ImageView) productImageView, new DetailsImageLoadCallback(this));
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadConfig();
    }

    /** Where the page's product is among the favourites; -1 when it is not. */
    private int favouritePosition() {
        JSONArray favourites = AppSettings.getInstance(this).getFavouriteItems();
        for (int i = 0; i < favourites.length(); i++) {
            if (product.getProduct_id().equals(favourites.optJSONObject(i).optString("product_id"))) {
                return i;
            }
        }
        return -1;
    }

    /** The product page's config from the app builder; ProductDetailsConfigObserver then loads or renders. */
    private void loadConfig() {
        new GetConfigHandler(this, getString(R.string.tag_analytics_pdp), new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(new plobalapps.android.baselib.model.ConfigModel())
                .subscribe(new ProductDetailsConfigObserver(this));
    }

    /** Fetches the full product (options, variants, images) from the store. */
    void loadProductDetails() {
        ProductDetailsLoadCallback callback = new ProductDetailsLoadCallback(this);
        productUtils.requestProduct(this, product.getProduct_id()).subscribe(callback::onResponse, callback::onError);
    }

    void reloadProduct() {
        loadProductDetails();
    }

    /** Shows the fetched product, or on failure a dialog to retry or close the page. */
    void onProductLoaded(boolean ok, ProductModel model) {
        loadingLayout.setVisibility(View.GONE);
        if (!ok) {
            new AlertDialog.Builder(this).setMessage(R.string.pdp_load_failed).setCancelable(false)
                    .setPositiveButton(R.string.pdp_retry, new ProductDialogClickListener(this))
                    .setNegativeButton(R.string.pdp_close, new ProductCloseListener(this)).show();
            return;
        }
        product = model;
        currentProduct = model;
        productModel = model;
        productOptions = model.getOptionList();
        variants = model.getVariantList();
        selectedOptions = new String[productOptions.size()];
        try {
            productData = new JSONObject().put("product", new JSONObject(model.getJsonObject()));
            AppSettings.getInstance(this).addRecentItem(productData.getJSONObject("product"));
        } catch (Exception e) {
            productData = null;
        }
        Variant preselected = Utility.getInstance(this).getVariantByVariantId(preselectedVariantId, variants);
        for (int i = 0; i < selectedOptions.length; i++) {
            selectedOptions[i] = preselected != null && i < preselected.getOptionList().size()
                    ? preselected.getOptionList().get(i).getName()
                    : productOptions.get(i).getValues().size() == 1 ? productOptions.get(i).getValues().get(0) : "";
        }
        titleView.setText(model.getTitle());
        JSONObject json = productData == null ? new JSONObject() : productData.optJSONObject("product");
        descriptionView.setText(json.optString("description"));
        descriptionEnabled = showDescription;
        descriptionView.setVisibility(showDescription ? View.VISIBLE : View.GONE);
        // A longer description folds to a few lines; a tap unfolds it (handleDetailsClick).
        if (showMoreSection) {
            descriptionView.setMaxLines(DESCRIPTION_LINES);
        }
        findViewById(R.id.pdp_size_chart).setVisibility(TextUtils.isEmpty(model.getSize_chart_Json()) ? View.GONE : View.VISIBLE);
        autoPlayVideo = showVideo;
        imagePager.setAdapter(new ImagePagerAdapter(this, model.getImageInfoList()));
        if (!model.getImageInfoList().isEmpty()) {
            productImageView.setVisibility(View.GONE);
        }
        if (thumbnailStrip.getVisibility() == View.VISIBLE) {
            setupThumbnails();
        }
        pageIndicator.setCount(model.getImageInfoList().size());
        imagePager.post(new PageSelectRunnable(this));
        showIntegrations();
        updateSelectedVariant();
        updateOptionViews(false);
        updatePriceViews();
        updateCartButtons();
    }

    /** The config's reviews integrations, each a button that opens the product's reviews. */
    private void showIntegrations() {
        integrationsLayout.removeAllViews();
        ((ViewGroup) integrationContainer).removeAllViews();
        if (integrations == null) {
            return;
        }
        for (int position = 0; position < integrations.size(); position++) {
            IntegrationsModel integration = (IntegrationsModel) integrations.get(position);
            if ("html".equals(integration.getType())) {
                if (!"inline".equalsIgnoreCase(extraDetails(integration).optString("display_mode", "inline"))) {
                    showHtmlAction(integration);
                } else {
                    showHtmlIntegration(integration);
                }
                continue;
            }
            if ("YouMayLike".equals(integration.getType()) || "nosto".equals(integration.getType())) {
                showRelatedProducts(integration);
                continue;
            }
            if ("checkout_behaviour".equals(integration.getType())) {
                checkoutIntegrations.add(integration);
                Utility.getInstance(this).request(integration.getValue(), null)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CheckoutBehaviourObserver(this, integration, null));
                continue;
            }
            Button button = new Button(this);
            button.setText(integration.getLabel());
            if ("reviews".equals(integration.getType())) {
                button.setText(TextUtils.isEmpty(integration.getLabel()) ? getString(R.string.pdp_reviews) : integration.getLabel());
                button.setOnClickListener(new ProductReviewClickListener(this, integration));
            } else if ("link".equals(integration.getType())) {
                // An in-app link; "product_handle" in its value stands for this product's handle.
                linkSetting = integration;
                button.setOnClickListener(new ProductHandleClickListener(this, "product_handle"));
            } else if ("list".equals(integration.getType())) {
                // The page's integrations of the type its value names, in a list.
                button.setOnClickListener(new ProductListClickListener(this, integrations, integration.getValue(), position));
            } else if ("url".equals(integration.getType())) {
                // A link opened in the browser, with the same placeholder.
                dashboardItem = integration;
                button.setOnClickListener(new ProductUrlClickListener(this, "product_handle"));
            } else {
                continue;
            }
            integrationsLayout.addView(button);
        }
    }

    /** An HTML integration's page, fetched from its value and shown inline in a web view. */
    private void showHtmlIntegration(IntegrationsModel integration) {
        RelativeLayout layout = new RelativeLayout(this);
        ProgressBar progress = new ProgressBar(this);
        layout.addView(progress);
        WebView page = new WebView(this);
        page.setVisibility(View.GONE);
        page.setWebViewClient(new ProductDetailsWebViewClient(this, integration, layout, progress, page));
        page.getSettings().setJavaScriptEnabled(true);
        page.addJavascriptInterface(new ProductDetailsUpdater(this), ProductDetailsUpdater.NAME);
        integration.setDetailsObject(page);
        ViewGroup container = (ViewGroup) integrationContainer;
        container.addView(layout);
        container.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        new StringGetRequest(integration.getValue()).fetch()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductDescriptionObserver(this, integration, null, new String[1], page, layout, progress));
    }

    /**
     * A page of an HTML integration opened on demand: fetched now (IntegrationWebViewObserver keeps
     * it), shown by its button (ActionDataClickListener, openIntegrationData).
     */
    private void showHtmlAction(IntegrationsModel integration) {
        RelativeLayout layout = new RelativeLayout(this);
        ProgressBar progress = new ProgressBar(this);
        layout.addView(progress);
        WebView page = new WebView(this);
        page.setVisibility(View.GONE);
        String[] responseData = new String[1];
        Button button = new Button(this);
        button.setText(integration.getLabel());
        button.setOnClickListener(new ActionDataClickListener(this, responseData, integration.getValue(),
                integration.getLabel(), extraDetails(integration).optString("open_links_in")));
        integrationsLayout.addView(button);
        integrationsLayout.addView(layout);
        integrationsLayout.addView(page);
        new StringGetRequest(integration.getValue()).fetch()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IntegrationWebViewObserver(this, layout, page, responseData, integration, progress));
    }

    private static JSONObject extraDetails(IntegrationsModel integration) {
        try {
            return new JSONObject(integration.getExtra_details());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A kept integration page: in the browser when its links open there, else in a dialog. */
    void openIntegrationData(JSONObject data) throws JSONException {
        if ("browser".equalsIgnoreCase(data.optString("open_links_in"))) {
            openUrl(data.getString("url"));
            return;
        }
        WebView page = new WebView(this);
        page.loadDataWithBaseURL(data.getString("url"), data.getString("resonse_data"), "text/html; charset=UTF-8", null, null);
        new AlertDialog.Builder(this).setTitle(data.optString("title")).setView(page)
                .setPositiveButton(R.string.pdp_ok, new MessageDialogOkListener(this)).show();
    }

    /** A "You may like" (LimeSpot) or Nosto section: the products of the collection its value names. */
    private void showRelatedProducts(IntegrationsModel integration) {
        View section = getLayoutInflater().inflate(R.layout.pdp_related_products, contentLayout, false);
        ((TextView) section.findViewById(R.id.label)).setText(integration.getLabel());
        integration.setDetailsObject(section);
        contentLayout.addView(section);
        if ("nosto".equals(integration.getType())) {
            new NostoTask(this, new Bundle(), "", "", integration.getExtra_details(), integration.getValue()).request()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProductDetailsObserver(this, integration, section));
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString("TAG", "LIMESPOT");
        parameters.putSerializable(getString(R.string.integrations), integration);
        new LimespotTask(this, parameters, integration.getType()).request()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductListObserver(this, integration));
    }

    /** The integrations of one type in a list; a pick opens it. */
    void showIntegrationsDialog(ArrayList integrations, String type, int position) {
        showIntegrations(integrations, type, new AlertDialog.Builder(this));
    }

    void showIntegrationsScreen(ArrayList integrations, String type, int position) {
        showIntegrations(integrations, type, new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen));
    }

    private void showIntegrations(ArrayList integrations, String type, AlertDialog.Builder builder) {
        List<IntegrationsModel> shown = new ArrayList<>();
        for (Object item : integrations) {
            if (type != null && type.equals(((IntegrationsModel) item).getType())) {
                shown.add((IntegrationsModel) item);
            }
        }
        String[] labels = new String[shown.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = shown.get(i).getLabel();
        }
        builder.setItems(labels, (dialog, which) -> openLink(shown.get(which).getValue())).show();
    }

    /** Tells the pages of the integrations that observe a page event ("onload") to run their action. */
    void loadQueuedOperations(String event) {
        for (IntegrationsModel integration : observedIntegrations) {
            if (!(integration.getDetailsObject() instanceof WebView)) {
                continue;
            }
            WebView page = (WebView) integration.getDetailsObject();
            for (plobalapps.android.baselib.model.ObserverModel observer : integration.getObserverModelArrayList()) {
                if (event.equals(observer.on) && !TextUtils.isEmpty(observer.action)) {
                    page.evaluateJavascript(observer.action, new ScriptResultCallback(new ProductDetailsUpdater(this)));
                }
            }
        }
    }

    /** What a page's script asks of the product page (ProductDetailsUpdater.executeAction). */
    void executeAction(String method, String param) {
        if ("scrollToTop".equals(method)) {
            recyclerView.post(new ScrollToTopRunnable(this));
        } else if ("openLink".equals(method)) {
            openLink(param);
        } else if ("openUrl".equals(method)) {
            openUrl(param);
        }
    }

    private static final int DESCRIPTION_LINES = 4;

    /** A tap on a folded description unfolds it, and folds it again. */
    void handleDetailsClick() {
        if (showMoreSection) {
            descriptionView.setMaxLines(descriptionView.getMaxLines() == DESCRIPTION_LINES ? Integer.MAX_VALUE : DESCRIPTION_LINES);
        }
    }

    void setLabelVisibility(boolean animate) {
        isLabelVisible = labelVisible;
        updateLabelVisibility(animate);
    }

    /** After a failed add: quantity back to 1, the actions shown again, the add's Source and checkout params dropped. */
    void resetState() {
        quantity = 1;
        quantityField.setText("1");
        new ProductResetRunnable(new ProductDetailsUpdater(this)).run();
        updateCartButtons();
    }

    /** Shows or hides the product label as the page last asked. */
    void updateLabelVisibility(boolean animate) {
        productLabel.setVisibility(isLabelVisible ? View.VISIBLE : View.GONE);
    }

    /** Opens a link of the page's integrations in the app's web page. */
    void openLink(String link) {
        productUtils.open(this, "url", link, getString(R.string.tag_analytics_pdp), null);
    }

    /** Opens a link of the page's integrations in the browser. */
    void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            showMessage(getString(R.string.pdp_link_failed));
        }
    }

    void applyImageTheme(JSONObject theme) {
        String background = theme.optString("background_color");
        if (!TextUtils.isEmpty(background)) {
            try {
                imagePager.setBackgroundColor(Color.parseColor(background));
            } catch (Exception e) {
            }
        }
    }

    /** Image thumbnails under the pager; a tap pages to its image (PagerTabClickListener). */
    void setupThumbnails() {
        RecyclerView strip = (RecyclerView) thumbnailStrip;
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (product.isAllDetailsAvailable()) {
            strip.setAdapter(new ProductImageAdapter(this, product.getImageInfoList()));
        }
    }

    // ---- options and variants

    /** The variant whose option values are all chosen, or none; productData keeps its id. */
    void updateSelectedVariant() {
        selectedVariant = null;
        selectedVariantIndex = -1;
        if (getUnselectedOptionIndex() == -1) {
            for (int v = 0; v < variants.size(); v++) {
                if (matches(variants.get(v))) {
                    selectedVariant = variants.get(v);
                    selectedVariantIndex = v;
                    break;
                }
            }
        }
        try {
            if (productData != null) {
                productData.getJSONObject("product").put("selected_variant",
                        selectedVariant == null ? JSONObject.NULL : selectedVariant.getVariants_Id());
            }
        } catch (Exception e) {
        }
    }

    private boolean matches(Variant variant) {
        for (int i = 0; i < selectedOptions.length; i++) {
            if (i >= variant.getOptionList().size() || !selectedOptions[i].equals(variant.getOptionList().get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    /** One row of value chips per option; the chosen value is marked. */
    void updateOptionViews(boolean changed) {
        optionsLayout.removeAllViews();
        List options = productUtils.getProductOptions(product, variants, selectedOptions, optionSettings);
        JSONArray hiddenOptions = productBasicInfo == null ? null : productBasicInfo.optJSONArray("hidden_options");
        for (int i = 0; i < options.size(); i++) {
            ProductOptions option = (ProductOptions) options.get(i);
            TextView name = new TextView(this);
            name.setText(option.getName());
            // The option's name opens its values as a list, as a drop-down.
            name.setOnClickListener(new OptionHolder(this, i, option.getValues()));
            optionsLayout.addView(name);
            LinearLayout row = new LinearLayout(this);
            for (String value : option.getValues()) {
                Button chip = new Button(this);
                chip.setText(value);
                chip.setTag(value);
                chip.setSelected(value.equals(selectedOptions[i]));
                chip.setTextColor(chip.isSelected() ? getResources().getColor(R.color.colorAccent) : Color.BLACK);
                // Hidden options are filled in for the shopper; swatches (custom swatch config) the same way.
                chip.setOnClickListener(customSwatchConfig != null ? new SwatchSelectListener(this, i, hiddenOptions)
                        : hiddenOptions != null ? new VariantSelectListener(this, i, hiddenOptions)
                        : new ProductOptionClickListener(this, i));
                row.addView(chip);
            }
            optionsLayout.addView(row);
        }
    }

    void updateVariantViews(boolean changed) {
        updateOptionViews(changed);
    }

    void refreshOptions(boolean changed) {
        updateOptionViews(changed);
    }

    void applySelectedOptions() {
        updateSelectedVariant();
    }

    /** Price, compare-at price and stock of the chosen variant, else of the first variant. */
    void updatePriceViews() {
        Variant shown = selectedVariant != null ? selectedVariant : variants.isEmpty() ? null : variants.get(0);
        if (shown == null) {
            return;
        }
        AnalyticsConfig formatter = AnalyticsConfig.getInstance(getApplicationContext());
        priceView.setText(formatter.formatPrice(String.valueOf(shown.getPrice())));
        boolean discounted = shown.getOriginal_price() > shown.getPrice();
        comparePriceView.setText(discounted ? formatter.formatPrice(String.valueOf(shown.getOriginal_price())) : "");
        if (selectedVariant == null) {
            stockView.setText("");
        } else {
            stockView.setText(inStock(selectedVariant) ? R.string.pdp_in_stock : R.string.pdp_out_of_stock);
        }
    }

    void refreshDetails() {
        updatePriceViews();
    }

    private boolean inStock(Variant variant) {
        return !variant.isQuantityCheck() || variant.getQuantity() > 0;
    }

    /** The add button: "Out of stock" and disabled when the product or chosen variant has none. */
    void updateCartButtons() {
        boolean available = canAddToCart();
        addToCartButton.setEnabled(available);
        addToCartButton.setText(available ? R.string.pdp_add_to_cart : R.string.pdp_out_of_stock);
    }

    void refreshViews() {
        updateCartButtons();
    }

    void refreshActions() {
        updateCartButtons();
    }

    // ---- quantity

    void onQuantityChanged(String reason) {
        selectedQuantity = quantity;
        updateCartButtons();
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // ---- cart

    /**
     * Whether the loaded product, and the chosen variant if any, can be bought. Chosen values that
     * no variant has can't: AddToCartDialogListener needs the variant.
     */
    boolean canAddToCart() {
        return product != null && product.isAllDetailsAvailable() && !product.isOutOfStock()
                && (selectedVariant == null ? getUnselectedOptionIndex() != -1 : inStock(selectedVariant));
    }

    /** The first option without a chosen value, or -1 when all are chosen. */
    int getUnselectedOptionIndex() {
        for (int i = 0; i < selectedOptions.length; i++) {
            if (TextUtils.isEmpty(selectedOptions[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The add button: validates the cart, then AddToCartCallback adds or prompts for an option. */
    void addToCart(ProductModel product, Variant variant, int quantity) {
        this.quantity = quantity;
        new ProductCartHandler(this).validate(new AddToCartCallback(new ProductCartHandler(this)));
    }

    /** Adds the chosen variant, asking first when the page config has a confirmation popup. */
    void addToCart(int quantity, boolean remove, boolean restore) {
        AddToCartDialogListener add = new AddToCartDialogListener(this, remove, quantity, restore);
        AlertDialog dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.pdp_ok, add)
                .setNegativeButton(R.string.pdp_cancel, new AddToCartCancelListener(this)).create();
        if (confirmationPopup != null && confirmationPopup.optBoolean("show")) {
            dialog.setMessage(confirmationPopup.optString("message"));
            dialog.show();
        } else {
            add.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    void sendServiceMessage(int what, Bundle bundle) {
        requestData(what, bundle, replyMessenger);
    }

    void refreshCartState(boolean added) {
        loadingLayout.setVisibility(View.GONE);
        showCartCount();
        updateCartButtons();
    }

    void showError(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.pdp_ok, new MessageDialogOkListener(this)).show();
    }

    private void showCartCount() {
        cartCountView.setText(String.valueOf(AppState.cartCount));
        cartCountView.setVisibility(AppState.cartCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCartCount();
    }

    @Override
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
    }

    /** The service's answer to an add: the badge counts the cart, a failure is shown. */
    private class CartReplyHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.getData().getBoolean("REQUEST_STATUS")) {
                showMessage(getString(R.string.pdp_added_to_cart));
                refreshCartState(true);
            } else {
                loadingLayout.setVisibility(View.GONE);
                new AlertDialog.Builder(ProductDetailsActivity.this).setMessage(R.string.cart_valiaton_failed)
                        .setPositiveButton(R.string.pdp_ok, new ConfirmClickListener(ProductDetailsActivity.this)).show();
            }
            return true;
        }
    }

    /** What an HTML integration's script may change on the page; each change runs on the UI thread. */
    public static class ProductDetailsUpdater {
        static final String NAME = "ProductDetails";
        final ProductDetailsActivity activity;
        final ProductDetailsActivity owner;

        ProductDetailsUpdater(ProductDetailsActivity activity) {
            this.activity = activity;
            this.owner = activity;
        }

        /** A product page action by name (ProductDetailsActivity.executeAction). */
        @JavascriptInterface
        public void executeAction(String method, String param) {
            activity.runOnUiThread(new ProductDetailsDeferredCall(activity, method, param));
        }

        /** {label, visible}, kept as the page's label data. */
        @JavascriptInterface
        public void setLabel(String json) throws JSONException {
            owner.labelData = new JSONObject(json);
            activity.runOnUiThread(new UpdateLabelRunnable(this));
        }

        @JavascriptInterface
        public void setDescription(String text) {
            activity.runOnUiThread(new ProductDetailsTextSetter(this, text));
        }

        /** Shows the page's actions again and drops the add's Source and checkout params. */
        @JavascriptInterface
        public void reset() {
            activity.runOnUiThread(new ProductResetRunnable(this));
        }

        /** {label, visible}: the product label's text and visibility. */
        @JavascriptInterface
        public void updateLabel(String json) throws JSONException {
            activity.runOnUiThread(new ProductLabelUpdater(this, new JSONObject(json)));
        }
    }

    /** One option's values in a dialog; a tap picks the value (OptionSelectListener). */
    static class OptionHolder implements View.OnClickListener {
        final ProductDetailsActivity activity;
        final int optionPosition;
        final List<String> optionValues;

        OptionHolder(ProductDetailsActivity activity, int optionPosition, List<String> optionValues) {
            this.activity = activity;
            this.optionPosition = optionPosition;
            this.optionValues = optionValues;
        }

        @Override
        public void onClick(View v) {
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < optionValues.size(); i++) {
                TextView row = new TextView(activity);
                row.setText(optionValues.get(i));
                row.setPadding(32, 24, 32, 24);
                row.setOnClickListener(new OptionSelectListener(this, i));
                list.addView(row);
            }
            activity.optionsDialog = new AlertDialog.Builder(activity).setView(list).show();
        }
    }

    /** Validates an add: it needs the network; AddToCartCallback then adds or prompts. */
    static class ProductCartHandler {
        final ProductDetailsActivity activity;

        ProductCartHandler(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        void validate(ResultCallback callback) {
            if (activity.networkHelper.isConnected()) {
                callback.onResult(activity.selectedVariant);
            } else {
                callback.onError(activity.getString(R.string.check_internet));
            }
        }
    }

    /** The pager's page listener: the counter and the dots follow the page. */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
            int count = product == null ? 0 : product.getImageInfoList().size();
            ((TextView) pageCounter).setText(count == 0 ? "" : (position + 1) + "/" + count);
            pageIndicator.select(position);
            // The shown page's video plays (if the config autoplays videos), the YouTube player's from its saved second.
            currentPosition = position;
            shouldPlayVideo = autoPlayVideo;
            ImagePagerAdapter adapter = (ImagePagerAdapter) imagePager.getAdapter();
            imagePager.post(new VideoPlaybackRunnable(adapter, (ArrayList) adapter.images, position));
        }
    }

    /** The media pager's page at this position, once it is made. */
    View getPageView(int position) {
        return imagePager.findViewWithTag("page" + position);
    }

    /** The dots under the pager, one a page, the current one in the selected colour. */
    static class PageIndicator {
        private final LinearLayout dots;
        private int selectedColor = Color.DKGRAY;
        private int selected;

        PageIndicator(LinearLayout dots) {
            this.dots = dots;
        }

        void setCount(int count) {
            dots.removeAllViews();
            for (int i = 0; i < count; i++) {
                View dot = new View(dots.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
                params.setMargins(4, 4, 4, 4);
                dots.addView(dot, params);
            }
            select(selected);
        }

        void select(int position) {
            selected = position;
            for (int i = 0; i < dots.getChildCount(); i++) {
                dots.getChildAt(i).setBackgroundColor(i == position ? selectedColor : Color.LTGRAY);
            }
        }

        void setSelectedColor(int color) {
            selectedColor = color;
            select(selected);
        }
    }

    /** The thumbnails of the product's images, under the pager. */
    static class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ImageViewHolder> {
        final ProductDetailsActivity activity;
        private final List<ImageInfo> images;

        ProductImageAdapter(ProductDetailsActivity activity, List<ImageInfo> images) {
            this.activity = activity;
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder(activity.getLayoutInflater().inflate(R.layout.item_product_thumbnail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            holder.container.setTag(position);
            holder.container.setOnClickListener(new PagerTabClickListener(this));
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(images.get(position).getSrc()).into(holder.image, new ThumbnailLoadCallback(this, holder));
        }

        static class ImageViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ProgressBar progressBar;
            final View container;

            final ImageView productImage;
            final View imageLayout;

            ImageViewHolder(View view) {
                super(view);
                container = view;
                image = view.findViewById(R.id.image);
                progressBar = view.findViewById(R.id.progress);
                productImage = image;
                imageLayout = container;
            }
        }
    }

    /**
     * Filters a related-products list by the filters chosen on the list the page came from
     * ("name:value", as FilterActivity3 keeps them; here the option values), and with prefetch loads
     * the kept products' pictures ahead.
     */
    class RelatedProductsLoader {
        void filterProducts(Context context, ArrayList<ProductModel> products, Picasso imageLoader, boolean prefetch, ResultListener listener) {
            List<String> values = new ArrayList<>();
            for (String filter : selectedFilters) {
                if (filter.startsWith("option:")) {
                    values.add(filter.substring("option:".length()));
                }
            }
            for (int i = products.size() - 1; i >= 0; i--) {
                ProductModel product = products.get(i);
                if (!values.isEmpty() && !hasOptionValue(product, values)) {
                    products.remove(i);
                } else if (prefetch && product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc())) {
                    imageLoader.load(product.getImageInfo().getSrc()).fetch();
                }
            }
            listener.onSuccess(products);
        }

        private boolean hasOptionValue(ProductModel product, List<String> values) {
            for (ProductOptions option : product.getOptionList()) {
                for (String value : option.getValues()) {
                    if (values.contains(value)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The product's images; a tap opens them full screen. */
    static class ImagePagerAdapter extends PagerAdapter {
        final Picasso imageLoader;
        final Context context;
        final List<ImageInfo> images;
        final ProductDetailsActivity activity;

        ImagePagerAdapter(ProductDetailsActivity activity, List<ImageInfo> images) {
            this.activity = activity;
            this.context = activity;
            this.images = images;
            this.imageLoader = Picasso.with(activity);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageInfo info = images.get(position);
            // A video medium plays in the app's player, which opens it full screen.
            if ("youtube".equals(info.getType())) {
                // The YouTube player registers itself by page once ready (VideoPlayerListener).
                YouTubePlayerView youTubePlayerView = new YouTubePlayerView(context);
                youTubePlayerView.setEnableAutomaticInitialization(false);
                activity.playerOwner.getLifecycle().addObserver(youTubePlayerView);
                youTubePlayerView.initialize(new VideoPlayerListener(this, new YouTubePlayerHolder(), position, info));
                youTubePlayerView.setTag("page" + position);
                container.addView(youTubePlayerView);
                return youTubePlayerView;
            }
            if (info.getType() != null && VideoSupport.isAvailable()) {
                CustomVideoPlayer player = new CustomVideoPlayer(context, null);
                player.setTag("page" + position);
                if ("vimeo".equals(info.getType())) {
                    // The Vimeo page's stream comes from the extractor; ImageInfoCallback then starts it.
                    player.setId(R.id.contxt_videoview);
                    player.post(new VimeoStreamRunnable(activity, info.getVideoUrl(), new ImageInfoCallback(this, info, player), null, null));
                } else {
                    player.setId(R.id.video_view);
                    player.setVideoUrl(info.getVideoUrl()).setAutoPlay(false).setShowController(true).build();
                }
                container.addView(player);
                return player;
            }
            android.widget.FrameLayout page = new android.widget.FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ProgressBar progress = new ProgressBar(context);
            page.addView(image);
            page.addView(progress, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            page.setOnClickListener(new ProductImageClickListener(this, position));
            // A failed load is tried once more, cropped to the pager's size, before the no-image picture.
            String src = images.get(position).getSrc();
            imageLoader.load(src).into(image, new ImagePagerLoadCallback(this, progress, src,
                    container.getWidth(), container.getHeight(), image));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
