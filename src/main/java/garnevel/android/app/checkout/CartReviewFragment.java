/*
 * Shows the checkout's line items in a bottom sheet. onCreateView inflates the sheet and posts a
 * CheckoutListRunnable with the list, title and progress views. CheckoutItemAdapter renders each
 * LineItem as one text row carrying its line total. When the sheet is editable and hosted by
 * SinglePageCheckoutActivity, tapping a row closes the sheet and hands that line to the activity's
 * confirmRemove.
 */
package garnevel.android.app.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.math.BigDecimal;
import java.util.List;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import garnevel.android.app.R;
import garnevel.android.app.activities.SinglePageCheckoutActivity;
import plobalapps.android.baselib.analytics.AnalyticsConfig;

/**
 * The checkout's lines in a bottom sheet, opened from the single-page checkout's order line. A
 * tapped line can be taken off the checkout there.
 */
public class CartReviewFragment extends BottomSheetDialogFragment {

    /**
     * Set from SDKUtility.getInstance in onCreateView, so it stays null until the view has been
     * created.
     */
    SDKUtility host;
    RecyclerView.Adapter<?> checkoutAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The show listener is attached before the dialog is returned, so it is in place for the
        // dialog's first show.
        dialog.setOnShowListener(new BottomSheetShowListener2(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = SDKUtility.getInstance(requireContext());
        View root = inflater.inflate(R.layout.fragment_cart_review, container, false);
        RecyclerView list = root.findViewById(R.id.cart_review_list);
        // The list needs a layout manager before it can lay out any rows; this one is a vertical
        // linear layout.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Posted instead of run inline, so the runnable executes on a later pass of the main loop,
        // after this root view has been returned and attached.
        list.post(new CheckoutListRunnable(this, list, root.findViewById(R.id.cart_review_title),
                root.findViewById(R.id.cart_review_progress)));
        return root;
    }

    /** One row a line: quantity, title, variant and price; removable unless readOnly. */
    class CheckoutItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<LineItem> items;
        private final String currencyCode;
        /**
         * Fixed for the adapter's lifetime: when true, no row gets a click listener, so no line
         * can be removed from this sheet.
         */
        private final boolean readOnly;

        CheckoutItemAdapter(List<LineItem> items, String currencyCode, boolean readOnly) {
            this.items = items;
            this.currencyCode = currencyCode;
            this.readOnly = readOnly;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cart_review, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row text is the quantity, the title, the variant title in brackets, the line total
            // and the currency code. For example, price 12.50 with quantity 3 gives 37.50, which
            // reaches formatPrice as the plain string "37.50".
            LineItem line = items.get(position);
            ((TextView) holder.itemView).setText(line.quantity + " × " + line.title + " (" + line.variantTitle + ")  "
                    + AnalyticsConfig.getInstance(requireContext()).formatPrice(
                    line.price.multiply(BigDecimal.valueOf(line.quantity)).toPlainString()) + " " + currencyCode);
            // Removal also needs the host to be SinglePageCheckoutActivity, which provides
            // confirmRemove; under any other host the rows are plain text.
            if (!readOnly && getActivity() instanceof SinglePageCheckoutActivity) {
                holder.itemView.setOnClickListener(v -> {
                    // The sheet is dismissed first, then the line captured when the row was bound
                    // is passed to confirmRemove.
                    dismiss();
                    ((SinglePageCheckoutActivity) getActivity()).confirmRemove(line);
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
