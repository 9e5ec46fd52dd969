/*
 * Applies an emitted config model to the profile fragment: a list in object1 becomes its config
 * items and a JSON array in object3 is applied as config, after which the views are refreshed.
 */
package garnevel.android.app.checkout;

import java.util.ArrayList;

import org.json.JSONArray;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.ConfigModel;

class ConfigSubscriber extends DisposableObserver<ConfigModel> {
    final ProfileFragment owner;

    ConfigSubscriber(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // Any exception, such as a failed cast of either object, ends the update silently without
        // refreshing views.
        try {
            // Emissions arriving while the fragment is not added are dropped.
            if (owner.isAdded()) {
                if (configModel.object1 != null) {
                    owner.configItems = (ArrayList) configModel.object1;
                    owner.showConfigItems();
                }
                if (configModel.object3 != null) {
                    JSONArray roleArray = (JSONArray) configModel.object3;
                    owner.applyConfigArray(roleArray);
                }
                owner.updateViews();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Errors and completion are ignored, so the fragment keeps its last applied config.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }

}
