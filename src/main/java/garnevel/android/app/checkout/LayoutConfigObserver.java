/*
 * Turns a layout config into category layout models and draws them while the fragment is attached.
 * object2 holds a JSON array of categories. A top-level list with a path picks one category by the
 * first numeric path segment and also sets the toolbar title. A list without a path, or a
 * subcategory list, converts the whole array. A layout id equal to category_3 ignoring case is
 * drawn with the resource's exact text, and a stream error shows the empty-store message.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.DynamicLayoutUtility;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ConfigModel;

class LayoutConfigObserver implements io.reactivex.Observer<ConfigModel> {
   final CategoryListFragment fragment;
   final String layoutId;

   LayoutConfigObserver(CategoryListFragment fragment, String layoutId) {
      this.fragment = fragment;
      this.layoutId = layoutId;
   }

   /**
    * The Disposable is not kept, so this observer cannot cancel itself.
    */
   public void onSubscribe(io.reactivex.disposables.Disposable d) {
   }

   public void onNext(ConfigModel storeConfig) {
      if (this.fragment.isAdded()) {
         // A null array draws nothing and shows no message.
         if (storeConfig.object2 != null) {
            JSONArray items = (JSONArray)storeConfig.object2;
            DynamicLayoutUtility dynamicLayoutObj = DynamicLayoutUtility.getInstance();
            if (!this.fragment.isSubcategory) {
               if (!TextUtils.isEmpty(this.fragment.path)) {
                  // For "shop/2/7" the parts are "shop", "2" and "7"; the loop starts at 1, so the
                  // first part is skipped and category 2 is used.
                  String[] parts = this.fragment.path.split("/");

                  for(int j = 1; j < parts.length; ++j) {
                     if (parts[j].matches("[0-9]+") && items != null && items.length() > 0) {
                        // A parse or JSON failure is swallowed before the break, so the loop tries
                        // the next numeric segment; a digit string too large for int fails the
                        // same way.
                        try {
                           int subCategoryInd = Integer.parseInt(parts[j]);
                           // An index past the array draws nothing, but the break below still ends
                           // the search.
                           if (subCategoryInd < items.length()) {
                              JSONArray array = items.getJSONObject(subCategoryInd).getJSONArray("items");
                              // An empty items array keeps the previous layoutModels yet still
                              // sets the title and draws.
                              if (array.length() > 0) {
                                 this.fragment.layoutModels = dynamicLayoutObj.getCategoryElementsList(this.fragment.activity, array, "-1");
                              }

                              this.fragment.mainMenu.setToolbarTitle("", items.getJSONObject(subCategoryInd).getString("title"));
                              // An id differing from the resource only in case is drawn with the
                              // resource's exact text.
                              if (!TextUtils.isEmpty(this.layoutId) && this.layoutId.equalsIgnoreCase(this.fragment.activity.getString(R.string.layout_id_category_3))) {
                                 this.fragment.showCategoryLayout(this.fragment.showItems, this.fragment.getString(R.string.layout_id_category_3));
                              } else {
                                 this.fragment.showCategoryLayout(this.fragment.showItems, this.layoutId);
                              }
                           }
                           // only the first numeric path segment is used
                           break;
                        } catch (Exception e) {
                        }
                     }
                  }
               } else {
                  this.fragment.layoutModels = dynamicLayoutObj.getCategoryElementsList(this.fragment.activity, items, "-1");
                  if (!TextUtils.isEmpty(this.layoutId) && this.layoutId.equalsIgnoreCase(this.fragment.activity.getString(R.string.layout_id_category_3))) {
                     this.fragment.showCategoryLayout(this.fragment.showItems, this.fragment.getString(R.string.layout_id_category_3));
                  } else {
                     this.fragment.showCategoryLayout(this.fragment.showItems, this.layoutId);
                  }
               }
            } else {
               this.fragment.layoutModels = dynamicLayoutObj.getCategoryElementsList(this.fragment.activity, items, "-1");
               if (!TextUtils.isEmpty(this.layoutId) && this.layoutId.equalsIgnoreCase(this.fragment.activity.getString(R.string.layout_id_category_3))) {
                  this.fragment.showCategoryLayout(this.fragment.showItems, this.fragment.getString(R.string.layout_id_category_3));
               } else {
                  this.fragment.showCategoryLayout(this.fragment.showItems, this.layoutId);
               }
            }
         }
      }

   }

   /**
    * Shown only while attached, since getString needs an attached fragment.
    */
   public void onError(Throwable e) {
      if (this.fragment.isAdded()) {
         this.fragment.showEmptyMessage(this.fragment.getString(R.string.no_category_store));
      }

   }

   public void onComplete() {
   }
}
