/*
 * Updates the cart badge when a broadcast arrives. It scans the host fragment's feature container
 * for child views tagged "31". In each one it hides the badge when AppState.cartCount is zero, or
 * shows the count on a tinted background. It reads shared state from AppState and colors from the
 * host's styleProvider, so both must be set before the broadcast is delivered.
 */
package garnevel.android.app.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import plobalapps.android.baselib.analytics.AppState;

class CartBadgeReceiver extends BroadcastReceiver {
  private final FeatureFragmentHost fragment;

  CartBadgeReceiver(FeatureFragmentHost fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Nothing happens when badges are switched off or when the container does not exist yet.
    if (AppState.showCartBadge && fragment.featureContainer != null) {
      if (fragment.featureContainer.getChildCount() > 0) {
        for (int i = 0; i < fragment.featureContainer.getChildCount(); i++) {
          View subContainer = fragment.featureContainer.getChildAt(i);
          if (subContainer.getTag() != null && subContainer.getTag().equals("31")) {
            TextView cart_notification_view = subContainer.findViewById(com.mikelau.croperino.R.id.home_main_menu_badge_view);
            int cartCount = AppState.cartCount;
            if (cartCount == 0) {
              cart_notification_view.setVisibility(View.GONE);
            } else {
              cart_notification_view.setText(String.valueOf(cartCount));
              cart_notification_view.setVisibility(View.VISIBLE);
              // SRC_ATOP keeps the drawable's shape and paints the badge background color over its
              // pixels.
              final Drawable drawable = fragment.getResources().getDrawable(com.mikelau.croperino.R.drawable.cart_badge_bg);
              drawable.setColorFilter(fragment.styleProvider.getBadgeBackgroundColor("31"), PorterDuff.Mode.SRC_ATOP);
              cart_notification_view.setTextColor(fragment.styleProvider.getBadgeTextColor("31"));
              cart_notification_view.setBackground(drawable);
            }
          }
        }
      }
    }
  }
}
