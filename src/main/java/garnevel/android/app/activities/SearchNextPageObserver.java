/*
 * Observer for a next-page search request. Each disposable it receives is added to the activity's
 * disposables, and each ConfigModel result goes to onSearchResult. An error is logged as a search
 * event with the keyword and the status "no_api_call". Exceptions in the handlers are caught.
 */
package garnevel.android.app.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchNextPageObserver implements io.reactivex.Observer<ConfigModel> {

	final  SearchProductNewActivity activity;
	/* package */ final String keyword;

	SearchNextPageObserver(SearchProductNewActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(Throwable throwable) {
		try {
			JSONObject json = new JSONObject();
			json.put(this.activity.getString(R.string.keywords), this.keyword);
			json.put(this.activity.getString(R.string.status), "no_api_call");
			this.activity.logSearchEvent(json);

		} catch (Exception e) {

		}

	}

	@Override
	public void onNext(ConfigModel configModel) {
		try {
			// Unlike SearchProductSubscriber, this passes the model on without rewriting it.
			this.activity.onSearchResult(configModel);
		} catch (Exception e ){
			e.printStackTrace();
		}

	}

	@Override
	public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
		this.activity.disposables.add(disposable);
	}
}
