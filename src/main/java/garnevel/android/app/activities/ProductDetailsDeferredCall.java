/*
 * Runnable that runs a named action on the product details screen later, passing the stored method
 * name and parameter to executeAction.
 */
package garnevel.android.app.activities;

class ProductDetailsDeferredCall implements Runnable {
    final String methodName;
    final String param;
    final ProductDetailsActivity activity;

    ProductDetailsDeferredCall(ProductDetailsActivity productDetailsActivity, String methodName, String param) {
        this.activity = productDetailsActivity;
        this.methodName = methodName;
        this.param = param;
    }

    public void run() {
        this.activity.executeAction(this.methodName, this.param);
    }
}
