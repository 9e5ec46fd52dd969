/*
 * Runs checkout's shipping step as a chain of asynchronous calls that share selectedAddress, the
 * progress and content views, and the rate adapter. refreshAddresses loads the saved addresses.
 * refreshAddress sends the selected one to the checkout and, on success, calls refreshShipping,
 * which fills the adapter with the store's rates. applyItem turns a rate into the checkout's
 * shipping line, and openPayment checks the checkout before leaving. Each answer returns on the
 * main thread and first checks isAdded, because it can arrive after the view is gone.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.api.ShippingRatesRequest;
import ecommerce.plobalapps.shopify.api.model.CheckoutModels;
import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.services.AddressListService;
import ecommerce.plobalapps.shopify.services.GuestAddressListService;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import garnevel.android.app.R;
import garnevel.android.app.bridge.FragmentCommunication;
import garnevel.android.app.binding.FragmentAddressShippingCheckoutBinding;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.listener.ResponseListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * Checkout's shipping step, for the customer or the guest of guest_email: the first saved address
 * becomes the checkout's shipping address (a new one is added with the address form, source
 * checkout_shipping_page); the store's rates for it are listed (ShippingRateAdapter) and the one tapped
 * is applied to the checkout; the order summary lists the checkout's lines. Continue goes on to the
 * payment page once a rate is chosen.
 */
public class AddressSelectionFragment extends BaseFragment {

    /**
     * When this is null, refreshAddress shows no address and turns the button into add-address,
     * with no checkout call.
     */
    AddressModel selectedAddress;
    FragmentAddressShippingCheckoutBinding viewBinding;
    SDKUtility sdkUtility;
    /**
     * Empty means the logged-in customer's addresses; AddressFormDialog sets it after a guest
     * saves an address.
     */
    String email;
    NetworkStatus networkHelper;
    /**
     * Set once a rate is applied; nothing in this class sets it back to false.
     */
    boolean selectionChanged;
    View contentLayout;
    View statusView;
    View progressView;
    /**
     * An inner class, so it reaches this fragment's progressView and analytics.
     */
    final DialogHelper dialogHelper = new DialogHelper();

    private TextView addressText;
    /**
     * Built with this fragment, which supplies price and applyItem to it.
     */
    private ShippingRateAdapter rates;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_address_shipping_checkout, container, false);
        View root = viewBinding.getRoot();
        sdkUtility = SDKUtility.getInstance(activity);
        networkHelper = connectivity;
        // The key is the guest_email string resource, as it is for AddressFormDialog.
        email = getArguments() == null ? null : getArguments().getString(getString(R.string.guest_email));
        contentLayout = root.findViewById(R.id.shipping_content);
        statusView = root.findViewById(R.id.shipping_status);
        progressView = root.findViewById(R.id.shipping_progress);
        addressText = root.findViewById(R.id.shipping_address_text);
        viewBinding.aBtn.setOnClickListener(new ShippingClickListener(this));
        root.findViewById(R.id.shipping_order_summary).setOnClickListener(new BottomSheetClickListener(this, inflater));
        root.findViewById(R.id.shipping_continue).setOnClickListener(v -> openPayment());
        rates = new ShippingRateAdapter(this);
        viewBinding.alShippingAddressRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        viewBinding.alShippingAddressRecyclerview.setAdapter(rates);
        // Loading starts as soon as the view exists.
        refreshAddresses();
        return root;
    }

    /** The saved addresses again; the first becomes the selected one (AddressResultCallback). */
    void refreshAddresses() {
        progressView.setVisibility(View.VISIBLE);
        AddressResultCallback result = new AddressResultCallback(this);
        // Wraps the result callback so that a failure both reaches AddressResultCallback.onError
        // and restores the views through showError.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                result.onSuccess(response);
            }

            @Override
            public void onFailure(Object error) {
                result.onError(error);
                showError(String.valueOf(error));
            }
        };
        // The guest lookup sends an AddressModel that carries only the email.
        if (TextUtils.isEmpty(email)) {
            new AddressListService(-1, null, activity, getString(R.string.list), callback).execute();
        } else {
            AddressModel guest = new AddressModel();
            guest.setEmail(email);
            new GuestAddressListService(-1, null, activity, guest, getString(R.string.list), callback).execute();
        }
    }

    /** Ships the checkout to the selected address, then lists its rates. */
    void refreshAddress() {
        if (!isAdded()) {
            return;
        }
        // Clears any old address text, so a removed selection leaves no stale address on screen.
        if (selectedAddress == null) {
            progressView.setVisibility(View.GONE);
            addressText.setText("");
            viewBinding.aBtn.setText(R.string.add_address);
            return;
        }
        AddressModel a = selectedAddress;
        // For example, address1 "1 Main St", city "Lyon", empty state and country "France" give
        // the second line "1 Main St, Lyon, France"; a state adds ", state" before the country.
        addressText.setText(a.getFirst_name() + " " + a.getLast_name() + "\n" + a.getAddress1() + ", " + a.getCity()
                + (TextUtils.isEmpty(a.getState()) ? "" : ", " + a.getState()) + ", " + a.getCountry());
        // The arguments follow AddressInput's constructor order, with pincode as the zip and
        // mobile as the phone.
        CheckoutModels.AddressInput input = new CheckoutModels.AddressInput(a.getAddress1(), a.getAddress2(), a.getMobile(),
                a.getCompany(), a.getFirst_name(), a.getLast_name(), a.getPincode(), a.getCountry(), a.getCity(), a.getState());
        // The address is sent on an io thread; only a success goes on to the rates, and an error
        // shows CheckoutApi's message.
        new CheckoutApi(activity).shippingAddress(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkout -> refreshShipping(), error -> showError(CheckoutApi.message(error)));
    }

    /** The store's rates for the checkout's address; none shows that the address is not served. */
    void refreshShipping() {
        progressView.setVisibility(View.VISIBLE);
        new ShippingRatesRequest(-1, null, activity, getString(R.string.list), null, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The rates can arrive after the fragment is detached, and touching the views then
                // would fail.
                if (!isAdded()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                List<ecommerce.plobalapps.shopify.storefront.model.Checkout.ShippingRate> list =
                        (List<ecommerce.plobalapps.shopify.storefront.model.Checkout.ShippingRate>) response;
                rates.setItems(list);
                // The status text shows only for an empty list, which means the store does not
                // ship to this address.
                statusView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                ((TextView) statusView).setText(R.string.msg_dont_offer_shipping_to_selected_address);
            }

            @Override
            public void onFailure(Object error) {
                showError(String.valueOf(error));
            }
        }).execute();
    }

    /** Makes the rate the checkout's shipping line. */
    void applyItem(ecommerce.plobalapps.shopify.storefront.model.Checkout.ShippingRate rate) {
        // Only the rate's id is sent, and the checkout picks the line by that id.
        new CheckoutApi(activity).shippingLine(rate.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkout -> {
                    if (isAdded()) {
                        progressView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        selectionChanged = true;
                        // Redraws every row once the checkout accepts the rate.
                        rates.notifyDataSetChanged();
                    }
                }, error -> showError(CheckoutApi.message(error)));
    }

    /** The payment page, once a rate is the checkout's shipping line where it needs one; else the shopper is asked for it. */
    void openPayment() {
        // A checkout that needs no shipping goes straight on; one that needs it but has no
        // shipping line stays here with a prompt.
        if (sdkUtility.getCheckoutNew().needsShipping && sdkUtility.getCheckoutNew().shippingLine == null) {
            showMessage(getString(R.string.choose_shipping_rate));
        } else {
            ((FragmentCommunication) activity).openScreen("checkout_payment_page", new Bundle());
        }
    }

    String price(BigDecimal amount) {
        // A zero amount of any scale, such as 0.00, shows the free text; otherwise toPlainString
        // avoids exponent form, so 1E+1 is formatted from "10".
        return amount.signum() == 0 ? getString(R.string.shipping_rate_free) : analyticsConfig.formatPrice(amount.toPlainString());
    }

    void showError(String message) {
        if (!isAdded()) {
            return;
        }
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // An empty message only restores the views, without a toast.
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    void showMessage(String message) {
        // The application context is used, so the toast is not tied to this fragment's lifetime.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The wait shown while an address is saved, and its tracking. */
    class DialogHelper {
        void hideDialog() {
            progressView.setVisibility(View.GONE);
        }

        void track(String event, String value) {
            analytics.logEvent(event, new java.util.LinkedHashMap<>());
        }
    }

    /** The order summary's rows: a line's title, quantity and price. */
    class LineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<LineItem> items;
        final Checkout.SummaryDetails details;

        LineItemAdapter(List<LineItem> items, Checkout.SummaryDetails details, boolean editable) {
            // Copies the lines, so later changes to the caller's list do not change the rows.
            this.items = new ArrayList<>(items);
            this.details = details;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView title = holder.itemView.findViewById(android.R.id.text1);
            TextView amount = holder.itemView.findViewById(android.R.id.text2);
            // Positions past the lines are the total row.
            if (position < items.size()) {
                LineItem line = items.get(position);
                title.setText(line.quantity + " × " + line.title + " " + line.variantTitle);
                // The line total is the unit price times the quantity, for example 12.50 × 2 gives
                // "25.00" before formatting.
                amount.setText(analyticsConfig.formatPrice(line.price.multiply(new BigDecimal(line.quantity)).toPlainString()));
            } else {
                title.setText(R.string.cart_total);
                amount.setText(analyticsConfig.formatPrice(details.totalPrice.toPlainString()));
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the total, so even a checkout with no lines shows its total.
            return items.size() + 1;
        }
    }
}
