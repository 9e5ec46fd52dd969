/*
 * Receives a search result and rewrites it before the activity sees it. object2 is read as the
 * has-more flag and object3 as the tag, and both go into a JSON summary that replaces object2. An
 * error logs a "no_api_call" search event for the keyword.
 */
package garnevel.android.app.activities;

import com.mikelau.croperino.R;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchProductSubscriber extends DisposableObserver<ConfigModel> {

	final SearchProductNewActivity activity;
	/* package */ final String keyword;
	/* package */ final String query;

	SearchProductSubscriber(SearchProductNewActivity activity, String keyword, String query) {
		this.activity = activity;
		this.keyword = keyword;
		this.query = query;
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
		} catch (Exception exception) {

		}
	}

	@Override
	public void onNext(ConfigModel configModel) {
		try {
			JSONObject json = new JSONObject();
			String tag = (String) configModel.object3;
			Boolean hasMore =(Boolean)  configModel.object2;
				json.put(this.activity.getString(R.string.keywords), this.keyword);

				// Example: hasMore false gives products_end true. A null object2 fails on
				// unboxing, and the catch prints it without calling onSearchResult.
				if (!hasMore) {
					json.put("products_end", true);
				} else {
					json.put("products_end", false);
				}
				json.put("TAG", tag);
				json.put("REQUEST_STATUS", true);
				// The summary now holds the tag, so object3 and object4 are cleared and only
				// object2 carries data to onSearchResult.
				configModel.object2 = json;
				configModel.object3 = null;
				configModel.object4 = null;



			this.activity.onSearchResult(configModel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
