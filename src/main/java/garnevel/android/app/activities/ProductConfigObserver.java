/*
 * Takes the reviews section out of each config emission and stores it on the ProductActivity. It
 * then appends the namespaces that AppUtils extracts from it to the activity's reviewNamespaces
 * list, creating that list if it is null.
 */
package garnevel.android.app.activities;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONObject;

import garnevel.android.app.bridge.AppUtils;
import plobalapps.android.baselib.model.ConfigModel;

class ProductConfigObserver extends DisposableObserver<ConfigModel> {
    private final ProductActivity activity;

    ProductConfigObserver(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel config) {

        // A null object1 skips everything. Any exception, including a failed JSONObject cast, is
        // dropped, and the activity keeps whatever state was already set.
        if (config.object1 != null)
        try {
            JSONObject jsonObject = (JSONObject)config.object1;
            if (!jsonObject.isNull("reviews")) {
                activity.reviewsConfig = jsonObject.getJSONObject("reviews");
            }
            // This checks the field rather than the current JSON, so a reviews object stored by an
            // earlier emission is used again even when this config has no reviews key.
            if (null != activity.reviewsConfig) {
                ArrayList<JSONObject> jsonObjects = new ArrayList<>();
                // The single reviews object is wrapped in a one-element list because that is the
                // form extractNamespaces takes.
                jsonObjects.add(activity.reviewsConfig);
                if (activity.reviewNamespaces == null)
                    activity.reviewNamespaces = new ArrayList<>();
                // Namespaces are appended, not replaced, so the same reviews config arriving twice
                // adds its namespaces twice.
                activity.reviewNamespaces.addAll(AppUtils.INSTANCE.extractNamespaces(jsonObjects));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
