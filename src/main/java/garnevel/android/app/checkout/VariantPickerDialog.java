package garnevel.android.app.checkout;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.codeforvictory.android.superimageview.SuperImageView;
import com.codeforvictory.android.superimageview.crop.CroppedImage;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.ImageUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.binding.VariantPickerBinding;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AppSettings;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.customView.FlowLayout;
import plobalapps.android.baselib.listener.VariantCallback;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.Variant;

import ru.truba.touchgallery.CenterCropTransformation;

/**
 * Bottom sheet for choosing a product's option values. It keeps selectedOptions and variantIndex
 * in step and shows the chosen variant's price, discount and option summary.
 */
public class VariantPickerDialog extends BaseBottomSheetFragment {

    VariantPickerBinding binding;
    ProductModel product = null;
    public boolean showOutOfStock;
    /**
     * A variantIndex of -1 means no variant matches the selection. It starts at 0, so
     * setupDefaultVariant passes its first check whenever the product has a variant.
     */
    int quantity = 1, variantIndex = 0, selectedIndex = 0;
    ArrayList<ProductOptions> optionList;
    /**
     * Parallel to optionList, with one entry per option; "" means no value is chosen for that
     * option yet.
     */
    String[] selectedOptions;
    Variant selectedVariant = null;
    String optionLabel = "";
    int selectedTextColor;
    /** Ends each option value when values are joined for matching. */
    private static final String OPTION_SEPARATOR = "\u0000";
    /**
     * When styleConfig is null, every option is drawn as a plain row of text chips. imageConfig is
     * read only for swatches whose image_source is custom_image.
     */
    JSONObject styleConfig, imageConfig;
    private HashMap<String, JSONArray> optionStyles;
    private HashMap<String, JSONObject> styleMap;
    private AnalyticsConfig priceFormatter;
    VariantCallback callback;
    AppDetailsBuilder optionResolver;
    /**
     * Set from setupDefaultVariant until the first renderOptions, so that render keeps the
     * stock-based default instead of recomputing variantIndex.
     */
    private boolean needsVariantSync;
    private JSONObject currentStyle = null;
    private AppSettings appSettings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity has to implement VariantCallback; any other activity makes this cast
        // throw ClassCastException.
        callback = (VariantCallback) activity;
        binding = DataBindingUtil.inflate(inflater, R.layout.variant_picker, container, false);
        optionResolver = AppDetailsBuilder.getInstance();
        appSettings = AppSettings.getInstance();
        optionStyles = new HashMap<>();
        styleMap = new HashMap<>();
        priceFormatter = AnalyticsConfig.getInstance(activity);
        getDialog().getWindow().setWindowAnimations(R.style.AppTheme_SlideAnimation);
        // Set once here, so every price later written to txtOriginalPrice is shown struck through.
        binding.txtOriginalPrice.setPaintFlags(binding.txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Bundle bundle = getArguments();
        selectedTextColor = getResources().getColor(R.color.variant_option_selected_text_color);
        if (bundle != null) {
            // The product comes from the "TAG" argument, and showOutOfStock stays false when its
            // argument is absent.
            if (bundle.containsKey("TAG"))
                product = bundle.getParcelable("TAG");
            if (bundle.containsKey(getString(R.string.json_key_show_out_of_stock_products))) {
                showOutOfStock = bundle.getBoolean(getString(R.string.json_key_show_out_of_stock_products));
            }
        }
        // Titles may carry HTML markup, so they go through Html.fromHtml; an empty title clears
        // the view.
        if (!TextUtils.isEmpty(product.getTitle()))
            binding.txtProductTitle.setText(Html.fromHtml(product.getTitle()));
        else
            binding.txtProductTitle.setText("");
        binding.btnViewDetails.setOnClickListener(new ProductDetailsClickListener(this));

        binding.btnAddToCart.setOnClickListener(new AddToCartClickListener(this));

        sendAnalyticsRequest();
        // Runs after the arguments are read, because both the product and showOutOfStock decide
        // which variant is picked.
        setupDefaultVariant();
        return binding.getRoot();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void sendAnalyticsRequest() {
        JSONObject requestBody = new JSONObject();
        // The request body is an empty JSON object, and the response goes to a
        // ConfigResponseCallback that holds this dialog.
        new GetConfigHandler(activity, getString(R.string.tag_analytics_pdp), requestBody).sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigResponseCallback(this));
    }

    /**
     * Stores the index of the variant matching the selected options in variantIndex.
     * Returns the index of the first empty option when no variant matches it, else -1.
     */
    final int findMatchingVariantIndex() {
        // Reset first, so variantIndex is left at -1 when no variant matches or when dependent
        // options are off.
        variantIndex = -1;
        if (AppState.storeConfig.is_dependant_product_options()) {
            // Option values are joined, each followed by OPTION_SEPARATOR, and compared ignoring
            // case. For example, selectedOptions ["Red", "M"] matches a variant whose option names
            // are "red" and "m", while ("AB", "C") no longer matches ("A", "BC").
            String compareText = "";

            for (int i = 0; i < selectedOptions.length; i++) {
                // The first unchosen option ends the scan. The prefix built so far must then equal
                // a whole variant title, so ["Red", ""] matches only a variant whose single option
                // is "Red".
                if (TextUtils.isEmpty(selectedOptions[i])) {
                    ArrayList<Variant> variantList = product.getVariantList();
                    for (int j = 0; j < variantList.size(); j++) {
                        ArrayList<ProductOptions> opList = variantList.get(j).getOptionList();
                        String optionTitle = "";
                        for (int k = 0; k < opList.size(); k++) {
                            optionTitle += opList.get(k).getName() + OPTION_SEPARATOR;
                        }
                        if (compareText.equalsIgnoreCase(optionTitle)) {
                            variantIndex = j;
                            return -1;
                        }
                    }
                    // Index of the first unchosen option, returned only when the prefix matched no
                    // variant; variantIndex stays -1.
                    return i;
                }

                compareText += selectedOptions[i] + OPTION_SEPARATOR;
            }

            // Reached only when every option has a value. The first variant whose joined names
            // equal the full selection wins, so equal variants after it are never chosen.
            ArrayList<Variant> variantList = product.getVariantList();
            for (int i = 0; i < variantList.size(); i++) {
                ArrayList<ProductOptions> opList = variantList.get(i).getOptionList();
                String optionTitle = "";
                for (int j = 0; j < opList.size(); j++) {
                    optionTitle += opList.get(j).getName() + OPTION_SEPARATOR;
                }
                if (compareText.equalsIgnoreCase(optionTitle)) {
                    variantIndex = i;
                    return -1;
                }
            }
        }

        return -1;
    }

    // keeps only the values of the first option that have a variant in stock
    final void filterAvailableValues() {
        // A null or empty variant list leaves the option values as they are.
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            // Only the first option is filtered, and its value list is replaced through setValues
            // on the product's own option object.
            ProductOptions firstOption = product.getOptionList().get(0);
            ArrayList<String> values = firstOption.getValues();
            ArrayList<String> availableValues = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                String currentValue = values.get(i);
                ArrayList<Variant> vrntList = product.getVariantList();
                ArrayList<Variant> newList = new ArrayList<>();
                for (int j = 0; j < vrntList.size(); j++) {
                    Variant v = vrntList.get(j);
                    ArrayList<ProductOptions> opList = v.getOptionList();
                    // A variant counts for a value when its first option name equals the value,
                    // ignoring case. Variants with no options are skipped.
                    if (opList.size() > 0 && currentValue.equalsIgnoreCase(opList.get(0).getName())) {
                        // Variants that don't track quantity always count. Tracked ones need at
                        // least 1 in stock.
                        boolean hasQuantity = !v.isQuantityCheck() || v.getQuantity() >= 1;
                        if (hasQuantity) {
                            newList.add(vrntList.get(j));
                        }
                    }

                }
                // A value is kept if at least one variant qualifies. For example, "Blue" with two
                // variants at quantity 0 is dropped, and "Red" with one variant at quantity 3 is
                // kept.
                if (newList.size() > 0) {
                    availableValues.add(values.get(i));
                }
            }
            // Kept values keep their original order. With no qualifying value, the first option
            // ends up with an empty list.
            firstOption.setValues(availableValues);
        }
    }


    private void setupDefaultVariant() {

        optionList = product.getOptionList();
        if (optionList != null) {
            // Every slot starts as "", so matching and joining never see null. Without an option
            // list, selectedOptions stays null.
            selectedOptions = new String[optionList.size()];
            Arrays.fill(selectedOptions, "");

        }
        needsVariantSync = true;
        // variantIndex is still 0 here, so this passes only when the product has at least one
        // variant. Otherwise selectedVariant stays null and nothing is preselected.
        if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex)
            variantIndex = 0;
        else
            return;

        // pick the first variant in stock unless out of stock variants are shown
        if (!showOutOfStock) {
            // Takes the first variant that either doesn't track quantity or has a quantity of 1 or
            // more. If every variant is out of stock, the loop ends with variantIndex still 0, so
            // the first variant is used anyway.
            for (int i = 0; i < product.getVariantList().size(); i++) {
                Variant v = product.getVariantList().get(i);
                if (v.isQuantityCheck()) {
                    if (v.getQuantity() < 1)
                        continue;
                    variantIndex = i;
                    break;
                }
                variantIndex = i;
                break;
            }
        }

        // With showOutOfStock set, the first variant is taken regardless of stock.
        selectedVariant = product.getVariantList().get(variantIndex);

        // Fills selectedOptions from the chosen variant, so its values are drawn as selected.
        syncSelectedOptions();


    }

    private void syncSelectedOptions() {
        // Any exception is swallowed, including a null selectedOptions when the product has no
        // option list, and entries already written stay as they are.
        try {
            if (selectedVariant != null) {
                ArrayList<ProductOptions> opList = selectedVariant.getOptionList();
                for (int i = 0; i < opList.size(); i++) {
                    String optionName = opList.get(i).getName();
                    // Option names beyond the product's option count are dropped.
                    if (selectedOptions.length > i)
                        selectedOptions[i] = optionName;
                }
            }
        } catch (Exception e) {
        }


    }

    /**
     * Updates the price, discount and option views for the selected variant.
     */
    private void updatePriceViews() {
        // selectedVariant is always re-derived from variantIndex. An index of -1 or one past the
        // list end clears it, and the price views keep their previous text.
        if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex)
            selectedVariant = product.getVariantList().get(variantIndex);
        else
            selectedVariant = null;

        if (selectedVariant != null) {
            // price_1 is the original price, shown struck through; price is the current one.
            float price_1 = selectedVariant.getOriginal_price();
            float price = selectedVariant.getPrice();
            binding.txtPrice.setText(priceFormatter.formatDisplayPrice(String.valueOf(price)));
            String variant_options = "";
            ArrayList<ProductOptions> opList = selectedVariant.getOptionList();
            if (opList != null) {
                for (int i = 0; i < opList.size(); i++) {
                    String optionName = opList.get(i).getName();
                    // Options whose name contains the default title value are left out of the
                    // summary. The others are joined with " | ", as in "Red | M".
                    if (!optionName.contains(getResources().getString(R.string.default_title_value))) {
                        variant_options += optionName;
                        if (i < opList.size() - 1)
                            variant_options += " | ";
                    }
                }
            }
            float total_discount = selectedVariant.getTotal_discount();
            // An original price of 0 or less hides the struck-through price.
            if (price_1 > 0) {
                binding.txtOriginalPrice.setText(priceFormatter.formatDisplayPrice(String.valueOf(price_1)));
                binding.txtOriginalPrice.setVisibility(View.VISIBLE);
            } else
                binding.txtOriginalPrice.setVisibility(View.GONE);

            if (total_discount > 0) {

                // The discount goes through formatPriceFloor rather than formatDisplayPrice and is
                // placed into the offer_text format string.
                String offerText = priceFormatter.formatPriceFloor(String.valueOf(total_discount));
                binding.txtOffer.setVisibility(View.VISIBLE);
                binding.txtOffer.setText(String.format(getString(R.string.offer_text), offerText));

            } else {
                binding.txtOffer.setVisibility(View.GONE);
                binding.txtOffer.setVisibility(View.GONE);
            }
            // Names may contain HTML markup. An empty summary hides the view.
            if (!TextUtils.isEmpty(variant_options)) {
                binding.txtVariantOptions.setVisibility(View.VISIBLE);
                binding.txtVariantOptions.setText(Html.fromHtml(variant_options));
            } else
                binding.txtVariantOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the option selectors and refreshes the selected variant.
     * Without a style config the options are rendered from index i on.
     */
    void renderOptions(int i) {
        // Every option title is this prefix followed by the option name.
        String italicBellow = getString(R.string.select_varient) + " ";

        // With dependent options, the list comes from optionResolver and is built from the current
        // selectedOptions and showOutOfStock. Otherwise the product's own options are used.
        // Positions in this list index selectedOptions below.
        ArrayList<ProductOptions> optionList
                = AppState.storeConfig.is_dependant_product_options() ? optionResolver.getDependentOptions(product, this.optionList, selectedOptions, showOutOfStock) : this.optionList;
        boolean isDisplayOptions = true;
        JSONArray hidelist = null;
        JSONObject pageConfig = AppState.productPageConfig;

        // Options named in option_list are hidden only when variant_options_display_type is
        // hide_listed_options. A missing or malformed key leaves hidelist null, and every option
        // is shown.
        if (pageConfig != null) {
            try {
                String variant_options_display_type = pageConfig.getString("variant_options_display_type");
                if (variant_options_display_type.equals("hide_listed_options")) {
                    if (!AppState.productPageConfig.isNull("option_list")) {
                        hidelist = AppState.productPageConfig.getJSONArray("option_list");
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        // A single option holding the default title value marks a product without real options.
        // Its selectors are not drawn, but the price views still update.
        if (optionList != null && optionList.size() == 1 && optionList.get(0).getValues().contains(getString(R.string.default_title_value)))
            isDisplayOptions = false;
        if (isDisplayOptions && optionList != null && optionList.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            ArrayList<Integer> removeIndices = new ArrayList<>();
            binding.optionsContainer.setVisibility(View.VISIBLE);
            if (styleConfig != null) {
                try {
                    // Cleared first, so each call replaces the rendered options instead of
                    // appending another copy.
                    binding.optionsContainer.removeAllViews();
                    // keep the style config values in the style maps
                    JSONObject style_config = styleConfig.getJSONObject("styles");
                    JSONArray option_styles = styleConfig.getJSONArray("option_styles");
                    styleMap.put("styles", style_config);
                    optionStyles.put("option_styles", option_styles);
                    // styles, option_styles and default are required, and a missing one skips
                    // rendering of all options. shop_id is optional and defaults to "".
                    String def_style = styleConfig.getString("default");
                    String shop_id = "";
                    if (styleConfig.has("shop_id")) {
                        shop_id = styleConfig.getString("shop_id");
                    }
                    // e indexes both optionList and selectedOptions.
                    for (int e = 0; e < optionList.size(); e++) {
                        boolean isFound = false;

                        ProductOptions option = optionList.get(e);

                        ArrayList<ProductOptions> renderedOptions = new ArrayList<>();
                        // Options with no values get no row at all.
                        if (option.getValues().size() > 0) {
                            View convertView_new = inflater.inflate(R.layout.option_item, null);

                            RelativeLayout rlVariantContainer = convertView_new.findViewById(R.id.rl_variant_item);
                            ImageView helpImg = convertView_new.findViewById(R.id.img_view_help_side_volume);
                            helpImg.setVisibility(View.GONE);
                            View divider = convertView_new.findViewById(R.id.v_border);
                            divider.setVisibility(View.GONE);

                            FlowLayout group = (FlowLayout) convertView_new.findViewById(R.id.box_view);

                            ViewGroup.LayoutParams groups_params = group.getLayoutParams();
                            int margin_start = (int) getResources().getDimension(R.dimen.text_normal);
                            ((RelativeLayout.LayoutParams) groups_params).setMarginStart(margin_start);

                            HorizontalScrollView scrollView = (HorizontalScrollView) convertView_new.findViewById(R.id.scroll_view);
                            LinearLayout container = (LinearLayout) convertView_new.findViewById(R.id.scroll_view_child);
                            ViewGroup.LayoutParams scrollView_params = scrollView.getLayoutParams();
                            int scrollView_margin_start = (int) getResources().getDimension(R.dimen.text_normal);
                            ((RelativeLayout.LayoutParams) scrollView_params).setMarginStart(scrollView_margin_start);
                            ArrayList<String> values = option.getValues();
                            String opName = option.getName();
                            //hide options
                            if (hidelist != null && hidelist.length() > 0) {
                                try {
                                    for (int x = 0; x < hidelist.length(); x++) {
                                        if (opName.equals(hidelist.getString(x))) {
                                            // a hidden option gets its first value selected
                                            selectedOptions[e] = values.get(0);
                                            // The hidden option gets no row, but its first value
                                            // still takes part in variant matching.
                                            isFound = true;
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            if (!isFound) {
                                renderedOptions.add(option);

                                String selected_style = "";
                                String image_source = "";

                                //to maintain the styling for all options, including text options
                                JSONObject style = styleMap.get("styles");
                                //compare optionName by getting the first key of the option styles
                                if (optionStyles != null && optionStyles.size() > 0) {
                                    // optionStyles only ever holds the key "option_styles", so
                                    // this first key is always that one.
                                    String key = optionStyles.entrySet().iterator().next().getKey().toString();
                                    JSONArray styleList = optionStyles.get(key);

                                    //checking for option name matches with json array obj. name to get its corresponding 'style' value.
                                    for (int k = 0; k < styleList.length(); k++) {
                                        // A style name that has no array under styles throws,
                                        // which stops rendering of this option and all later ones.
                                        JSONObject option_style = styleList.getJSONObject(k);
                                        if (option_style.getString("name").equalsIgnoreCase(opName)) {
                                            selected_style = styleList.getJSONObject(k).getString("style");
                                            if (option_style.has("image_source")) {
                                                image_source = option_style.getString("image_source");
                                            } else {
                                                image_source = "";
                                            }
                                            //find style with matching option name and select the first style rendition to the pdp.
                                            if (selected_style.equals("default")) {
                                                currentStyle = style.getJSONArray(def_style).getJSONObject(0);
                                                selected_style = def_style;
                                            } else {
                                                currentStyle = style.getJSONArray(selected_style).getJSONObject(0);
                                            }
                                            break;
                                        }
                                    }

                                    //if still the option name does not match then use the default style as 'selected_style':
                                    try {
                                        // Fallback for options with no entry in option_styles. If
                                        // the default style is missing too, selected_style stays
                                        // "" and the option is drawn with its title only.
                                        if (TextUtils.isEmpty(selected_style) && styleMap != null && styleMap.containsKey("styles")) {
                                            currentStyle = styleMap.get("styles").getJSONArray(def_style).getJSONObject(0);
                                            selected_style = def_style;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }

                                // Translations apply only when a language namespace is selected.
                                // Translated values are used only when there is one per original
                                // value, so index k still lines up.
                                if (AppState.LanguageState.isEnabled && AppState.storeConfig.getSelectedLanguage() != null && !TextUtils.isEmpty(AppState.storeConfig.getSelectedLanguage().getLanguage_namespace())) {
                                    ArrayList<String> translated_val = option.getTranslated_values();
                                    if (translated_val != null && translated_val.size() == values.size()) {
                                        values = translated_val;
                                    }
                                    if (!TextUtils.isEmpty(option.getTranslated_name())) {
                                        opName = option.getTranslated_name();
                                    }
                                }

                                TextView textview = convertView_new.findViewById(R.id.option_name);
                                textview.setText(String.format("%s%s", italicBellow, opName));
                                String selectedOption = selectedOptions[e];

                                // Any other style, including "", matches no case. The option row
                                // is then added with its title but without value views.
                                switch (selected_style) {
                                    // button and drop_down render the same way: a horizontal
                                    // scroll row of text chips, with the flow layout hidden.
                                    case "button":
                                    case "drop_down":
                                        scrollView.setVisibility(View.VISIBLE);
                                        group.setVisibility(View.GONE);

                                        for (int k = 0; k < values.size(); k++) {
                                            View flowConvertView = inflater.inflate(R.layout.square_box_base_layout_cloned, null);
                                            TextView text_value = flowConvertView.findViewById(R.id.square_text_view);

                                            String value = values.get(k);

                                            // An empty value shows a single space, so the chip
                                            // still holds one character of text. It is set before
                                            // the text style, which capitalize applies to it.
                                            if (!TextUtils.isEmpty(value)) {
                                                text_value.setText(Html.fromHtml(value));
                                            } else
                                                text_value.setText(" ");

                                            if (this.currentStyle.has("text")) {
                                                String selected_text = this.currentStyle.getString("text");
                                                switch (selected_text) {
                                                    case "lowercase":
                                                        text_value.setAllCaps(false);
                                                        break;
                                                    case "uppercase":
                                                        text_value.setAllCaps(true);
                                                        break;
                                                    case "capitalize":
                                                        String ct = priceFormatter.toTitleCase(text_value.getText().toString());
                                                        text_value.setText(ct);
                                                        break;
                                                }
                                            }

                                            // An exact, case-sensitive match against the stored
                                            // selection marks the chip as selected.
                                            if (value.equals(selectedOption)) {
                                                flowConvertView.setBackground(getResources().getDrawable(R.drawable.selected_option_border));
                                                text_value.setTextColor(selectedTextColor);
                                            }

                                            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                            int h = (int) (getResources().getDimension(R.dimen.padding_major_medium));
                                            int v = (int) (getResources().getDimension(R.dimen.padding_major_medium));
                                            params.rightMargin = h;
                                            params.topMargin = v;

                                            flowConvertView.setLayoutParams(params);
                                            flowConvertView.setTag(value);

                                            LinearLayout layout = container;
                                            View finalConvertView = flowConvertView;
                                            flowConvertView.setOnClickListener(new VariantOptionClickListener(this, e, removeIndices, hidelist, layout, finalConvertView, text_value));
                                            container.setTag(finalConvertView);
                                            container.addView(finalConvertView);

                                        }
                                        break;

                                    case "swatch":
                                        try {
                                            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.swatch_corner_radius);
                                            int borderWidth = getResources().getDimensionPixelSize(R.dimen.padding_xsmall);

                                            for (int k = 0; k < values.size(); k++) {
                                                View convertView = inflater.inflate(R.layout.image_and_text_base_layout, null);
                                                TextView text1 = convertView.findViewById(R.id.image_option_text_tv);
                                                String value = values.get(k);
                                                SuperImageView imageView = convertView.findViewById(R.id.image_option_image);
                                                RelativeLayout layout = convertView.findViewById(R.id.image_option_text_layout);
                                                CardView cardView = convertView.findViewById(R.id.image_option_image_card_view);
                                                ProgressBar imageLoader = convertView.findViewById(R.id.image_option_image_loader);
                                                RelativeLayout outerLayout = convertView.findViewById(R.id.image_relative_layout);
                                                imageLoader.setVisibility(View.VISIBLE);
                                                String border_color = "";
                                                // Missing border_color_selected or
                                                // border_color_unselected keys throw and end the
                                                // swatches of this option. The row is still added
                                                // with the swatches drawn so far.
                                                if (value.equals(selectedOption)) {
                                                    border_color = this.currentStyle.getString("border_color_selected");
                                                } else {
                                                    border_color = this.currentStyle.getString("border_color_unselected");
                                                }

                                                // swatch size from the style's shape and size
                                                String selected_shape = "";
                                                // Width and height stay 0 when shape or size is
                                                // missing or unknown, which sizes the swatch layout
                                                // to 0 by 0.
                                                int width = 0, height = 0;

                                                if (this.currentStyle.has("shape") && this.currentStyle.has("size")) {
                                                    selected_shape = this.currentStyle.getString("shape");
                                                    String size = this.currentStyle.getString("size");

                                                    switch (selected_shape) {
                                                        case "landscape":
                                                            switch (size) {
                                                                case "sm":
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_large_size);
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_small_size);
                                                                    break;
                                                                case "md":
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_landscape_medium_width);
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_landscape_medium_height);
                                                                    break;
                                                                case "lg":
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_rect_size) * 2;
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_rect_size);
                                                                    break;
                                                            }
                                                            break;
                                                        case "portrait":
                                                            switch (size) {
                                                                case "sm":
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_small_size);
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_rect_size);
                                                                    break;
                                                                case "md":
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_rect_size);
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_rect_large_size);
                                                                    break;
                                                                case "lg":
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_rect_large_size);
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_medium_size) * 2;
                                                                    break;
                                                            }
                                                            break;
                                                        case "square":
                                                        // square and circle use equal width and height for
                                                        // each of sm, md and lg.
                                                        case "circle":
                                                            switch (size) {
                                                                case "sm":
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_small_size);
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_small_size);
                                                                    break;
                                                                case "md":
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_medium_size);
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_medium_size);
                                                                    break;
                                                                case "lg":
                                                                    height = (int) getResources().getDimension(R.dimen.swatch_large_size);
                                                                    width = (int) getResources().getDimension(R.dimen.swatch_large_size);
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                }

                                                // The scale is added to the view's current scale.
                                                // "200%" adds 1 (1.0 to 2.0), "300%" adds 2 (1.0 to
                                                // 3.0), and any other value adds 0.
                                                if (this.currentStyle.has("scale")) {
                                                    String selected_scale = this.currentStyle.getString("scale");
                                                    float value_to_increase_multiply = 0.0f;
                                                    switch (selected_scale) {
                                                        case "200%":
                                                            value_to_increase_multiply = 1.0f;
                                                            break;
                                                        case "300%":
                                                            value_to_increase_multiply = 2.0f;
                                                            break;
                                                    }
                                                    float current_x = imageView.getScaleX();
                                                    float current_y = imageView.getScaleY();
                                                    float increased_scale_x = current_x + value_to_increase_multiply;
                                                    float increased_scale_y = current_y + value_to_increase_multiply;
                                                    imageView.setScaleX(increased_scale_x);
                                                    imageView.setScaleY(increased_scale_y);
                                                }

                                                GradientDrawable gd = new GradientDrawable();
                                                GradientDrawable inner_ll_gd = new GradientDrawable();

                                                // Only circle gets oval shapes, including the card
                                                // behind the image; every other shape is a
                                                // rectangle.
                                                if (selected_shape.equals("circle")) {
                                                    gd.setShape(GradientDrawable.OVAL);
                                                    inner_ll_gd.setShape(GradientDrawable.OVAL);
                                                    GradientDrawable cardview_gd = new GradientDrawable();
                                                    cardview_gd.setShape(GradientDrawable.OVAL);
                                                    cardView.setBackground(cardview_gd);
                                                } else {
                                                    gd.setShape(GradientDrawable.RECTANGLE);
                                                    inner_ll_gd.setShape(GradientDrawable.RECTANGLE);
                                                }
                                                // radius and border are required keys. A missing one
                                                // throws and ends this option's swatches.
                                                if (this.currentStyle.getString("radius").equalsIgnoreCase("rounded")) {
                                                    gd.setCornerRadius(cornerRadius);
                                                    inner_ll_gd.setCornerRadius(cornerRadius);
                                                    cardView.setRadius(cornerRadius);
                                                }


                                                // single draws one ring, on the swatch layout only.
                                                if (this.currentStyle.getString("border").equalsIgnoreCase("single")) {
                                                    // border_color holds hex digits without a leading
                                                    // "#", so "#" is added before parsing; "FF0000"
                                                    // becomes "#FF0000". A value that can't be parsed
                                                    // throws and ends the remaining swatches of this
                                                    // option.
                                                    gd.setStroke(borderWidth, Color.parseColor("#" + border_color));
                                                    layout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                                                }
                                                // double draws the same colour twice: once on the
                                                // swatch and once on the outer layout. The outer
                                                // layout's padding is twice the border width, so 4
                                                // px borders give 8 px of outer padding and a 4 px
                                                // gap between the rings.
                                                if (this.currentStyle.getString("border").equalsIgnoreCase("double")) {
                                                    inner_ll_gd.setStroke(borderWidth, Color.parseColor("#" + border_color));
                                                    layout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                                                    gd.setStroke(borderWidth, Color.parseColor("#" + border_color));
                                                    outerLayout.setPadding(borderWidth * 2, borderWidth * 2, borderWidth * 2, borderWidth * 2);
                                                    outerLayout.setBackground(inner_ll_gd);

                                                }

                                                layout.getLayoutParams().height = height;
                                                layout.getLayoutParams().width = width;
                                                layout.setBackground(gd);

                                                String fileUrl = "";
                                                if (!TextUtils.isEmpty(image_source) && image_source.equals("custom_image")) {
                                                    // Custom images come from a template in imageConfig.
                                                    // {store_id} gets shop_id, and the option and value
                                                    // names go through AnalyticsConfig.toCharCodes.
                                                    // opName may be the translated name here.
                                                    fileUrl = imageConfig.getString("custom_swatch_image_url").replace("{store_id}", shop_id).replace("{option_name_ascii}", AnalyticsConfig.toCharCodes(opName)).replace("{variant_name_ascii}", AnalyticsConfig.toCharCodes(value));
                                                } else {
                                                    // selected values of the previous options plus this value
                                                    ArrayList<String> optionValues = new ArrayList<>();
                                                    // Builds the option path up to this option. Earlier
                                                    // positions use their current selection and position
                                                    // e uses this swatch's value. For example, e = 2,
                                                    // selectedOptions ["Red", "M", ...] and value
                                                    // "Cotton" give ["Red", "M", "Cotton"]. For e = 0
                                                    // the path is just [value].
                                                    for (int j = 0; j <= e; j++) {
                                                        if (e == 0)
                                                            optionValues.add(j, value);
                                                        else if (j == e)
                                                            optionValues.add(j, value);
                                                        else
                                                            optionValues.add(j, this.selectedOptions[j]);
                                                    }
                                                    String v = optionResolver.getVariantImageUrl(product, optionValues.toArray(new String[optionValues.size()]));
                                                    // When no image exists for that path, fileUrl stays
                                                    // empty.
                                                    if (!TextUtils.isEmpty(v)) {

                                                        String scale = "";
                                                        String position = "";
                                                        if (this.currentStyle.has("scale")) {
                                                            String current_scale = this.currentStyle.getString("scale");
                                                            switch (current_scale) {
                                                                case "200%":
                                                                    scale = "2x";
                                                                    break;
                                                                case "300%":
                                                                    scale = "3x";
                                                                    break;
                                                            }
                                                        }
                                                        if (this.currentStyle.has("position")) {
                                                            String current_position = this.currentStyle.getString("position");
                                                            switch (current_position) {
                                                                case "top":
                                                                    position = "crop_top";
                                                                    break;
                                                                case "right":
                                                                    position = "crop_right";
                                                                    break;
                                                                case "center":
                                                                    position = "crop_center";
                                                                    break;
                                                                case "left":
                                                                    position = "crop_left";
                                                                    break;
                                                                case "bottom":
                                                                    position = "crop_bottom";
                                                                    break;
                                                            }

                                                        }

                                                        // scale becomes 2x or 3x and position one of the
                                                        // crop_ values; missing or unknown entries stay "".
                                                        // "%40" is the percent-encoding of "@" and is turned
                                                        // back into "@".
                                                        fileUrl = ImageUtility.getSizedImageUrl(v, width, height, position, scale).replaceAll("%40", "@");
                                                    } else
                                                        fileUrl = "";
                                                }

                                                Glide.with(activity)
                                                        .asBitmap()
                                                        .load(fileUrl)
                                                        .placeholder(R.drawable.icon_product_no_image)
                                                        .into(new ProductImageTarget(this, imageLoader, imageView, selected_shape));

                                                // Custom image URLs carry no size or crop, so the
                                                // crop is set on the view instead. top and center
                                                // share one crop type, and a missing or unknown
                                                // position leaves -1.
                                                if (!TextUtils.isEmpty(image_source) && image_source.equals("custom_image")) {
                                                    int imageCropType = -1;
                                                    if (this.currentStyle.has("position")) {
                                                        String current_position = this.currentStyle.getString("position");
                                                        switch (current_position) {
                                                            case "bottom":
                                                                imageCropType = 7;
                                                                break;
                                                            case "left":
                                                                imageCropType = 1;
                                                                break;
                                                            case "right":
                                                                imageCropType = 4;
                                                                break;
                                                            case "top":
                                                            case "center":
                                                                imageCropType = 6;
                                                                break;

                                                        }

                                                    }
                                                    // Throws when the image view has no CroppedImage
                                                    // feature. Like every error in this loop, that ends
                                                    // the remaining swatches of this option.
                                                    Objects.requireNonNull(imageView.getFeature(CroppedImage.class)).setCropType(imageCropType);
                                                    imageView.invalidate();
                                                }
                                                if (!TextUtils.isEmpty(value)) {
                                                    text1.setText(Html.fromHtml(value));
                                                } else
                                                    text1.setText(" ");
                                                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                                int h = (int) (getResources().getDimension(R.dimen.padding_major));
                                                int v = (int) (getResources().getDimension(R.dimen.padding_major_medium));
                                                params.rightMargin = h;
                                                params.topMargin = v;
                                                convertView.setLayoutParams(params);
                                                convertView.setTag(value);
                                                // Swatch taps use VariantOptionClickListener2, which
                                                // is given no removeIndices list, unlike the text
                                                // chips.
                                                convertView.setOnClickListener(new VariantOptionClickListener2(this, e, hidelist));
                                                group.addView(convertView);
                                            }
                                        } catch (Exception ex) {
                                            // The option row is still added below, with the
                                            // swatches created before the failure.
                                            ex.printStackTrace();
                                        }

                                        break;
                                }

                                if (convertView_new != null)
                                    binding.optionsContainer.addView(convertView_new);
                            }
                        }
                    }
                } catch (Exception e) {
                    // options after a failing one are not rendered
                }
            } else {
                // Starts at option i, so earlier options get no row in this call.
                for (int i2 = i; i2 < optionList.size(); i2++) {
                    ProductOptions option = optionList.get(i2);
                    if (option.getValues().size() > 0) {
                        View convertView = inflater.inflate(R.layout.option_item, null);
                        RelativeLayout rlVariantContainer = convertView.findViewById(R.id.rl_variant_item_container);
                        View divider = convertView.findViewById(R.id.v_border);
                        divider.setVisibility(View.GONE);
                        ViewGroup.MarginLayoutParams rlVariantContainerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlVariantContainerLayout.setMargins(0, (int) (getResources().getDimension(R.dimen.padding_small)), 0, 0);
                        rlVariantContainer.setLayoutParams(rlVariantContainerLayout);
                        FlowLayout group = (FlowLayout) convertView.findViewById(R.id.box_view);
                        HorizontalScrollView scrollView = (HorizontalScrollView) convertView.findViewById(R.id.scroll_view);
                        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.scroll_view_child);
                        scrollView.setVisibility(View.VISIBLE);
                        group.setVisibility(View.GONE);
                        ImageView helpImg = convertView.findViewById(R.id.img_view_help_side_volume);
                        helpImg.setVisibility(View.GONE);
                        ArrayList<String> values = option.getValues();
                        String opName = option.getName();

                        boolean isFound = false;
                        if (hidelist != null && hidelist.length() > 0) {
                            try {
                                for (int k = 0; k < hidelist.length(); k++) {
                                    if (opName.equals(hidelist.getString(k))) {
                                        // a hidden option gets its first value selected
                                        selectedOptions[i2] = values.get(0);
                                        // Only this path records hidden option indexes in
                                        // removeIndices; in the styled path the list stays empty.
                                        removeIndices.add(i2);
                                        isFound = true;
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (!isFound) {
                        TextView textview = convertView.findViewById(R.id.option_name);
                        textview.setText(String.format("%s%s", italicBellow, option.getName()));
                        String selectedOption = selectedOptions[i2];
                        for (int k = 0; k < values.size(); k++) {

                            View flowConvertView = inflater.inflate(R.layout.square_box_base_layout_cloned, null);
                            TextView text = flowConvertView.findViewById(R.id.square_text_view);
                            String value = values.get(k);
                            if (value.equals(selectedOption)) {
                                // The container tag points at the chip of the current selection.
                                container.setTag(flowConvertView);
                                flowConvertView.setBackground(getResources().getDrawable(R.drawable.selected_option_border));
                                text.setTextColor(selectedTextColor);
                            }

                            if (!TextUtils.isEmpty(value)) {
                                text.setText(Html.fromHtml(value));
                            } else
                                text.setText(" ");
                            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                            int h = (int) (getResources().getDimension(R.dimen.padding_major_medium));
                            int v = (int) (getResources().getDimension(R.dimen.padding_major_medium));
                            params.rightMargin = h;
                            params.topMargin = v;
                            flowConvertView.setLayoutParams(params);
                            flowConvertView.setTag(value);

                            LinearLayout layout = container;
                            flowConvertView.setOnClickListener(new VariantSelectListener(this, i2, removeIndices, hidelist, layout, flowConvertView, text));
                            container.addView(flowConvertView);
                        }
                        convertView.setTag(i2);
                        binding.optionsContainer.addView(convertView);
                        }
                    }

                }
            }

            // The first render after setupDefaultVariant skips matching, so the stock-based
            // default variant stays. Later renders recompute variantIndex from selectedOptions
            // before the prices are drawn.
            if (!needsVariantSync) {
                findMatchingVariantIndex();
            }


            needsVariantSync = false;
            updatePriceViews();

        } else {
            // Options hidden for a default-only product still update the prices. With no options
            // at all, the price views keep their previous text.
            if (isDisplayOptions == false) {
                if (!needsVariantSync) {
                    findMatchingVariantIndex();
                }


                needsVariantSync = false;
                updatePriceViews();
            }

            binding.optionsContainer.setVisibility(View.GONE);

        }
        // Runs again after the price views are drawn, so it can change variantIndex without
        // updating them. With dependent options off it always leaves variantIndex at -1.
        findMatchingVariantIndex();
    }


    private void loadOptionImage(Picasso picasso, ImageView image, ProgressBar pb, ImageInfo imageInfo) {
        if (imageInfo != null) {
            // Half the screen width is used for both sides; a 1080 px wide screen gives 540 by
            // 540.
            int width = priceFormatter.getScreenWidth() / 2;
            RequestCreator requestCreator = picasso.load(imageInfo.getSrc());
            requestCreator.resize(width, width);
            requestCreator.transform(new CenterCropTransformation(activity, width, width));
            requestCreator.centerCrop();
            VariantImageCallback callback = new VariantImageCallback(this, pb, picasso, imageInfo, width, width, image);
            requestCreator.into(image, callback);
        } else {
            // Without image info, the no-image icon is shown and the progress bar is hidden at
            // once.
            image.setImageResource(R.drawable.icon_product_no_image);
            pb.setVisibility(View.GONE);
        }
    }


    void showVariantImage(ProductModel product) {
        if (selectedVariant != null) {
            ArrayList<ImageInfo> variantImgList = selectedVariant.getImageInfoArrayList();
            // Only the variant's first image is looked up. A variant without images leaves the
            // shown image unchanged.
            if (variantImgList != null && variantImgList.size() > 0) {
                String imgId = variantImgList.get(0).getImageId();
                ArrayList<ImageInfo> imgList = product.getImageInfoList();
                //matching image_id
                int imgIndex = -1;
                // Matches by image id first, ignoring case.
                for (int i = 0; i < imgList.size(); i++) {
                    if (imgId.equalsIgnoreCase(imgList.get(i).getImageId())) {
                        imgIndex = i;
                        break;
                    }
                }
                //matching image filename
                if (imgIndex == -1) {
                    try {
                        // The fallback matches by file name: the URL's last path segment without
                        // its query, so a URL ending in /shirt.jpg?v=2 gives shirt.jpg. Only
                        // product images with a null type are compared, and parse errors are
                        // ignored.
                        Uri urlImg = Uri.parse(variantImgList.get(0).getSrc());
                        String fileName = urlImg.getLastPathSegment();
                        if (!TextUtils.isEmpty(fileName)) {
                            for (int i = 0; i < imgList.size(); i++) {
                                if (imgList.get(i).getType() == null) {
                                    if (fileName.equalsIgnoreCase(Uri.parse(imgList.get(i).getSrc()).getLastPathSegment())) {
                                        imgIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }

                // Loads only when a match was found and the product also has a main image info;
                // otherwise the shown image stays.
                if (imgIndex != -1 && product.getImageInfo() != null) {
                    ImageInfo imageInfo = product.getImageInfoList().get(imgIndex);
                    Picasso picasso = Picasso.with(activity);
                    loadOptionImage(picasso, binding.imgProduct, binding.progressBar, imageInfo);
                }
            }

        } else {
            // With no selected variant, the product's main image is shown, or the no-image icon
            // when it has none.
            Picasso picasso = Picasso.with(activity);
            loadOptionImage(picasso, binding.imgProduct, binding.progressBar, product.getImageInfo());
        }
    }

}
