/*
 * Binds one row per CartFragment2.cartItems entry and takes the store line, its price and the
 * title truncation helper from the outer fragment. Quantity and remove taps call back into the
 * fragment with the holder's position at tap time. editMode only shows or hides the remove button
 * on rows bound after it is set.
 */
package garnevel.android.app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import garnevel.android.app.R;

/**
 * The cart's lines (CartFragment2.cartItems) with the store's titles and prices: a tap on the
 * quantity edits it; in edit mode each line can be removed.
 */
class CartAdapter extends RecyclerView.Adapter<CartAdapter.LineHolder> {

    final CartFragment2 outer;
    boolean editMode;

    CartAdapter(CartFragment2 outer) {
        this.outer = outer;
    }

    /** What sets a line's quantity from code (CartItemRunnable). */
    class CartActionCallback {
        final CartFragment2 outer = CartAdapter.this.outer;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_line, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        // storeLine can give null, and then the title and options show empty text while the price
        // and quantity still come from the fragment.
        LineItem line = outer.storeLine(position);
        outer.makeTextViewResizable(holder.title, 2, outer.getString(R.string.view_more), line == null ? "" : line.title, 2);
        holder.options.setText(line == null ? "" : line.variantTitle);
        holder.price.setText(outer.linePrice(position));
        holder.quantity.setText(outer.getString(R.string.cart_quantity, outer.cartItems.get(position).getQuantity()));
        // getAdapterPosition is read when the tap happens, not when the row is bound, because
        // removing a line shifts the positions of the rows after it.
        holder.quantity.setOnClickListener(v -> outer.editQuantity(holder.getAdapterPosition()));
        holder.remove.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.remove.setOnClickListener(v -> outer.removeItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count is read live from the fragment's list, so that list and the adapter's
        // notifications must change together.
        return outer.cartItems.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView options;
        final TextView price;
        final TextView quantity;
        final TextView remove;

        LineHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cart_line_title);
            options = view.findViewById(R.id.cart_line_options);
            price = view.findViewById(R.id.cart_line_price);
            quantity = view.findViewById(R.id.cart_line_quantity);
            remove = view.findViewById(R.id.cart_line_remove);
        }
    }
}
