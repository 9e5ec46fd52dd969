/*
 * Captures the generic type ArrayList<CategoryModel> so Gson can deserialize JSON into a typed
 * list despite erasure.
 */
package garnevel.android.app.checkout;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CategoryModel;

class CategoryListTypeToken extends TypeToken<ArrayList<CategoryModel>> {
    final CategoryListFragment outer;

    CategoryListTypeToken(CategoryListFragment categoryListFragment) {
        this.outer = categoryListFragment;
    }
}
