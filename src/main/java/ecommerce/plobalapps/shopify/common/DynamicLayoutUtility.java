package ecommerce.plobalapps.shopify.common;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * Builds the blocks of a category page from the category tree ({id, title, image, items: [...]},
 * as Shopify_Category_Handler and the category_tab config give it): one LayoutModel per category,
 * carrying its CategoryModel with the sub-categories and one banner with the category's image.
 */
public class DynamicLayoutUtility {

    /** The type of the blocks and banners this utility makes. */
    private static final String TYPE_CATEGORY = "category";

    private static DynamicLayoutUtility instance;

    private DynamicLayoutUtility() {
    }

    public static synchronized DynamicLayoutUtility getInstance() {
        if (instance == null) {
            instance = new DynamicLayoutUtility();
        }
        return instance;
    }

    /** One block per category of items, in their order; parentId is the categories' parent. */
    public ArrayList<LayoutModel> getCategoryElementsList(Context context, JSONArray items, String parentId) {
        ArrayList<LayoutModel> layouts = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            CategoryModel category = category(item, parentId, i);
            category.getSubCategorieLayoutModels().addAll(
                    getCategoryElementsList(context, item.optJSONArray("items"), category.getCategory_id()));
            for (LayoutModel sub : category.getSubCategorieLayoutModels()) {
                category.getSubCategories().add(sub.getCategoryModel());
            }

            BannerModel banner = new BannerModel();
            banner.setBanner_id(category.getCategory_id());
            banner.setBanner_name(category.getCategory_name());
            banner.setBanner_url(item.optString("image"));
            banner.setType_of_banner(TYPE_CATEGORY);
            banner.setCategoryModel(category);

            LayoutModel layout = new LayoutModel();
            layout.setId(category.getCategory_id());
            layout.setName(category.getCategory_name());
            layout.setType(TYPE_CATEGORY);
            layout.setPosition(i);
            layout.setCategoryModel(category);
            layout.getList().add(banner);
            layouts.add(layout);
        }
        return layouts;
    }

    private static CategoryModel category(JSONObject item, String parentId, int position) {
        CategoryModel category = new CategoryModel();
        category.setCategory_id(item.optString("id"));
        category.setCategory_name(item.optString("title"));
        category.setParent_id(parentId);
        category.setCategoryType(TYPE_CATEGORY);
        category.setPosition(position);
        category.setIsAvailable(true);
        return category;
    }
}
