/*
 * Shows one row per shipping rate and checks a row's radio only when the rate's id equals the id
 * of the current checkout's shipping line, so the check follows the checkout rather than the last
 * tap. Each bind gives the row a ShippingRateRowClickListener holding this adapter, the row's
 * position and its rate. That listener records the tap in selectedPosition and selectedItem, reads
 * enabled, and reaches the fragment's checkout, network helper and views through the fragment
 * field.
 */
package garnevel.android.app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.model.checkout.Checkout.ShippingLine;
import ecommerce.plobalapps.shopify.storefront.model.Checkout;
import garnevel.android.app.R;

/** The shipping rates of the checkout's address; the checkout's shipping line is marked. */
class ShippingRateAdapter extends RecyclerView.Adapter<ShippingRateAdapter.RateHolder> {

    final AddressSelectionFragment fragment;
    /**
     * Stays -1 until a row is tapped; binding never reads it or selectedItem.
     */
    int selectedPosition = -1;
    Checkout.ShippingRate selectedItem;
    /**
     * When false, a tap only rebinds the rows, so the radio goes back to the checkout's shipping
     * line.
     */
    boolean enabled = true;
    private final List<Checkout.ShippingRate> items = new ArrayList<>();

    ShippingRateAdapter(AddressSelectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the whole list and rebinds every row; the given list is copied into items, not
     * kept.
     */
    void setItems(List<Checkout.ShippingRate> rates) {
        items.clear();
        items.addAll(rates);
        notifyDataSetChanged();
    }

    @Override
    public RateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(RateHolder holder, int position) {
        Checkout.ShippingRate rate = items.get(position);
        // A null checkout or a checkout without a shipping line leaves every row unchecked.
        ShippingLine chosen = fragment.sdkUtility.getCheckoutNew() == null ? null : fragment.sdkUtility.getCheckoutNew().shippingLine;
        holder.selected.setChecked(chosen != null && rate.id.equals(chosen.id));
        holder.title.setText(rate.title);
        holder.price.setText(fragment.price(rate.price));
        // The listener holds the position and rate of this bind; a reused holder gets a new one on
        // each bind.
        holder.itemView.setOnClickListener(new ShippingRateRowClickListener(this, position, rate));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RateHolder extends RecyclerView.ViewHolder {
        final RadioButton selected;
        final TextView title;
        final TextView price;

        RateHolder(View view) {
            super(view);
            selected = view.findViewById(R.id.rate_selected);
            title = view.findViewById(R.id.rate_title);
            price = view.findViewById(R.id.rate_price);
        }
    }
}
