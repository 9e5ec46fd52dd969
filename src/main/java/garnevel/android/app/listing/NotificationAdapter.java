/*
 * Keeps an append-only list of notifications and an optional footer that always sits at position
 * notifications.size(), right after the last row. getItemViewType splits rows from the footer by
 * the same position test, so count, view type and getItem agree. addAll inserts before the footer,
 * so the footer just moves down: with 20 notifications and the footer at 20, adding 10 notifies
 * positions 20 to 29 and the footer ends at 30. showLoadingFooter and hideLoadingFooter act only
 * when the flag changes, so repeated calls send no extra notifications.
 */
package garnevel.android.app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garnevel.android.app.R;
import plobalapps.android.baselib.NotificationModel;
import plobalapps.android.baselib.listeners.OnItemClickListener;

/**
 * The notification inbox's rows, a notification's title each, and while the next page loads a
 * footer with a progress bar after them. A tap on a row goes to the click listener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ROW = 0;
    private static final int TYPE_FOOTER = 1;

    private final FragmentActivity activity;
    private final OnItemClickListener clickListener;
    private final ArrayList<NotificationModel> notifications = new ArrayList<>();
    /**
     * True while the footer is counted as the last item.
     */
    private boolean footerShown;

    public NotificationAdapter(FragmentActivity activity, OnItemClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /** The notifications and, while shown, the footer. */
    @Override
    public int getItemCount() {
        return notifications.size() + (footerShown ? 1 : 0);
    }

    /** The notification at position; null for the footer. */
    public NotificationModel getItem(int position) {
        // Any position from notifications.size() on is the footer and gives null.
        return position < notifications.size() ? notifications.get(position) : null;
    }

    public void addAll(ArrayList<NotificationModel> items) {
        int start = notifications.size();
        notifications.addAll(items);
        // Only the new range is announced, so rows already shown are not rebound.
        notifyItemRangeInserted(start, items.size());
    }

    public void showLoadingFooter() {
        if (!footerShown) {
            footerShown = true;
            // The footer is added at the index just past the last notification.
            notifyItemInserted(notifications.size());
        }
    }

    public void hideLoadingFooter() {
        if (footerShown) {
            footerShown = false;
            // Because the footer always sits at notifications.size(), this index is correct even
            // if notifications were added while it was shown.
            notifyItemRemoved(notifications.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < notifications.size() ? TYPE_ROW : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            ProgressBar progress = new ProgressBar(activity);
            progress.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(progress) {
            };
        }
        View row = LayoutInflater.from(activity).inflate(R.layout.item_notification, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        // The listener is set once per holder and reads the position at tap time, so it stays
        // right after insertions; NO_POSITION, while a change is pending, is ignored.
        row.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer needs no binding; a row looks up its title view on each bind.
        if (holder.getItemViewType() == TYPE_ROW) {
            ((TextView) holder.itemView.findViewById(R.id.notification_title)).setText(notifications.get(position).title);
        }
    }
}
