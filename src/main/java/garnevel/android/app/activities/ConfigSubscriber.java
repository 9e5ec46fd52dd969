/*
 * Receives a ConfigModel from an RxJava stream, copies its three optional payloads into
 * SearchProductNewActivity, then calls applyConfig with the product type; errors and completion
 * are ignored.
 */
package garnevel.android.app.activities;

import io.reactivex.observers.DisposableObserver;

import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;

class ConfigSubscriber extends DisposableObserver<ConfigModel> {
    final SearchProductNewActivity activity;

    ConfigSubscriber(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // Stays empty when object2 is null, so applyConfig gets a non-null string.
            String productType = "";
            // Each null payload leaves the activity's earlier value in place; a payload of the
            // wrong type throws ClassCastException at its cast, which the catch swallows before
            // applyConfig runs.
            if (configModel.object1 != null) {
                activity.integrationModel = (IntegrationsModel) configModel.object1;
            }
            if (configModel.object2 != null) {
                productType = (String) configModel.object2;
            }
            if (configModel.object3 != null) {
                activity.configEnabled = (Boolean) configModel.object3;
            }
            activity.applyConfig(productType);
        } catch (Exception e) {

        }
    }
}
