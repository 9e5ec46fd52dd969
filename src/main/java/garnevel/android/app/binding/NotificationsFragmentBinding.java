/*
 * Holds eight views of the notifications layout as public final fields: two ConstraintLayouts, a
 * Button, an ImageView, two TextViews, a ProgressBar and a RecyclerView. The constructor forwards
 * the binding component, root and local field count to LayoutBinding and then stores each view
 * once. The concrete FragmentPullNotificationsBinding locates the views and passes its root as
 * alPullNotification.
 */
package garnevel.android.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NotificationsFragmentBinding extends LayoutBinding {
    /**
     * The Al pull notification.
     */
    // fields
    public final ConstraintLayout alPullNotification;
    /**
     * The Btn clear all notification.
     */
    public final Button btnClearAllNotification;
    /**
     * The Btn clear notificatios.
     */
    public final ImageView btnClearNotificatios;
    /**
     * The Clear layout.
     */
    public final ConstraintLayout clearLayout;
    /**
     * The Tv clear all.
     */
    public final TextView tvClearAll;
    /**
     * The Tv no notifications available.
     */
    public final TextView tvNoNotificationsAvailable;
    /**
     * The Progress.
     */
    public final ProgressBar progress;
    /**
     * The Recyclerview.
     */
    public final RecyclerView recyclerview;

    /**
     * Parameter order fixes which slot lands in which field, so a subclass must pass the views in
     * exactly this order. Because the types match the fields, a mismatched view fails at the
     * subclass's cast, not here.
     */
    protected NotificationsFragmentBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout alPullNotification, Button btnClearAllNotification, ImageView btnClearNotificatios, ConstraintLayout clearLayout, TextView tvClearAll, TextView tvNoNotificationsAvailable, ProgressBar progress, RecyclerView recyclerview) {
        super(bindingComponent, root, localFieldCount);
        // In FragmentPullNotificationsBinding this is the layout's root view.
        this.alPullNotification = alPullNotification;
        this.btnClearAllNotification = btnClearAllNotification;
        this.btnClearNotificatios = btnClearNotificatios;
        this.clearLayout = clearLayout;
        this.tvClearAll = tvClearAll;
        this.tvNoNotificationsAvailable = tvNoNotificationsAvailable;
        this.progress = progress;
        // The list view of notifications, passed from slot 7.
        this.recyclerview = recyclerview;
    }
}
