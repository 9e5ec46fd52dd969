/*
 * Saves the settings toggle and applies the same on/off state to ShareTracker, so the stored
 * preference and the tracker change together on each toggle.
 */
package garnevel.android.app.checkout

import android.widget.CompoundButton
import garnevel.android.app.bridge.ShareTracker

class SettingsCheckedListener(private val fragment: SettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.settingsHelper.syncPreference(true, isChecked)
        ShareTracker.getInstance(fragment.fragmentActivity).setEnabled(fragment.fragmentActivity, isChecked)
    }
}
