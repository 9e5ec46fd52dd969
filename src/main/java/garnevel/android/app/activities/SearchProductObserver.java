/*
 * Receives search configuration for the search screen and adds each subscription to the activity's
 * disposables. Each emitted model is applied to the activity, and the default results are shown
 * only when the query is empty. On failure it logs a search event that carries the keywords and a
 * no_api_call status.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.ConfigModel;

class SearchProductObserver implements Observer<ConfigModel> {
    final SearchProductNewActivity activity;
    final String query;
    final String keywords;
    SearchProductObserver(SearchProductNewActivity activity, String query, String keywords) {
        this.activity=activity;
        this.query=query;
        this.keywords=keywords;
    }
    @Override
    public void onSubscribe(Disposable d) {
        activity.disposables.add(d);
    }

    @Override
    public void onNext(ConfigModel model) {
        try {
            activity.applyConfig(model);
            // TextUtils.isEmpty is true for null or "", but a query made only of spaces still
            // counts as non-empty.
            if (TextUtils.isEmpty(query))
                activity.showDefaultResults(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any exception while building or logging the event is swallowed, so onError never throws.
        try {
            JSONObject event = new JSONObject();
            event.put(activity.getString(R.string.keywords), keywords);
            event.put(activity.getString(R.string.status), "no_api_call");
            activity.logSearchEvent(event);
        } catch (Exception ex) {

        }
    }

    /**
     * Completion needs no action.
     */
    @Override
    public void onComplete() {
    }
}
