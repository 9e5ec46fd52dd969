/*
 * Takes the result of an address lookup, makes its first address the fragment's selected address,
 * and then has the fragment redraw its address section. When the result is null or has no
 * addresses, the selection is left as it was, but the fragment is still refreshed.
 */
package garnevel.android.app.checkout;

import java.util.ArrayList;

import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.AddressModel;

class AddressResultCallback implements ResultCallback {


    final AddressSelectionFragment addressSelectionFragment;

    AddressResultCallback(AddressSelectionFragment addressSelectionFragment) {
        this.addressSelectionFragment = addressSelectionFragment;
    }

    @Override
    public void onSuccess(Object result) {
        if(result!=null){
            // The cast is unchecked, so a result that is not an ArrayList of AddressModel throws
            // here, or later when get(0) is read.
            ArrayList<AddressModel> addressModels=(ArrayList) result;
            if(addressModels !=null && addressModels.size()>0){
                addressSelectionFragment.selectedAddress=addressModels.get(0);
            }
        }
        addressSelectionFragment.refreshAddress();
    }

    /**
     * Errors are ignored, and the fragment is not refreshed.
     */
    @Override
    public void onError(Object result) {

    }
}
