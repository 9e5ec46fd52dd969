/*
 * Shows the user's saved addresses in a bottom sheet, lets them mark one, and offers add, edit and
 * remove actions. onCreateView reads the arguments (guest e-mail, source screen, preselected
 * address, address type, add-email flag), wires the views and listeners, then calls loadAddresses.
 * loadAddresses starts one of two list services, depending on whether a guest e-mail is set, and
 * hands each an observer that receives the result. The inner AddressAdapter draws one row per
 * address plus a trailing add row, and checks the row whose id matches selectedAddress. Listeners
 * and observers change state through selectAddress, showEmptyState and showRemoveAddressDialog.
 */
package garnevel.android.app.checkout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.services.AddressListService;
import ecommerce.plobalapps.shopify.services.GuestAddressListService;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.customView.PALinearLayoutManager;
import plobalapps.android.baselib.listeners.ActivityCallback;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.analytics.AnalyticsTracker;

public class AddressListDialog extends BaseBottomSheetFragment {

    /**
     * Set by casting the host activity in onCreateView, so an activity that doesn't implement
     * ActivityCallback throws ClassCastException there.
     */
    ActivityCallback activityCallback;
    RecyclerView addressList;
    /**
     * When non-empty, addresses are fetched by this e-mail through GuestAddressListService, and it
     * is forwarded to AddressFormDialog.
     */
    String guestEmail;
    AddressAdapter addressAdapter;
    ProgressBar progressBar;
    TextView continueButton;
    /**
     * The adapter puts the check mark on the row whose id equals this model's id; it comes from
     * the arguments or from selectAddress.
     */
    AddressModel selectedAddress;
    private TextView emptyText;
    ArrayList<AddressModel> addresses;
    /**
     * Kept alongside selectedAddress each time that field is assigned in onCreateView or
     * selectAddress.
     */
    String selectedAddressId;
    ProgressDialog progressDialog = null;
    private int retryCount = 0;
    private boolean loaded = false;
    /**
     * Drives the title, whether Continue and the check icons show, whether rows can be edited, and
     * what openAddAddressDialog forwards.
     */
    String sourceScreen;
    private TextView addAddressButton;
    AnalyticsTracker addressStore;
    /**
     * Read from the arguments only when sourceScreen is checkout_single_page, and passed on to the
     * add form only in that case.
     */
    String addressType;
    boolean addEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the dialog attaches the returned view itself.
        View v = inflater.inflate(R.layout.layout_address_list, container, false);

        activityCallback = (ActivityCallback) activity;

        getDialog().getWindow().setWindowAnimations(R.style.BasePopupWindowBottom);

        getDialog().setOnShowListener(new BottomSheetExpandOnShowListener(this));

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The guest e-mail and selected-address keys are string resources, while the other
            // keys are literals, so callers must build the bundle with the same resources.
            if (bundle.containsKey(getString(R.string.guest_email))) {
                guestEmail = bundle.getString(getString(R.string.guest_email));
            }
            if (bundle.containsKey("source_screen")) {
                sourceScreen = bundle.getString("source_screen");
            }
            if (bundle.containsKey(getString(R.string.selected_address))) {
                selectedAddress =
                        bundle.getParcelable(getString(R.string.selected_address));
                // The id is cached next to the model so that selectAddress and this path set both
                // fields together.
                selectedAddressId = selectedAddress.getId();
            }
            // address_type is ignored for every other source, even when the bundle carries it.
            if (!TextUtils.isEmpty(sourceScreen) && sourceScreen.equalsIgnoreCase("checkout_single_page")) {
                if (bundle.containsKey("address_type")) {
                    addressType = bundle.getString("address_type");
                }
            }
            if (bundle.containsKey("add_email")) {
                addEmail = bundle.getBoolean("add_email");
            }
        }

        // The progress dialog cannot be dismissed by back or outside touch.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        addressStore = AnalyticsTracker.getInstance(activity.getApplicationContext());
        addressList = v.findViewById(R.id.address_list);
        progressBar = v.findViewById(R.id.address_progress);
        addressList.setLayoutManager(new PALinearLayoutManager(activity));
        addressList.setHasFixedSize(true);
        continueButton = v.findViewById(R.id.continue_btn);
        emptyText = v.findViewById(R.id.empty_text);
        addAddressButton = v.findViewById(R.id.addButton);
        // Continue stays disabled until selectAddress runs, even when a preselected address came
        // in the arguments.
        continueButton.setEnabled(false);

        if (!TextUtils.isEmpty(sourceScreen)) {
            TextView title = v.findViewById(R.id.title);
            // Unlike the single-page check above, these cases match the source name exactly,
            // including case.
            switch (sourceScreen) {
                case "checkout_credit_card_page":
                    title.setText(getString(R.string.choose_billing_addresses));
                    break;
                case "user_profile_page_35":
                case "user_profile_page":
                    title.setText(getString(R.string.title_addresses));
                    continueButton.setVisibility(View.GONE);
                    // Profile screens drop Continue and give the lower container a top margin; the
                    // cast needs that container's parent to be a FrameLayout.
                    RelativeLayout lowerContainer = v.findViewById(R.id.lower);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lowerContainer.getLayoutParams();
                    params.setMargins(0, (int) getResources().getDimension(R.dimen.activity_horizontal_margin), 0, 0);
                    lowerContainer.setLayoutParams(params);
                    break;
            }
        }

        addAddressButton.setOnClickListener(new OpenAddAddressClickListener(this));
        continueButton.setOnClickListener(new ContinueClickListener(this));

        // A fresh load starts every time the view is created.
        loadAddresses();

        return v;
    }

    void loadAddresses() {
        // A null or empty e-mail means a signed-in user, so the plain list service is used.
        if (TextUtils.isEmpty(guestEmail)) {
            new AddressListService(-1, null, activity.getApplicationContext(), getString(R.string.list),
                    new AddressListObserver(this)).execute();

        } else {

            // The guest service takes an AddressModel, so the e-mail is wrapped in an otherwise
            // empty model.
            AddressModel addressEmailObj = new AddressModel();
            addressEmailObj.setEmail(guestEmail);

            new GuestAddressListService(-1, null,
                    activity.getApplicationContext(), addressEmailObj,
                    getString(R.string.list), new AddressByEmailObserver(this)).execute();
        }
    }

    /**
     * Opens AddressFormDialog in add mode, for the guest's e-mail when there is one. With no
     * source screen it sends "user_profile_page_35". Single-page checkout passes through with its
     * address type. Any other source sends no source_screen.
     */
    public void openAddAddressDialog() {
        AddressFormDialog dialog = new AddressFormDialog();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(guestEmail)) {
            bundle.putString(getString(R.string.guest_email), guestEmail);
        }
        if (addEmail) {
            bundle.putBoolean("add_email", true);
        }
        // Checked first because equalsIgnoreCase on a null sourceScreen would throw.
        if (TextUtils.isEmpty(sourceScreen)) {
            bundle.putString("source_screen", "user_profile_page_35");
        } else if (sourceScreen.equalsIgnoreCase("checkout_single_page")) {
            bundle.putString("source_screen", "checkout_single_page");
            if (!TextUtils.isEmpty(addressType)) {
                bundle.putString("address_type", addressType);
            }
        }
        // The form is opened in add mode through this TAG.
        bundle.putString("TAG", getString(R.string.add));
        dialog.setArguments(bundle);
        // getTag() is read before the fragment is added, so it yields null and the dialog is shown
        // without a tag.
        dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Selects an address: its row gets the mark and Continue is enabled.
     */
    void selectAddress(AddressModel model) {
        selectedAddress = model;
        selectedAddressId = model.getId();
        continueButton.setEnabled(true);
        // Rebinding every row clears the mark on the previously chosen row and sets it on the new
        // one.
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing in this class makes the list or Continue visible again after this.
     */
    public void showEmptyState() {
        addressList.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        addAddressButton.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is removed until the positive button is pressed; that listener gets the model to
     * delete.
     */
    void showRemoveAddressDialog(AddressModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.should_remove_address)
                .setPositiveButton(getString(R.string.remove_address), new DeleteAddressClickListener(this, model))
                .setNegativeButton(getResources().getString(R.string.cancel_btn), new RemoveAddressCancelListener(this));
        builder.create().show();
    }

    /**
     * Uses view type 1 for address rows and 2 for the single add row after them.
     */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int itemTypeAddress = 1;

        List<AddressModel> addresses;
        final AddressListDialog addressListDialog = AddressListDialog.this;

        public class AddressViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout selectRow;
            RelativeLayout editRow;
            RelativeLayout removeRow;
            LinearLayout detailsRow;
            TextView nameText;
            TextView addressText;
            ImageView checkIcon;

            public AddressViewHolder(View itemView) {
                super(itemView);
                selectRow = itemView.findViewById(R.id.select_row);
                editRow = itemView.findViewById(R.id.edit_row);
                removeRow = itemView.findViewById(R.id.remove_row);
                detailsRow = itemView.findViewById(R.id.details_row);
                nameText = itemView.findViewById(R.id.name_text);
                addressText = itemView.findViewById(R.id.address_text);
                checkIcon = itemView.findViewById(R.id.selected_icon);
            }
        }

        public class AddNewViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout addRow;

            public AddNewViewHolder(View itemView) {
                super(itemView);
                addRow = itemView.findViewById(R.id.add_row);
            }
        }

        public AddressAdapter(List<AddressModel> addresses) {
            this.addresses = addresses;
        }

        @Override
        public int getItemCount() {
            // Three addresses give 4 items (3 rows plus the add row); an empty or null list gives
            // 0, so not even the add row appears.
            return (addresses != null && addresses.size() > 0) ? (addresses.size() + 1) : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The index one past the last address is the add row; with 3 addresses that is
            // position 3. This method runs only when the count is above zero, so the list is
            // non-null here.
            if (position == addresses.size()) {
                return 2;
            } else {
                return itemTypeAddress;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case itemTypeAddress:
                    try {
                        AddressViewHolder viewHolder = (AddressViewHolder) holder;
                        AddressModel model = addresses.get(position);

                        String nameText = model.getFirst_name() + " " + model.getLast_name();
                        viewHolder.nameText.setText(nameText);
                        bindAddressText(viewHolder, position);

                        // With no selected address the icon is left as inflated or as a recycled
                        // row last set it.
                        if (selectedAddress != null) {
                            if (selectedAddress.getId() != null && selectedAddress.getId().equals(model.getId())) {
                                viewHolder.checkIcon.setImageResource(R.drawable.ic_checkbox_marked_green_24dp);
                                viewHolder.checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
                            } else {
                                viewHolder.checkIcon.setImageResource(R.drawable.ic_checkbox_blank_outline_200_24dp);
                                viewHolder.checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
                            }
                        }

                        // Profile sources hide the check mark and the billing source hides
                        // editing; these calls only hide, never re-show.
                        if (!TextUtils.isEmpty(sourceScreen)) {
                            switch (sourceScreen) {
                                case "user_profile_page":
                                case "user_profile_page_35":
                                    viewHolder.checkIcon.setVisibility(View.GONE);
                                    break;
                                case "checkout_credit_card_page":
                                    viewHolder.editRow.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        // Listeners are rebuilt on each bind so they carry the current position
                        // and model.
                        viewHolder.selectRow.setOnClickListener(
                                new AddressSelectClickListener(this, position));
                        viewHolder.editRow.setOnClickListener(
                                new EditAddressClickListener(this, position));
                        viewHolder.removeRow.setOnClickListener(
                                new RemoveAddressClickListener(this, model));
                    } catch (Exception ex) {
                        ex.getLocalizedMessage();
                    }
                    break;

                case 2:
                    AddNewViewHolder footerViewHolder = (AddNewViewHolder) holder;
                    footerViewHolder.addRow.setOnClickListener(new AddNewAddressClickListener(this));
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                case itemTypeAddress:
                    View itemLayoutView =
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.address_single_item, null);
                    AddressViewHolder voteViewHolder = new AddressViewHolder(itemLayoutView);
                    return voteViewHolder;

                case 2:
                    View footerLayout =
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add, null);
                    AddNewViewHolder addNewViewHolder = new AddNewViewHolder(footerLayout);
                    return addNewViewHolder;

                // Reached only for a type other than 1 or 2, which getItemViewType never returns.
                default:
                    return null;
            }
        }

        public void setAddresses(List<AddressModel> addresses) {
            // The adapter takes its own copy of the list, so later changes to the caller's list
            // are not seen until the next call.
            this.addresses = new ArrayList<>(addresses);
            notifyDataSetChanged();
        }

        /**
         * Builds the address block: company "Acme", address1 "1 Main St", empty address2, city
         * "Springfield", state "IL", pincode "62701", country "US", mobile "555" gives "Acme\n1
         * Main St, Springfield, IL - 62701, US\n555".
         */
        private void bindAddressText(AddressViewHolder viewHolder, int position) {
            AddressModel model = addresses.get(position);
            String text = "";

            if (!TextUtils.isEmpty(model.getCompany())) {
                text = text + model.getCompany();
            }

            // text is non-empty only if the company was added, so the line break follows the
            // company alone.
            if (!TextUtils.isEmpty(text)) {
                text = text + "\n";
            }

            // address1, city and country are appended even when empty, and a null value becomes
            // the text "null".
            text = text + model.getAddress1();

            if (!TextUtils.isEmpty(model.getAddress2())) {
                text = text + ", " + model.getAddress2();
            }

            if (!TextUtils.isEmpty(model.getState())) {
                text = text + ", " + model.getCity() + ", " + model.getState();
            } else {
                text = text + ", " + model.getCity();
            }

            if (!TextUtils.isEmpty(model.getPincode())) {
                text = text + " - " + model.getPincode();
            }

            text = text + ", " + model.getCountry();

            if (!TextUtils.isEmpty(model.getMobile())) {
                text = text + "\n" + model.getMobile();
            }

            viewHolder.addressText.setText(text);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }
    }
}
