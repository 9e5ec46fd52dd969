/*
 * Shows two JSON arrays as one list, back to back. Positions below the count of numbers read from
 * numbers, and the rest index into items after subtracting that count. setContacts replaces both
 * arrays and redraws every row, and each bind attaches a new click listener for that row.
 */
package garnevel.android.app.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import garnevel.android.app.R;

/** The rows of the contact panel: the numbers (CallNumberClickListener), then the pages (FeatureClickListener). */
class ContactNumberAdapter extends RecyclerView.Adapter<ContactNumberAdapter.RowHolder> {

    final ContactUsActivity activity;
    /**
     * Both arrays start empty, so the list has no rows until setContacts runs.
     */
    private JSONArray numbers = new JSONArray();
    private JSONArray items = new JSONArray();

    ContactNumberAdapter(ContactUsActivity activity) {
        this.activity = activity;
    }

    void setContacts(JSONArray numbers, JSONArray items) {
        this.numbers = numbers;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contact_number, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // With 2 numbers and 3 items, positions 0 and 1 are numbers, and position 4 maps to
        // items[4 - 2] = items[2].
        if (position < numbers.length()) {
            holder.text.setText(numbers.optString(position));
            holder.itemView.setOnClickListener(new CallNumberClickListener(this, holder.text));
        } else {
            holder.text.setText(items.optJSONObject(position - numbers.length()).optString("label"));
            holder.itemView.setOnClickListener(new FeatureClickListener(this, items.optJSONObject(position - numbers.length())));
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of both arrays, which keeps the subtraction in onBindViewHolder
        // within items.
        return numbers.length() + items.length();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.contact_row_text);
        }
    }
}
