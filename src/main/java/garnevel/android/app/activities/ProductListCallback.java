package garnevel.android.app.activities;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.api.callback.ResponseCallback4;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductModel;

// The four-argument callback is ResponseCallback4: Java gives one interface name one arity, and
// ResponseCallback<T> is the one-argument form.
class ProductListCallback implements ResponseCallback4<ArrayList<ProductModel>, String, Boolean, ConfigModel> {
    final ProductActivity activity;
    ProductListCallback(ProductActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onResponse(ArrayList<ProductModel> productModels, String errorMessage, Boolean reachedEnd, ConfigModel configModel) {
        try {
            // A false reachedEnd is passed on as more pages to come; a null reachedEnd throws on
            // unboxing and is caught, so the list is not updated.
            boolean hasMore = !reachedEnd;
            String keywords = "";
            // Only a non-null but blank search text is replaced by object2; otherwise keywords
            // stay empty.
            if (activity.searchText != null && TextUtils.isEmpty(activity.searchText.trim()) && configModel.object2 != null) {
                activity.searchText = String.valueOf(configModel.object2);
                keywords = activity.searchText;
            }
            // Only show the response if it belongs to the current collection
            boolean collectionValidation = false;
            // A null object1 accepts the response for any collection.
            if (configModel.object1 != null) {
                if (String.valueOf(configModel.object1).equals(activity.collectionId))
                    collectionValidation = true;
            } else collectionValidation = true;
            // Filters are overwritten even when the response is then dropped.
            if (configModel.object3 != null)
                activity.appliedFilters = (ArrayList) configModel.object3;
            else activity.appliedFilters = null;
            if (collectionValidation)
                activity.updateProductList(true,keywords,productModels,hasMore,errorMessage);
        } catch (Exception e) {
            try{e.printStackTrace();}catch (Exception e1){e1.printStackTrace();}
        }
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            // On failure the list is updated with the no-products message and no products.
            activity.updateProductList(false, activity.getString(R.string.no_prod_for_category), null, false,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
