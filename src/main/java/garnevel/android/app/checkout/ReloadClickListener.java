/*
 * Forwards a tap to the host fragment's reload, with no checks or state of its own.
 */
package garnevel.android.app.checkout;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final FeatureFragmentHost profileFragment;

    ReloadClickListener(FeatureFragmentHost profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        profileFragment.reload();
    }
}
