/*
 * Observes one search request for the search fragment, whose disposables hold the subscription. A
 * result appends its object1 products only when the fragment already has products, then applies
 * the config; results and filters are shown only when no search type was given. An error reports
 * the keywords with status no_api_call.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchResultObserver implements io.reactivex.Observer<ConfigModel> {
    final SearchFragment fragment;
    final String keywords;
    final String searchType;

    SearchResultObserver(SearchFragment searchFragment, String searchType, String keywords) {
        this.fragment = searchFragment;
        this.searchType = searchType;
        this.keywords = keywords;
    }


    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        this.fragment.disposables.add(disposable);
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // With a null or empty product list nothing is appended; applyConfig and showResults
            // still receive the whole model.
            if (this.fragment.productList != null && this.fragment.productList.size() > 0 && configModel.object1 != null) {
                ArrayList arrayList = (ArrayList) configModel.object1;
                this.fragment.appendResults(arrayList);
            }
            this.fragment.applyConfig(configModel);
            // A null or empty search type refreshes both the results and the filters. Any
            // non-empty type skips both.
            if (TextUtils.isEmpty(this.searchType)) {
                this.fragment.showResults(configModel, this.fragment.searchParams.getType());
            }
            if (TextUtils.isEmpty(this.searchType)) {
                this.fragment.applyFilters(configModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(this.fragment.getString(R.string.keywords), this.keywords);
            jSONObject.put(this.fragment.getString(R.string.status), "no_api_call");
            this.fragment.reportNoApiCall(jSONObject);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onComplete() {

    }
}
