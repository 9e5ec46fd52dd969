/*
 * Copies configuration results into the cart bottom sheet fragment: each ConfigModel emission may
 * set the enabled flag from object1 and the item list from object2, and an error hides the
 * progress bar.
 */
package garnevel.android.app.checkout;

import android.view.View;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ConfigModel;
import io.reactivex.observers.DisposableObserver;

class ConfigObserver extends DisposableObserver<ConfigModel> {
        final CartBottomSheetFragment fragment;

        ConfigObserver(CartBottomSheetFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
            fragment.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onNext(ConfigModel model) {
            // Each field is replaced only when its slot is non-null, so a partial emission keeps
            // the other value from an earlier one.
            if (model.object1 != null) {
                fragment.enabled = (Boolean) model.object1;
            }
            if (model.object2 != null) {
                fragment.items = (ArrayList) model.object2;
            }

            if (model.object1 == null && model.object2 == null) {

            }
        }
    }
