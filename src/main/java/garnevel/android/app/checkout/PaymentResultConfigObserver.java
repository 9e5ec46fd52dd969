/*
 * Copies a ConfigModel into a PaymentResultFragment. object1 is read as the showExtra flag and
 * object2 as the list of integrations. When either is present, the results are shown before the
 * reviews are read. object3 is treated as a JSONObject whose "reviews" object becomes orderJson,
 * and its namespaces become the tags.
 */
package garnevel.android.app.checkout;

import java.util.ArrayList;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import garnevel.android.app.bridge.AppUtils;

class PaymentResultConfigObserver extends DisposableObserver<ConfigModel> {

    final PaymentResultFragment paymentResultFragment;

    PaymentResultConfigObserver(PaymentResultFragment paymentResultFragment) {
        this.paymentResultFragment = paymentResultFragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel.object1 != null) {
            // The unchecked cast throws if object1 is not a Boolean. This happens outside the try,
            // so it ends onNext.
            paymentResultFragment.showExtra = (Boolean) configModel.object1;
        }

        if (configModel.object2 != null) {
            paymentResultFragment.integrations = (ArrayList<IntegrationsModel>) configModel.object2;
        }

        if (configModel.object1 != null || configModel.object2 != null) {
            paymentResultFragment.showResults();
        }

        try {
            JSONObject jsonObject = (JSONObject) configModel.object3;

            // A null object3 throws a NullPointerException here, and a wrong type throws a
            // ClassCastException at the cast above. The catch swallows both and leaves orderJson
            // and tags unchanged.
            if (!jsonObject.isNull("reviews")) {
                paymentResultFragment.orderJson = jsonObject.getJSONObject("reviews");

                if (paymentResultFragment.orderJson != null) {
                    // The reviews object is wrapped in a one-element list, the form that
                    // extractNamespaces accepts.
                    ArrayList<JSONObject> orderComment = new ArrayList<>();
                    orderComment.add(paymentResultFragment.orderJson);
                    paymentResultFragment.tags = AppUtils.extractNamespaces(orderComment);
                }
            }
        }catch (Exception e) {

        }

    }

    @Override
    public void onError(Throwable t) {
        // Results are still shown on error, using whatever the fragment already holds.
        paymentResultFragment.showResults();
    }

    @Override
    public void onComplete() {

    }
}
