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

    /**
     * Copies whichever of the three objects are set onto the activity, then applies config;
     * productType defaults to "". A failed cast is swallowed and skips applyConfig. Errors and
     * completion are ignored.
     */
    @Override
    public void onNext(ConfigModel o) {
        try {
            String productType = "";
            if (o.object1 != null) {
                activity.integrationModel = (IntegrationsModel) o.object1;
            }
            if (o.object2 != null) {
                productType = (String) o.object2;
            }
            if (o.object3 != null) {
                activity.configEnabled = (Boolean) o.object3;
            }
            activity.applyConfig(productType);
        } catch (Exception e) {

        }
    }
}
