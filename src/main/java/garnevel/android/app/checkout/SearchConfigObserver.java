/*
 * Handles a search config result for SearchFragment. The subscription joins the fragment's
 * disposables. A result with object4 goes to showConfigResults with the current search type;
 * otherwise the progress bar, results and no-results views are all hidden. On error, a no_api_call
 * report with the keyword is sent only when items is empty.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchConfigObserver implements io.reactivex.Observer<ConfigModel> {
    final SearchFragment fragment;
    final JSONArray items;
    final String keyword;

    SearchConfigObserver(SearchFragment fragment, JSONArray items, String keyword) {
        this.fragment = fragment;
        this.items = items;
        this.keyword = keyword;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Registered so the fragment can dispose it together with its other subscriptions.
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(ConfigModel model) {
        try {
            if (model.object4 != null) {
                fragment.showConfigResults(model, fragment.searchParams.getType());
            } else {
                fragment.progressBar
                        .setVisibility(View.GONE);
                fragment.resultsLayout.setVisibility(View.GONE);
                // All three views are hidden, so neither results nor the empty state show.
                fragment.noResultsView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // An exception only hides the progress bar and leaves the other views as they were.
            fragment.progressBar
                    .setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // With one or more items already present the error is not reported.
            if (items.length() == 0) {
                JSONObject initialSearchObject = new JSONObject();
                initialSearchObject.put(fragment.getString(R.string.keywords), keyword);
                initialSearchObject.put(fragment.getString(R.string.status), "no_api_call");
                fragment.reportNoApiCall(initialSearchObject);
            }
        } catch (Exception ex) {
        }
    }


    @Override
    public void onComplete() {
    }
}
