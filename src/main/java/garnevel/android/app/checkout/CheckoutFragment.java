package garnevel.android.app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.tasks.limespot.LimespotTask;
import garnevel.android.app.R;
import garnevel.android.app.activities.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;
import plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel;

/**
 * The cart page of the drawer menu (and of any screen that shows it with screen_type
 * "secondary"): the cart's lines, each opening its product; the cart page's config
 * ("cart_review"): two lists of add-ons, the first under a title, a tap adding one to the cart;
 * its integrations (opt-out toggles, a delivery time slot, a checkout behaviour and product strips
 * of a collection). An empty cart offers "shop now"; the favourites add more. Checkout shows the
 * payment options with the amount, the integrations' values and the checkout behaviour.
 */
public class CheckoutFragment extends BaseFragment {

    /** What the host does for "shop now": change to the tab of a feature. */
    public interface TabChangeListener {
        void changeTab(String featureId, String action);
    }

    float paymentAmount;
    HashMap<String, String> actionParams = new HashMap<>();
    ArrayList primaryList;
    ArrayList secondaryList;
    View primaryLayout;
    TextView primaryTitle;
    View secondaryLayout;
    ViewGroup container;
    String screenType;
    boolean isStandalone;
    TabChangeListener tabChangeListener;

    private final List<ShoppingCartItem> cartItems = new ArrayList<>();
    /** The integrations whose values checkout carries on (toggles and time slots). */
    private final ArrayList<IntegrationsModel> integrations = new ArrayList<>();
    private RecyclerView.Adapter<CartViewHolder> adapter;
    private View loadingView;
    private View content;
    private View emptyView;
    private TextView totalView;
    private ViewGroup integrationLayout;
    private final Messenger replies = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                refreshCart();
            }
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_checkout_review, parent, false);
        Bundle args = getArguments();
        screenType = args == null ? "secondary" : args.getString("screen_type", "secondary");
        isStandalone = !(activity instanceof TabChangeListener);
        tabChangeListener = isStandalone ? null : (TabChangeListener) activity;
        loadingView = root.findViewById(R.id.checkout_review_loading);
        content = root.findViewById(R.id.checkout_review_content);
        emptyView = root.findViewById(R.id.checkout_review_empty);
        totalView = root.findViewById(R.id.checkout_review_total);
        primaryLayout = root.findViewById(R.id.checkout_review_primary);
        primaryTitle = root.findViewById(R.id.checkout_review_primary_title);
        secondaryLayout = root.findViewById(R.id.checkout_review_secondary);
        integrationLayout = root.findViewById(R.id.checkout_review_integrations);
        container = root.findViewById(R.id.checkout_review_strips);
        root.findViewById(R.id.checkout_review_shop_now).setOnClickListener(new ShopNowClickListener(this));
        root.findViewById(R.id.checkout_review_favourites).setOnClickListener(new AddFavouriteClickListener2(this));
        root.findViewById(R.id.checkout_review_checkout).setOnClickListener(v -> openCheckout());
        RecyclerView list = root.findViewById(R.id.checkout_review_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<CartViewHolder>() {
            @Override
            public CartViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return new CartViewHolder(CheckoutFragment.this,
                        LayoutInflater.from(group.getContext()).inflate(R.layout.item_checkout_line, group, false));
            }

            @Override
            public void onBindViewHolder(CartViewHolder holder, int position) {
                holder.bindLine(cartItems.get(position));
            }

            @Override
            public int getItemCount() {
                return cartItems.size();
            }
        };
        list.setAdapter(adapter);
        refreshCart();
        new GetConfigHandler(activity, "cart_review", new org.json.JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showIntegrations)
                .subscribe(new FragmentConfigObserver(this));
        return root;
    }

    /** The app's cart lines and their total; an empty cart shows its message. */
    void refreshCart() {
        cartItems.clear();
        cartItems.addAll(AnalyticsTracker.getInstance(activity).getShoppingCartData());
        adapter.notifyDataSetChanged();
        BigDecimal total = BigDecimal.ZERO;
        for (ShoppingCartItem item : cartItems) {
            total = total.add(new BigDecimal(Float.toString(linePrice(item))).multiply(new BigDecimal(item.getQuantity())));
        }
        paymentAmount = total.floatValue();
        totalView.setText(getString(R.string.cart_total) + ": " + analyticsConfig.formatPrice(total.toPlainString()));
        content.setVisibility(cartItems.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The price of the line's variant, 0 when the line has no product details. */
    private static float linePrice(ShoppingCartItem item) {
        if (item.getProduct() != null) {
            for (Variant variant : item.getProduct().getVariantList()) {
                if (variant.getVariants_Id().equals(item.getVariant_id())) {
                    return variant.getPrice();
                }
            }
        }
        return 0f;
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void showPrimaryList() {
        new CartViewHolder(this, primaryLayout).bindOptions(primaryList, true);
    }

    void showSecondaryList() {
        new CartViewHolder(this, secondaryLayout).bindOptions(secondaryList, false);
    }

    /** An add-on is put in the cart through ShopifyService (message 9), which redraws the cart. */
    void onOptionSelected(int position, ShoppingCartItem option) {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.add));
        bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_cart));
        bundle.putParcelable(getString(R.string.cart_item), option);
        ((BaseActivity) activity).requestData(9, bundle, replies);
    }

    /** The drawer starts to move: the focused field lets go, so the keyboard closes. */
    public void onDrawerSettling() {
        View focused = getView() == null ? null : getView().findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /** A local_delivery integration's time slots (its extra_details, a JSON array). */
    static ArrayList<String> timeSlots(IntegrationsModel model) throws JSONException {
        ArrayList<String> times = new ArrayList<>();
        JSONArray slots = new JSONArray(model.getExtra_details());
        for (int i = 0; i < slots.length(); i++) {
            times.add(slots.getString(i));
        }
        return times;
    }

    /**
     * The config's integrations: "toggle" a switch that opts out, "local_delivery" a field that
     * picks one of the time slots its extra_details lists, "checkout_behaviour" the answer of its
     * value's URL, "related_products" a strip of its value's collection.
     */
    private void showIntegrations(ConfigModel config) throws Exception {
        if (!isAdded() || config.object4 == null) {
            return;
        }
        integrationLayout.removeAllViews();
        integrations.clear();
        for (IntegrationsModel model : (ArrayList<IntegrationsModel>) config.object4) {
            switch (String.valueOf(model.getType())) {
                case "toggle":
                    Switch toggle = new Switch(activity);
                    toggle.setText(model.getLabel());
                    toggle.setOnCheckedChangeListener(new IntegrationToggleListener(this, model));
                    toggle.setChecked(true);
                    integrationLayout.addView(toggle);
                    integrations.add(model);
                    break;
                case "local_delivery":
                    View slot = LayoutInflater.from(activity).inflate(R.layout.item_checkout_time_slot, integrationLayout, false);
                    TextInputLayout inputLayout = slot.findViewById(R.id.checkout_time_slot_layout);
                    EditText field = slot.findViewById(R.id.checkout_time_slot_input);
                    inputLayout.setHint(model.getLabel());
                    field.setOnClickListener(new TimeSlotClickListener(this, new CartLocalDeliveryModel(), timeSlots(model), field, model, inputLayout));
                    integrationLayout.addView(slot);
                    integrations.add(model);
                    break;
                case "checkout_behaviour":
                    Utility.getInstance(activity).request(model.getValue(), null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CheckoutBehaviourObserver(this));
                    break;
                case "related_products":
                    View strip = LayoutInflater.from(activity).inflate(R.layout.item_checkout_strip, container, false);
                    ((TextView) strip.findViewById(R.id.checkout_strip_title)).setText(model.getLabel());
                    model.setDetailsObject(strip);
                    container.addView(strip);
                    Bundle parameters = new Bundle();
                    parameters.putSerializable("integration", model);
                    new LimespotTask(activity.getApplicationContext(), parameters, model.getType()).request()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CheckoutRelatedProductsObserver(this, model, getString(R.string.tag_analytics_cart), strip));
                    break;
                default:
            }
        }
    }

    /**
     * Checkout: the payment options, with the amount, the integrations' values and the checkout
     * behaviour.
     */
    private void openCheckout() {
        Bundle args = new Bundle();
        args.putFloat("payment_amount", paymentAmount);
        args.putSerializable("hooks", new HashMap<String, Object>(actionParams));
        args.putSerializable(getString(R.string.integrations), new ArrayList<>(integrations));
        PaymentOptionsFragment options = new PaymentOptionsFragment();
        options.setArguments(args);
        options.show(getParentFragmentManager(), "checkout_payment_option_page");
    }

    /**
     * A view of the cart page: a cart line (bindLine), or a list of add-ons (bindOptions), each
     * add-on with its picture.
     */
    static class CartViewHolder extends RecyclerView.ViewHolder {
        final CheckoutFragment fragment;
        final CheckoutFragment checkoutFragment;
        final Context context;
        final Picasso picasso;

        CartViewHolder(CheckoutFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            this.checkoutFragment = fragment;
            this.context = fragment.activity;
            this.picasso = Picasso.with(fragment.activity);
        }

        void bindLine(ShoppingCartItem item) {
            TextView title = itemView.findViewById(R.id.checkout_line_title);
            title.setText(item.getProduct() == null ? item.getVariant_id() : item.getProduct().getTitle());
            ((TextView) itemView.findViewById(R.id.checkout_line_quantity))
                    .setText(fragment.getString(R.string.cart_quantity, item.getQuantity()));
            if (item.getProduct() != null) {
                itemView.setOnClickListener(new CartItemClickListener(this, item.getProduct(), item));
            }
        }

        /** The add-ons of one list; a tap on one goes to onOptionSelected. */
        void bindOptions(ArrayList options, boolean primary) {
            ViewGroup row = itemView.findViewById(R.id.checkout_review_options);
            row.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                View tile = LayoutInflater.from(context).inflate(R.layout.item_checkout_option, row, false);
                OptionViewHolder option = new OptionViewHolder(tile, (ShoppingCartItem) options.get(i));
                ((TextView) tile.findViewById(R.id.checkout_option_title)).setText(option.model.getProduct().getTitle());
                // A failed picture is asked for once more, cropped to the tile (OptionImageCallback).
                String url = option.model.getProduct().getImageInfo().getSrc();
                int size = context.getResources().getDimensionPixelSize(R.dimen.checkout_option_image);
                option.progress.setVisibility(View.VISIBLE);
                picasso.load(url).into(option.imageView, new OptionImageCallback(this, option.progress, url, size, size, option));
                tile.setOnClickListener(primary ? new PrimaryOptionClickListener(this, i, option)
                        : new SecondaryOptionClickListener(this, i, option));
                row.addView(tile);
            }
        }

        /** One add-on's tile: its picture and the progress shown while it loads. */
        static class OptionViewHolder {
            final ImageView imageView;
            final ProgressBar progress;
            final ShoppingCartItem model;

            OptionViewHolder(View tile, ShoppingCartItem model) {
                this.imageView = tile.findViewById(R.id.checkout_option_image);
                this.progress = tile.findViewById(R.id.checkout_option_progress);
                this.model = model;
            }
        }
    }
}
