/*
 * Observes a string result for one integration on the product details screen. A non-empty result
 * is stored in slot 0 of the shared responseData array, where ActionDataClickListener reads it on
 * click, and the given layout and web view are hidden. On error both are hidden as well. The
 * activity's error view is then shown unless this integration's id appears in
 * integrationIdsWithoutError.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationWebViewObserver extends io.reactivex.observers.DisposableObserver<String>{

	final ProductDetailsActivity activity;
	final RelativeLayout layout;
	final WebView webView;
	final String[]responseData;
	final IntegrationsModel integration ;
	final ProgressBar progressBar;
	IntegrationWebViewObserver(ProductDetailsActivity activity,RelativeLayout layout, WebView webView,
			String[] responseData, IntegrationsModel integration, final ProgressBar progressBar) {
		this.activity = activity; this.layout = layout;
		this.webView = webView; this.responseData = responseData;
		this.integration = integration; this.progressBar = progressBar;
	}

	@Override
	public void onComplete() {
		
		
	}

	@Override
	public void onError(Throwable e) {
		
		// Stays false unless the id is on the exclusion list; either way the progress bar ends
		// hidden, and only the error view's visibility differs.
		boolean isErrorExcluded = false;
		// Integrations listed here don't show the error view
		if(activity.integrationIdsWithoutError!=null&&activity.integrationIdsWithoutError.size()>0){

			// An integration without an id can never be excluded, so it falls through to showing
			// the error view.
			if(!TextUtils.isEmpty(integration.getIntegration_id())){

				if(activity.integrationIdsWithoutError.contains(integration.getIntegration_id())){
					isErrorExcluded=true;
					activity.integrationErrorView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}
			}
		}
		if(!isErrorExcluded){
			activity.integrationErrorView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
		layout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		
	}

	@Override
	public void onNext(String result) {
		
		// Empty or null results leave the views and the stored response unchanged, so the click
		// handler keeps ignoring clicks.
		if(!TextUtils.isEmpty(result)){
			layout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			responseData[0] = result;
		}
	}

}
