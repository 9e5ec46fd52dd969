/*
 * Applies a store config to the category list while the fragment is attached. For a top-level list
 * it takes the layout id from object3. If object4 holds a JSON object with a url, it starts a
 * remote category fetch and returns. Otherwise it copies layout models and category config from
 * object2 and object1 and draws the layout. Any exception goes to ErrorReportTask, while errors
 * from the stream itself are ignored.
 */
package garnevel.android.app.checkout;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.ConfigModel;

class CategoryStoreObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
   final CategoryListFragment fragment;

   CategoryStoreObserver(CategoryListFragment fragment) {
      super();
      this.fragment = fragment;
   }

   public void onNext(ConfigModel storeConfig) {
      try {
         if (this.fragment.isAdded()) {
            if (!this.fragment.isSubcategory) {
               if (storeConfig.object3 != null) {
                  this.fragment.layoutId = (String)storeConfig.object3;
               }

               if (storeConfig.object4 != null) {
                  JSONObject banner = (JSONObject)storeConfig.object4;
                  // hasMore turns true before the url check, so an object without a url shows the
                  // empty message and also skips the drawing block below.
                  this.fragment.hasMore = true;
                  if (!banner.isNull("url")) {
                     this.fragment.fetchCategories(banner.getString("url"), this.fragment.layoutId);
                     if (storeConfig.object1 != null) {
                        this.fragment.categoryConfig = (CategoryConfigModel)storeConfig.object1;
                     }

                     // Returning here leaves drawing to the fetch just started.
                     return;
                  }

                  this.fragment.showEmptyMessage(this.fragment.getString(R.string.no_category_store));
               }
            }

            // A subcategory list skips the copies and draws with the models and config it already
            // holds.
            if (!this.fragment.hasMore) {
               if (!this.fragment.isSubcategory) {
                  if (storeConfig.object2 != null) {
                     this.fragment.layoutModels = (ArrayList)storeConfig.object2;
                  }

                  if (storeConfig.object1 != null) {
                     this.fragment.categoryConfig = (CategoryConfigModel)storeConfig.object1;
                  }
               }

               this.fragment.showCategoryLayout(this.fragment.showItems, this.fragment.layoutId);
            }
         }
      } catch (Exception e) {
         // Reported under the app's id.
         (new ErrorReportTask(this.fragment.activity, e, AppState.appInfo.getApp_id(), "", CategoryStoreObserver.class.getSimpleName())).execute();
      }

   }

   /**
    * Stream errors are dropped; the list keeps whatever it already shows.
    */
   public void onError(Throwable e) {
   }

   public void onComplete() {
   }
}
