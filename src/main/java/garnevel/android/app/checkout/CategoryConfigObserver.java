package garnevel.android.app.checkout;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.ConfigModel;

/**
 * Applies a fetched ConfigModel to a CategoryListFragment, either opening categories as web content or
 * loading them natively.
 */
class CategoryConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CategoryListFragment fragment;

    CategoryConfigObserver(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(ConfigModel configModel) {

        try {

            // A detached fragment cannot use getString or its views, so late results are dropped.
            if(fragment.isAdded()) {

                // A subcategory keeps the list and config of its arguments, and only shows them
                // below.
                if(!fragment.isSubcategory) {

                    if (configModel.object3 != null)
                        fragment.categoryTitle = (String) configModel.object3;

                    if (configModel.object4 != null) {

                        /**
                         * App is configured to open category data in webcontent
                         */
                        final JSONObject object = (JSONObject) configModel.object4;
                        // This is set even when "url" is null, so the native branch below is
                        // skipped and only the message shows.
                        fragment.urlLoaded = true;

                        if (!object.isNull("url")) {

                            fragment.openUrl(object.getString("url"), fragment.categoryTitle);

                            if (configModel.object1 != null) {

                                fragment.categoryConfig = (CategoryConfigModel) configModel.object1;

                            }

                        } else {

                            fragment.showEmptyMessage(fragment.getString(R.string.no_category_store));

                        }

                    }

                }

                // Runs whenever no web URL was taken, including for a subcategory.
                if (!fragment.urlLoaded) {

                    if(!fragment.isSubcategory) {

                        if (configModel.object2 != null)
                            fragment.layoutModels = (ArrayList) configModel.object2;

                        if (configModel.object1 != null) {

                            fragment.categoryConfig = (CategoryConfigModel) configModel.object1;

                        }

                    }

                    /**
                     * App is configured to open categories natively
                     */
                    fragment.showCategoryLayout(fragment.showItems, fragment.layoutId);

                }

            }

        } catch (Exception e) {
            // Reported under the app's id.
            new ErrorReportTask(fragment.activity, e, AppState.appInfo.getApp_id(), "", CategoryConfigObserver.class.getSimpleName()).execute();
        }

    }
}
