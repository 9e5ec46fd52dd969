/*
 * On click while online, selects the shipping option stored in the clicked view's tag, or the
 * activity's default option when there is no tag. While offline, it shows a message asking the
 * user to check the internet connection.
 */
package garnevel.android.app.activities

import android.view.View
import com.mikelau.croperino.R

class ShippingRateClickListener(private val activity: SinglePageCheckoutActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (activity.mCheckNetworkStatus.isConnected()) {
            var option = activity.defaultShippingOption();
            try{
                // A tag, when present, overrides the default option.
                if(view != null && view.tag != null)
                    option = view.tag.toString()
            }catch (e : Exception){}
            // The call throws here if both the default option and the tag are missing.
            activity.selectShippingOption(option!!)
        } else {
            activity.showMessage(activity.getString(R.string.check_internet))
        }

    }
}
