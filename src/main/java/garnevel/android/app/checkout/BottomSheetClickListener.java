/*
 * On a click, builds a bottom sheet that lists the current checkout's line items through the
 * fragment's LineItemAdapter, then opens it fully expanded. The list and totals are read from the
 * fragment's SDK utility at click time, so each opening shows the checkout as it is then. The
 * sheet's OK button gets a listener holding this listener, the adapter and the sheet.
 */
package garnevel.android.app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce.plobalapps.shopify.storefront.model.LineItem;

import io.intercom.android.R;

import garnevel.android.app.checkout.AddressSelectionFragment.LineItemAdapter;
import java.util.List;

import plobalapps.android.baselib.customView.PALinearLayoutManager;

class BottomSheetClickListener implements View.OnClickListener {
    final AddressSelectionFragment fragment;
    final LayoutInflater inflater;

    BottomSheetClickListener(AddressSelectionFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public void onClick(View view) {

        // Inflated with the fragment's root as parent so layout params resolve, but it isn't
        // attached; the sheet becomes its parent.
        View bottomsheetLayout = inflater.inflate(R.layout.order_summary_list, (ViewGroup) fragment.viewBinding.getRoot(), false);
        RecyclerView cartItemList = bottomsheetLayout.findViewById(R.id.cart_items_list);
        TextView ok = bottomsheetLayout.findViewById(R.id.ok);

        // The activity serves as the Context for both the layout manager and the sheet.
        cartItemList.setLayoutManager(new PALinearLayoutManager(fragment.activity));
        cartItemList.setHasFixedSize(true);
        List<LineItem> lineItems = fragment.sdkUtility.getCheckoutNew().lineItemSummary.items;
        // Created with the fragment.new form because LineItemAdapter is an inner class of
        // AddressSelectionFragment.
        LineItemAdapter orderSummaryAdapter = fragment.new LineItemAdapter(lineItems, fragment.sdkUtility.getCheckoutNew().summaryDetails, false);

        cartItemList.setAdapter(orderSummaryAdapter);
        cartItemList.setVisibility(View.VISIBLE);

        BottomSheetDialog sheet = new BottomSheetDialog(fragment.activity);
        sheet.getWindow().setWindowAnimations(R.style.BasePopupWindowBottom);
        sheet.setContentView(bottomsheetLayout);
        ok.setOnClickListener(new SectionDismissClickListener(this, orderSummaryAdapter, sheet));
        sheet.show();
        // The design_bottom_sheet container comes from BottomSheetDialog's own layout and is
        // looked up after show; setting it to expanded opens the list at full height instead of
        // peek height.
        BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(sheet.findViewById(R.id.design_bottom_sheet));
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
