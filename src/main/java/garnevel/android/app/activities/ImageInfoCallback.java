/*
 * Result callback for a page of ProductDetailsActivity's image pager. On success it posts a
 * VideoPlayRunnable to the UI thread, which uses the result as the page's video id; failures are
 * ignored.
 */
package garnevel.android.app.activities;

import android.view.View;

import plobalapps.android.baselib.listeners.ResultCallback;
import plobalapps.android.baselib.model.ImageInfo;

class ImageInfoCallback implements ResultCallback{

	final ProductDetailsActivity.ImagePagerAdapter parent;
	final plobalapps.android.baselib.model.ImageInfo imageInfo;
	final View view;

	ImageInfoCallback(ProductDetailsActivity.ImagePagerAdapter parent, plobalapps.android.baselib.model.ImageInfo imageInfo, View view) {
		this.parent = parent;
		this.imageInfo = imageInfo;
		this.view = view;

	}

	@Override
	public void onSuccess(Object o) {
		try {
			// View work must run on the main thread, so the result is handed to a runnable rather
			// than applied here.
			parent.activity.runOnUiThread(new VideoPlayRunnable(this, o));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Object o) {

	}

}
