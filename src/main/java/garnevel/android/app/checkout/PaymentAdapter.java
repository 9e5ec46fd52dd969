/*
 * Turns the fragment's options into plain text rows built in code and gives each row its tap
 * handler when it is bound. The adapter keeps no copy of the list: the row count and the names are
 * read from fragment.options on every call, so rows follow whatever that list holds when the
 * RecyclerView asks.
 */
package garnevel.android.app.checkout;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * PaymentOptionsFragment's rows. In the dialog a tap goes to PaymentOptionClickListener; on the
 * page, to PaymentOptionClickListener2 through the row's OptionHolder.
 */
class PaymentAdapter extends RecyclerView.Adapter<PaymentOptionsFragment.OptionHolder> {
    final PaymentOptionsFragment fragment;

    PaymentAdapter(PaymentOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public PaymentOptionsFragment.OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Padding is 16dp converted to pixels with the screen density; at a density of 2.0 that is
        // 32 px on each side.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PaymentOptionsFragment.OptionHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentOptionsFragment.OptionHolder holder, int position) {
        ((TextView) holder.itemView).setText(fragment.options.get(position).getName());
        if (fragment.getShowsDialog()) {
            holder.itemView.setOnClickListener(new PaymentOptionClickListener(this, fragment.options.get(position)));
        } else {
            // The listener and the bound position are set again on every bind, so a recycled row
            // never keeps the handler of the position it showed before.
            holder.listener = new PaymentOptionClickListener2(fragment);
            holder.itemView.setOnClickListener(new ItemClickListener(holder, position));
        }
    }

    @Override
    public int getItemCount() {
        return fragment.options.size();
    }

    void showMessage(String message) {
        // Uses the application context rather than the activity, so the toast holds no reference
        // to the screen.
        Toast.makeText(fragment.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
