package garnevel.android.app.checkout;

import ecommerce.plobalapps.shopify.data.models.CouponResponse;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The coupon sent again without the mobile discount suffix: accepted, it is applied as the first
 * try would have been; refused, the dialog shows the coupon's error.
 */
class CouponRetryObserver implements Observer<CouponResponse> {
    final CouponApplyObserver first;

    CouponRetryObserver(CouponApplyObserver first) {
        this.first = first;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(CouponResponse response) {
        first.onNext(response);
    }

    @Override
    public void onError(Throwable error) {
        // The code has no suffix now, so the first observer shows the error instead of retrying.
        new CouponApplyObserver(first.owner, first.couponCode.replace(first.suffix, ""), first.suffix).onError(error);
    }

    @Override
    public void onComplete() {
    }
}
