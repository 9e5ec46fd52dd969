/*
 * Extends the toolbar's drawer toggle to keep MainMenuTypeSeven in step with its DrawerLayout.
 * When a drawer starts settling while both are closed, the checkout or cart fragment is told.
 * Opening and closing both rebuild the options menu. Opening the start drawer also redraws the
 * menu list if the shared menu state was marked changed, and any opening hides the soft keyboard.
 */
package garnevel.android.app;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import garnevel.android.app.checkout.CartFragment;
import garnevel.android.app.checkout.CheckoutFragment;

class DrawerToggleListener extends ActionBarDrawerToggle {
    final MainMenuTypeSeven outer;

    DrawerToggleListener(MainMenuTypeSeven mainMenuTypeSeven, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // CheckoutFragment or CartFragment is told only when the state is STATE_SETTLING while
        // neither drawer (END or START) is open.
        if (newState == DrawerLayout.STATE_SETTLING
                && !outer.drawerLayout.isDrawerOpen(Gravity.END)
                && !outer.drawerLayout.isDrawerOpen(Gravity.START)) {
            // Only these two fragment types react; any other fragment, or a null currentFragment,
            // fails both instanceof tests and is ignored.
            if(outer.currentFragment instanceof CheckoutFragment) {
                ((CheckoutFragment) outer.currentFragment).onDrawerSettling();
            } else if ( outer.currentFragment instanceof CartFragment) {
                ((CartFragment) outer.currentFragment).onDrawerSettling();
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        outer.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu(menu)
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        outer.invalidateOptionsMenu();
        // The flag is cleared even when no adapter exists, so later openings skip the redraw until
        // the menu state is marked changed again.
        if (outer.drawerLayout.isDrawerOpen(Gravity.START) && outer.menuState.isMenuChanged()) {
            outer.menuState.setMenuChanged(false);
            if (outer.menuAdapter != null) {
                outer.menuAdapter.notifyDataSetChanged();
            }
        }
        InputMethodManager imm = (InputMethodManager) outer.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Activity.getCurrentFocus reads the window's focus, so this check guards the token lookup
        // below; with nothing focused the keyboard is left alone.
        if (outer.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(outer.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Calling super keeps the toolbar's toggle icon animating in step with the slide.
        super.onDrawerSlide(drawerView, slideOffset);
    }
}
