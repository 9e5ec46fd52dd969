package plobalapps.android.baselib.model;

import org.json.JSONObject;

/**
 * The product-list (PLP) settings, one JSON block each: the grid (its "layout_id"), and whether
 * the discount percentage, the original price and the price are shown ("show").
 */
public class ProductListingConfig {

    public JSONObject gridConfigJsonObject;
    public JSONObject percentageConfigJsonObject;
    public JSONObject originalPriceConfigJsonObject;
    public JSONObject priceConfigJsonObject;
    /** Whether a category's product list also offers its sibling categories. */
    private boolean is_Subcategories_on_plp;

    public boolean isIs_Subcategories_on_plp() {
        return is_Subcategories_on_plp;
    }
}
