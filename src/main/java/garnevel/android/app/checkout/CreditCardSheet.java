/*
 * Bottom sheet where the shopper enters card number, first and last name, expiry and verification
 * code, and picks one of two address options. onCreateView reads the arguments, binds views and
 * hands this sheet to helper listeners, which read and write its package-visible fields. The radio
 * choice lives in isFirstOptionSelected and updateOptionIcons redraws it. setSelectedAddress
 * stores an address and moves the choice to the second option. A result with request code 301 that
 * carries a "url" extra sends the host activity to the checkout-complete screen and closes the
 * sheet.
 */
package garnevel.android.app.checkout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.appevents.AppEventsConstants;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.api.model.CheckoutResult;
import ecommerce.plobalapps.shopify.api.model.ShopifyModels;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import ecommerce.plobalapps.shopify.api.model.CheckoutError;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.bridge.FragmentCommunication;
import garnevel.android.app.view.ErrorSpan;

import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;

public class CreditCardSheet extends BottomSheetDialogFragment {
    /**
     * Comes from the "single_page_checkout" argument; when true the address block is hidden and
     * the header is shown in capitals.
     */
    boolean singlePageCheckout;
    FragmentCommunication checkoutListener;
    FragmentActivity activity;
    /**
     * Stays null when the argument is missing; it is forwarded to the completion screen and to the
     * activity started for the 3-D Secure step.
     */
    PaymentOptionsModel paymentOptions;
    boolean isFromBuyNow = false;
    /**
     * Built in onCreateView with setCancelable(false), so the user cannot dismiss it with the back
     * button.
     */
    ProgressDialog progressDialog = null;
    /**
     * The last address passed to setSelectedAddress; showAddressSheet forwards it to the address
     * list sheet.
     */
    AddressModel selectedAddress;
    private RelativeLayout firstOptionLayout;
    private RelativeLayout secondOptionLayout;
    private ImageView firstOptionIcon;
    private ImageView secondOptionIcon;
    /**
     * True means the first option is checked. It starts true, and setSelectedAddress is the only
     * place here that sets it to false.
     */
    boolean isFirstOptionSelected = true;
    ImageView selectAddressIcon;
    TextView addressText;
    TextView nameText;
    private SDKUtility sdkUtility;
    private String guestEmail;
    TextInputLayout numberLayout;
    EditText numberField;
    TextInputLayout firstNameLayout;
    EditText firstNameField;
    TextInputLayout lastNameLayout;
    EditText lastNameField;
    TextInputLayout expiryLayout;
    EditText expiryField;
    TextInputLayout verificationCodeLayout;
    EditText verificationCodeField;
    AnalyticsConfig analytics;
    /**
     * Only read in single-page mode, where false switches the header to the add-payment text.
     */
    boolean paymentType;
    private RelativeLayout addressContainer;
    /**
     * Optional JSON string used to prefill the form, with keys number, firstName, lastName,
     * expireMonth, expireYear and verificationCode.
     */
    private String cardData;

    /**
     * Only request code 301, the code launchWebCheckout starts its activity with, together with a
     * "url" extra counts as completion; other results are ignored. Any exception is swallowed,
     * leaving the sheet open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AnalyticsLogger.log("CredPg-onActivityResult-requestCode" + requestCode);
            if (requestCode == 301 && data != null && data.hasExtra("url")) {
                Bundle bundle = new Bundle();
                if (paymentOptions != null)
                    bundle.putParcelable(getString(R.string.tag_payment_model), paymentOptions);

                bundle.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                checkoutListener.openScreen("checkout_complete_page", bundle);
                dismiss();
            }
        } catch (Exception e) {
            // Silent
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Arguments are parsed before any view setup because the single-page and payment-type flags
     * decide whether the address block is hidden and which header text appears.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View creditCardView = inflater.inflate(R.layout.credit_card_sheet, container, false);

        /* Window animation of the dialog */
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        getDialog().setOnShowListener(new BottomSheetExpandListener(this));
        Bundle bundle = this.getArguments();
        // Each key is read only if present, so a missing key keeps the field's default: false for
        // the flags and null for the payment model, guest email and card data.
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.tag_payment_model)))
                paymentOptions = bundle.getParcelable(getString(R.string.tag_payment_model));
            if (bundle.containsKey(getString(R.string.tag_is_from_buy_now)))
                isFromBuyNow = bundle.getBoolean(getString(R.string.tag_is_from_buy_now), false);
            if (bundle.containsKey(getString(R.string.guest_email)))
                guestEmail = bundle.getString(getString(R.string.guest_email));
            if (bundle.containsKey("single_page_checkout")) {
                singlePageCheckout = bundle.getBoolean("single_page_checkout");
            }
            if (bundle.containsKey("paymentType")) {
                paymentType = bundle.getBoolean("paymentType");
            }
            if (bundle.containsKey("card_data")) {
                cardData = bundle.getString("card_data");
            }
        }
        activity = this.getActivity();
        // The host activity must implement FragmentCommunication; otherwise this cast throws
        // ClassCastException and no view is returned.
        checkoutListener = (FragmentCommunication) activity;
        analytics = AnalyticsConfig.getInstance(activity);
        // One span in the app's error colour is shared by the expiry watcher and the header's pay
        // listener.
        ErrorSpan errorSpan = new ErrorSpan(AppState.errorColor);
        selectAddressIcon = creditCardView.findViewById(R.id.shipping_address_select_icon);
        firstOptionIcon = creditCardView.findViewById(R.id.option1_button_img);
        secondOptionIcon = creditCardView.findViewById(R.id.option2_button_img);
        nameText = creditCardView.findViewById(R.id.shipping_address_name);
        firstOptionLayout = creditCardView.findViewById(R.id.shipping_address_option1_layout);
        secondOptionLayout = creditCardView.findViewById(R.id.shipping_address_option2_layout);
        addressText = creditCardView.findViewById(R.id.shipping_address_text);
        expiryField = creditCardView.findViewById(R.id.expiryEditText);
        expiryLayout = creditCardView.findViewById(R.id.expiryEditLayout);
        sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());

        /* Single page checkout changes */
        addressContainer = creditCardView.findViewById(R.id.shipping_address_layout);
        if (singlePageCheckout)
            addressContainer.setVisibility(View.GONE);

        // Draws the starting radio state with the first option checked. The option icons must
        // already be bound above, or this call throws.
        updateOptionIcons();
        firstOptionLayout.setOnClickListener(new BillingAddressClickListener(this));
        secondOptionLayout.setOnClickListener(new UserInfoClickListener(this));
        expiryField.addTextChangedListener(new ExpiryDateTextWatcher(this, errorSpan));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(getString(R.string.saving));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        numberLayout = creditCardView.findViewById(R.id.numberLayout);
        numberField = creditCardView.findViewById(R.id.numberEditText);
        firstNameLayout = creditCardView.findViewById(R.id.firstNameLayout);
        firstNameField = creditCardView.findViewById(R.id.firstNameEditText);
        lastNameLayout = creditCardView.findViewById(R.id.lastNameLayout);
        lastNameField = creditCardView.findViewById(R.id.lastNameEditText);
        verificationCodeLayout = creditCardView.findViewById(R.id.verificationCodeEditLayout);
        verificationCodeField = creditCardView.findViewById(R.id.verificationCodeEditText);

        TextView headerText = creditCardView.findViewById(R.id.creditCardHeaderText);
        // In single-page mode the header is always capitalised, but its text is replaced only when
        // paymentType is false; otherwise the layout's own text stays.
        if (singlePageCheckout) {
            if (!paymentType)
                headerText.setText(R.string.add_payment);

            headerText.setAllCaps(true);
        }

        // Each key is optional. Because any exception is ignored, a parse failure keeps the fields
        // already filled and skips the rest. For example, {"expireMonth":"07","expireYear":"2027"}
        // fills only the expiry, as "07/27".
        if (!TextUtils.isEmpty(cardData)) {
            try {
                JSONObject data = new JSONObject(cardData);
                if (data.has("number")) {
                    numberField.setText(data.getString("number"));
                }

                if (data.has("firstName")) {
                    firstNameField.setText(data.getString("firstName"));
                }

                if (data.has("lastName")) {
                    lastNameField.setText(data.getString("lastName"));
                }

                // The expiry is set only when both month and year exist; lastTwoChars shortens a
                // four-digit year.
                if (data.has("expireMonth") && data.has("expireYear")) {
                    String month = data.getString("expireMonth");
                    String year = data.getString("expireYear");
                    expiryField.setText(month + "/" + lastTwoChars(year));
                }

                if (data.has("verificationCode")) {
                    verificationCodeField.setText(data.getString("verificationCode"));
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // Tapping the header text starts the card payment; its listener gets the shared error span
        // to mark invalid fields.
        headerText.setOnClickListener(new CardPayClickListener(this, errorSpan));
        selectAddressIcon.setOnClickListener(new AddressSheetClickListener(this));
        return creditCardView;
    }

    /**
     * Returns the last two characters when the string is longer than two, else the string as is:
     * "2027" gives "27" and "7" stays "7". A null argument throws.
     */
    public String lastTwoChars(String str) {
        return (str.length() > 2) ? str.substring(str.length() - 2) : str;
    }

    /**
     * Shows a non-cancellable alert titled with the oops string that closes only through its OK
     * button. Failures while building or showing it, such as getString on a detached fragment, are
     * swallowed.
     */
    private void showMessageDialog(String message) {
        try {
            AnalyticsLogger.log("CredPg-showDialogWithMessage");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(getString(R.string.oops));
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(message);
            dialogBuilder.setPositiveButton(getString(R.string.Ok), new DialogCancelListener2(this));
            dialogBuilder.create().show();
        } catch (Exception e) {
            // Silent
        }
    }

    /** The store's refusal of the payment, in the sheet's error dialog. */
    final void showCheckoutError(CheckoutError error) {
        // Only the error's message text reaches the dialog; a null error throws before the dialog
        // is built.
        showMessageDialog(error.message);
    }

    final void addErrorLogs(String message) {
        AnalyticsLogger.log("CredPg-error-" + message);
    }

    /**
     * Method to update the billing, shipping address option radio buttons.
     */
    final void updateOptionIcons() {
        // Exactly one icon gets the checked drawable tinted with the toolbar colour, and the other
        // gets the unchecked drawable tinted with the grid background colour. The colours are
        // resolved from activity, so that field must be set first.
        if (isFirstOptionSelected) {
            firstOptionIcon.setImageResource(R.drawable.ic_radio_button_checked_24px);
            firstOptionIcon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
            secondOptionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            secondOptionIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
        } else {
            secondOptionIcon.setImageResource(R.drawable.ic_radio_button_checked_24px);
            secondOptionIcon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
            firstOptionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            firstOptionIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
        }
    }

    /**
     * The Facebook payment-info event is sent only when the Facebook SDK is initialised. The plain
     * analytics event is always sent.
     */
    final void trackPaymentInitiated() {
        if(com.facebook.FacebookSdk.isInitialized()) {
            Bundle params = new Bundle();
            analytics.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, -1, params);
        }
        analytics.sendEvent("Credit Card Payment Initiated", (LinkedHashMap) null);
    }

    /**
     * Opens the address list sheet with the guest email when it is non-empty, the current
     * selection when there is one, and a source_screen tag naming this page.
     */
    public void showAddressSheet() {
        AddressListDialog shippingAddressListDialog = new AddressListDialog();
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(guestEmail))
            bundle.putString(getString(R.string.guest_email), guestEmail);

        if (selectedAddress != null)
            bundle.putParcelable(getString(R.string.selected_address), selectedAddress);

        bundle.putString("source_screen", "checkout_credit_card_page");
        shippingAddressListDialog.setArguments(bundle);
        shippingAddressListDialog.show(activity.getSupportFragmentManager(), shippingAddressListDialog.getTag());
    }

    /**
     * Text made only of whitespace counts as blank: "  " gives true.
     */
    public boolean isBlank(EditText field) {
        return field.getText().toString().trim().length() == 0;
    }

    /**
     * When the first option is still checked, the choice moves to the second option and the select
     * icon appears; later calls only refresh the shown text. The address must be non-null because
     * showSelectedAddress reads it directly.
     */
    public void setSelectedAddress(AddressModel address) {
        selectedAddress = address;
        if (isFirstOptionSelected) {
            isFirstOptionSelected = false;
            selectAddressIcon.setVisibility(View.VISIBLE);
            updateOptionIcons();
        }

        showSelectedAddress(address);
    }

    /**
     * Builds one display string from optional company, address lines, city, state, pincode,
     * country and mobile. Example: empty company, address1 "12 Main St", empty address2, city
     * "Springfield", state "IL", pincode "62701", country "US", no mobile gives "12 Main St,
     * Springfield, IL - 62701, US".
     */
    private void showSelectedAddress(AddressModel addressModel) {
        String addressText = "";
        if (!TextUtils.isEmpty(addressModel.getCompany())) {
            addressText = addressText + addressModel.getCompany();
        }

        if (!TextUtils.isEmpty(addressText)) {
            addressText = addressText + "\n";
        }

        addressText = addressText + addressModel.getAddress1();
        if (!TextUtils.isEmpty(addressModel.getAddress2())) {
            addressText = addressText + ", " + addressModel.getAddress2();
        }

        addressText = addressText + ", ";
        if (!TextUtils.isEmpty(addressModel.getState())) {
            addressText = addressText + addressModel.getCity() + ", " + addressModel.getState();
        } else {
            addressText = addressText + addressModel.getCity();
        }

        if (!TextUtils.isEmpty(addressModel.getPincode())) {
            addressText = addressText + " - " + addressModel.getPincode();
        }

        addressText = addressText + ", " + addressModel.getCountry();
        if (!TextUtils.isEmpty(addressModel.getMobile())) {
            addressText = addressText + "\n" + addressModel.getMobile();
        }

        // The "this." prefix is needed because the local string shadows the TextView field of the
        // same name.
        this.addressText.setVisibility(View.VISIBLE);
        this.addressText.setText(addressText);
        nameText.setText(addressModel.getFirst_name() + " " + addressModel.getLast_name());
    }

    /**
     * Returns null for a null model. Otherwise the fields go into the SDK address in the
     * constructor's order: id, address1, address2, mobile, company, first name, last name,
     * pincode, country, city, state. Mobile comes before company.
     */
    final ShopifyModels.Address toShopifyAddress(AddressModel addressModel) {
        return addressModel != null ? new ShopifyModels.Address(addressModel.getId(), addressModel.getAddress1(), addressModel.getAddress2(), addressModel.getMobile(), addressModel.getCompany(), addressModel.getFirst_name(), addressModel.getLast_name(), addressModel.getPincode(), addressModel.getCountry(), addressModel.getCity(), addressModel.getState()) : null;
    }

    /**
     * Starts the container activity for the 3-D Secure step with request code 301, which
     * onActivityResult checks for. The feature details JSON carries the result's web URL under
     * elements_json.webview_url, and the whole result travels in the "TAG" bundle with TYPE
     * "3d-secure". Any failure is swallowed.
     */
    private void launchWebCheckout(CheckoutResult resultContainer) {
        try {
            AnalyticsLogger.log("CredPg-callWebCheckOut");
            JSONObject object_detail = new JSONObject();
            object_detail.put("feature_name", getString(R.string.title_checkout));
            object_detail.put("container_id", "1");
            Intent intent = new Intent(activity, MainActivityContainer.class);
            JSONObject json = new JSONObject();
            json.put("webview_url", resultContainer.webUrl);
            object_detail.put("elements_json", json);
            intent.putExtra("feature_details", object_detail.toString());
            intent.putExtra("payment_amount", 0);
            intent.putExtra(getString(R.string.tag_payment_model), paymentOptions);
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "3d-secure");
            bundle.putParcelable("extra_details", resultContainer);
            intent.putExtra("TAG", bundle);
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
            startActivityForResult(intent, 301);
            activity.overridePendingTransition(R.anim.right_to_left_transition, R.anim.left_to_right_transition);
        } catch (Exception e2) {
            // Silent
        }
    }
}
