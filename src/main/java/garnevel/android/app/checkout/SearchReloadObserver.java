/*
 * Applies a reloaded search config to SearchFragment. object1 replaces the search items only when
 * the fragment already holds products. applyConfig runs on each result, and applyFilters only when
 * source is null or empty. On error a no_api_call report with the keyword is always sent.
 * Subscriptions join the fragment's disposables.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchReloadObserver implements io.reactivex.Observer<ConfigModel> {
    final SearchFragment fragment;
    final String source;
    final String keyword;

    SearchReloadObserver(SearchFragment fragment, String source, String keyword) {
        this.fragment = fragment;
        this.source = source;
        this.keyword = keyword;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(ConfigModel config) {
        try {
            // With no products loaded, object1 is ignored even when present.
            if (fragment.productList != null && fragment.productList.size() > 0 && config
                    .object1 != null) {
                // If object1 is not an ArrayList the cast throws, and the catch also skips
                // applyConfig and applyFilters.
                ArrayList itemList = (ArrayList) config.object1;
                fragment.setSearchItems(itemList);
            }
            fragment.applyConfig(config);
            // A named source skips the filters; a null or empty one applies them.
            if (TextUtils.isEmpty(source)) {
                fragment.applyFilters(config);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Unlike SearchConfigObserver, this reports whatever the number of items.
            JSONObject initialSearchObject = new JSONObject();
            initialSearchObject.put(fragment.getString(R.string.keywords), keyword);
            initialSearchObject.put(fragment.getString(R.string.status), "no_api_call");
            fragment.reportNoApiCall(initialSearchObject);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onComplete() {
    }
}
