/*
 * Response listener for a product load that reports the outcome to the product details activity
 * through onProductLoaded. It passes true with the model on success and false with null on error.
 */
package garnevel.android.app.activities;

import ecommerce.plobalapps.shopify.api.listener.ResponseListener;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.model.ProductModel;

class ProductDetailsLoadCallback implements ResponseListener<ProductModel> {
    final ProductDetailsActivity activity;

    ProductDetailsLoadCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductModel productModel) {
        try {
            activity.onProductLoaded(true, productModel);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable t) {
        try {
            activity.onProductLoaded(false, null);
        } catch (Exception f) {
            // If handling the failure itself throws, the exception goes to an error-report task
            // tagged with the configured app id and this class's name.
            new ErrorReportTask(activity.context, f, AppState.appConfig.getApp_id(),
                    "", ProductDetailsLoadCallback.class.getSimpleName()).execute();
        }
    }
}
