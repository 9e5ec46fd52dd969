/*
 * Applies a checkout config result to CheckoutFragment's two optional sections. object3 is a
 * JSONObject read for the primary title, object2 is the primary list and object1 is the secondary
 * list. Each non-null list replaces the fragment's list, then either hides its section when empty
 * or shows the section and calls the matching show method. Nothing is changed once the fragment is
 * detached.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class FragmentConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CheckoutFragment fragment;

    FragmentConfigObserver(CheckoutFragment checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (this.fragment.isAdded()) {
            this.fragment.hideLoading();
            JSONObject jSONObject = new JSONObject();
            // Without object3, the empty JSONObject makes the has check below false, so the
            // primary title view keeps its current text and visibility.
            Object obj = configModel.object3;
            if (obj != null) {
                jSONObject = (JSONObject) obj;
            }
            // A null object2 leaves the primary section as it was, while an empty list hides it.
            obj = configModel.object2;
            if (obj != null) {
                this.fragment.primaryList = (ArrayList) obj;
                // An empty list hides the section. With at least one item, the section is shown
                // and filled.
                if (this.fragment.primaryList == null || this.fragment.primaryList.size() <= 0) {
                    this.fragment.primaryLayout.setVisibility(View.GONE);
                } else {
                    if (jSONObject.has(this.fragment.getString(R.string.title))) {
                        try {
                            // If the read fails, the error is printed and the title view is still
                            // made visible with whatever text it had.
                            this.fragment.primaryTitle.setText(jSONObject.getString(this.fragment.getString(R.string.title)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        this.fragment.primaryTitle.setVisibility(View.VISIBLE);
                    }
                    this.fragment.primaryLayout.setVisibility(View.VISIBLE);
                    this.fragment.showPrimaryList();
                }
            }
            obj = configModel.object1;
            if (obj != null){
                // Unlike the primary section, the secondary one takes no title from object3.
                this.fragment.secondaryList = (ArrayList) obj;
                if (this.fragment.secondaryList == null || this.fragment.secondaryList.size() <= 0) {
                    this.fragment.secondaryLayout.setVisibility(View.GONE);
                } else {
                    this.fragment.secondaryLayout.setVisibility(View.VISIBLE);
                    this.fragment.showSecondaryList();
                }
            }
        }
    }

    @Override
    public void onError(Throwable th) {
        // A failed config leaves the lists as they are, but the loading view goes.
        if (this.fragment.isAdded()) {
            this.fragment.hideLoading();
        }
    }

    @Override
    public void onComplete() {

    }
}
