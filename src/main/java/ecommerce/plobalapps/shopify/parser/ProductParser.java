package ecommerce.plobalapps.shopify.parser;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.Variant;

/**
 * Turns the store's product JSON (id, handle, title, product_type, options [{name, values}], images [{id,
 * src, for a video also media_type and video_url}], variants [{id, title, price, compare_at_price, inventory_quantity, option1..3}]) into the
 * app's ProductModel with its ImageInfo, ProductOptions and Variant lists. The one product parser
 * of the store module.
 */
public class ProductParser {

    public ProductParser(Context context) {
    }

    /**
     * The product of the store's JSON. languageNamespace is the maker's translation key; the
     * store's products carry no translations, so it is not read. allDetails marks the model as
     * the full product (true) or a list row (false).
     */
    public ProductModel parseProduct(JSONObject json, String languageNamespace, boolean allDetails) {
        ProductModel product = new ProductModel();
        product.setProduct_id(json.optString("id"));
        product.setTitle(json.optString("title"));
        product.productHandle = json.optString("handle");
        product.product_selected_lang_title = "";
        product.setProduct_type(json.optString("product_type"));
        product.setJsonObject(json.toString());
        product.setIsAllDetailsAvailable(allDetails);
        if (json.has("size_chart")) {
            product.setSize_chart_Json(json.optJSONObject("size_chart").toString());
        }

        JSONArray options = json.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            ProductOptions productOption = new ProductOptions();
            productOption.setName(option.optString("name"));
            productOption.setValues(strings(option.optJSONArray("values")));
            product.getOptionList().add(productOption);
        }

        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            ImageInfo info = new ImageInfo();
            info.setId(image.optString("id"));
            info.setSrc(image.optString("src"));
            info.setOriginalSrc(image.optString("src"));
            // A video medium: src is its preview image; images keep no type.
            if (image.has("video_url")) {
                info.setType(image.optString("media_type", "video"));
                info.setVideoUrl(image.optString("video_url"));
            }
            product.getImageInfoList().add(info);
        }
        if (!product.getImageInfoList().isEmpty()) {
            product.setImageInfo(product.getImageInfoList().get(0));
        }

        boolean anyAvailable = false;
        JSONArray variants = json.optJSONArray("variants");
        for (int i = 0; variants != null && i < variants.length(); i++) {
            Variant variant = parseVariant(variants.optJSONObject(i), i);
            product.getVariantList().add(variant);
            anyAvailable = anyAvailable || !variant.isQuantityCheck() || variant.getQuantity() > 0;
        }
        product.setOutOfStock(!anyAvailable);
        return product;
    }

    /**
     * One variant. Its option list holds one entry per option value (option1, option2, option3),
     * named by the value, as the option pickers compare them. A compare_at_price above the price
     * gives the original price and the discount in percent.
     */
    private Variant parseVariant(JSONObject json, int position) {
        Variant variant = new Variant();
        variant.setVariants_Id(json.optString("id"));
        variant.setTitle(json.optString("title"));
        variant.setPosition(position);
        float price = amount(json, "price");
        float compareAt = amount(json, "compare_at_price");
        variant.setPrice(price);
        variant.setOriginal_price(compareAt);
        variant.setTotal_discount(compareAt > price ? (compareAt - price) * 100f / compareAt : 0f);
        variant.setQuantityCheck(json.has("inventory_quantity"));
        variant.setQuantity(json.optInt("inventory_quantity"));
        for (int n = 1; n <= 3; n++) {
            String value = json.isNull("option" + n) ? "" : json.optString("option" + n);
            if (!value.isEmpty()) {
                ProductOptions option = new ProductOptions();
                option.setName(value);
                variant.getOptionList().add(option);
            }
        }
        return variant;
    }

    /** A price given as text ("59.00"); 0 when missing or null. */
    private static float amount(JSONObject json, String key) {
        if (json.isNull(key)) {
            return 0f;
        }
        try {
            return Float.parseFloat(json.optString(key));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
