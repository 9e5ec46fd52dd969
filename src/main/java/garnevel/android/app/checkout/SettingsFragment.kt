/*
 * Settings screen with a single toggle. Its starting state is read through
 * settingsHelper.syncPreference, and its changes go to SettingsCheckedListener. Lifecycle steps
 * are logged with the Settings- prefix.
 */
package garnevel.android.app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import garnevel.android.app.R
import garnevel.android.app.bridge.AnalyticsLogger
import garnevel.android.app.databinding.SettingsFragmentBinding

class SettingsFragment : BaseFragment() {
    private var binding: SettingsFragmentBinding? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(mInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsLogger.log("${logPrefix}onCreateView")
        binding = DataBindingUtil.inflate(mInflater, R.layout.settings_fragment, container, false)
        // The stored state is applied before the listener is attached, so setting it here does not
        // write the preference back or change ShareTracker.
        binding!!.toggle.isChecked = settingsHelper.syncPreference(false, false)
        binding!!.toggle.setOnCheckedChangeListener(SettingsCheckedListener(this))
        return binding!!.root
    }

    override fun onResume() {
        AnalyticsLogger.log("${logPrefix}onResume")
        super.onResume()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied together with the view, and a null cache is skipped.
        clearViewCache()
    }

    companion object {
        private const val logPrefix = "Settings-"
    }
}
