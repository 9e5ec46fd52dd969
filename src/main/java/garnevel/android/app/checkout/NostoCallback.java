package garnevel.android.app.checkout;

import android.view.View;

import plobalapps.android.baselib.model.IntegrationsModel;

/** Nosto's recommendations on the payment result, filled into the integration's view as LimeSpot's are. */
class NostoCallback extends LimespotCallback {

    NostoCallback(PaymentResultFragment.PaymentResultAdapter adapter, IntegrationsModel integration,
                  PaymentResultFragment.PaymentResultAdapter.IntegrationViewHolder holder, View itemView) {
        super(adapter, integration, holder, itemView);
    }
}
