/*
 * Fills RecyclerView grid cells with products, with every position using view type 1 and a single
 * ProductViewHolder. The constructor reads shared AppState config once: the image config, a layout
 * id from the grid config, and show flags for price, original price and discount.
 * onCreateViewHolder uses the image type and layout id to size the image and choose the cell
 * layout. onBindViewHolder then fills each cell: it loads the image through Picasso, runs
 * applyStickers against rules stored in SharedPreferences, and writes the prices. Under layout "2"
 * it places a discount badge in a corner slot named by the live grid config. Only that corner
 * position is read from AppState after construction.
 */
package garnevel.android.app.listing;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.bridge.AppUtils;

import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.Logger;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ImageConfigModel;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.Variant;

public class ProductGridAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows before the first product; it is zero, so adapter position and list index are the same
     * and isHeader is never true.
     */
    private final int offset = 0;
    /**
     * "2" inflates the alternative cell with four corner slots and smaller text; any other value
     * gives the default cell. It stays "1" when the grid config has no layout_id.
     */
    private String layoutId = "1";
    private ArrayList<ProductModel> productList;
    Context context;
    String currencySymbol;
    String currencyCode;
    /**
     * Shared instance from the application context, used to format price and discount text and to
     * load titles.
     */
    private AnalyticsConfig priceFormatter;
    /**
     * Stays null when AppState has no image config, and cells then use the "original" image type
     * with the base height.
     */
    private ImageConfigModel imageConfig;
    /**
     * When null, binding skips the review and rating build for every product.
     */
    private JSONObject extraConfig;
    private AppDetailsBuilder productHelper;
    /**
     * Base cell size in pixels from a dimension resource; it serves as the cell width, the image
     * width and the starting image height.
     */
    private int itemHeight;
    /**
     * Each flag starts true and turns off only through an explicit false "show" in its config
     * object.
     */
    private boolean showPrice = true, showOriginalPrice = true, showDiscount = true;

    /**
     * AppState.config is read without a null check and must be set first;
     * AppState.productListingConfig may be null, which keeps every default.
     */
    public ProductGridAdapter(final Context context, final ArrayList<ProductModel> productList, String currencySymbol, String currencyCode, JSONObject extraConfig) {
        this.context = context;
        this.productList = productList;
        this.priceFormatter = AnalyticsConfig.getInstance(context.getApplicationContext());
        productHelper = AppDetailsBuilder.create();
        itemHeight = (int) context.getResources().getDimension(R.dimen.item_grid_original_height);
        this.currencySymbol = currencySymbol;
        this.currencyCode = currencyCode;
        this.extraConfig = extraConfig;

        if (AppState.config.getImageConfigModel() != null) {
            this.imageConfig = AppState.config.getImageConfigModel();
        }
        if (AppState.productListingConfig != null) {
            // Each setting is read in its own try, so a malformed or wrongly typed value keeps
            // that one default without stopping the reads after it.
            try {
                // isNull is true for both a missing key and a JSON null, so neither one overrides
                // the default.
                if (AppState.productListingConfig.gridConfigJsonObject != null
                        && !AppState.productListingConfig.gridConfigJsonObject.isNull("layout_id")) {
                    this.layoutId = AppState.productListingConfig.gridConfigJsonObject.getString("layout_id");
                }
            } catch (Exception e) {
            }
            try {
                if (AppState.productListingConfig.percentageConfigJsonObject != null
                        && !AppState.productListingConfig.percentageConfigJsonObject.isNull("show")) {
                    showDiscount = AppState.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                }
            } catch (Exception e) {
            }
            try {
                if (AppState.productListingConfig.originalPriceConfigJsonObject != null
                        && !AppState.productListingConfig.originalPriceConfigJsonObject.isNull("show")) {
                    showOriginalPrice = AppState.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                }
            } catch (Exception e) {
            }
            try {
                if (AppState.productListingConfig.priceConfigJsonObject != null
                        && !AppState.productListingConfig.priceConfigJsonObject.isNull("show")) {
                    showPrice = AppState.productListingConfig.priceConfigJsonObject.getBoolean("show");
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null or empty list returns offset, which is zero, so the grid shows no cells.
        if (productList != null && productList.size() > 0) {
            return productList.size() + offset;
        } else {
            return offset;
        }
    }

    /** The grid has no header row: positions before offset would be one. */
    public boolean isHeader(int position) {
        return position < offset;
    }

    /** Nor a footer row: positions past the products would be one. */
    public boolean isFooter(int position) {
        return position >= getItemCount();
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link BaseAdapter},
     * RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType returns only 1, so every holder reaches this block; a holder of any
        // other type would be left as it is.
        if (holder.getItemViewType() == 1) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // A position past the list end throws here, outside the try further down.
            int index = position - offset;
            ProductModel model = productList.get(index);
            Logger.log("Product list size..",String.valueOf(productList.size()));
            // The cell's width is set to the base size and its height wraps content, replacing the
            // item layout's params on every bind.
            productViewHolder.itemLayout.setLayoutParams(new FrameLayout.LayoutParams(itemHeight,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            //hide buy button
            if (productViewHolder.cartButton != null)
                productViewHolder.cartButton.setVisibility(View.GONE);

            //check product out of stock
            if (model.isOutOfStock()) {
                // Half alpha and the visible label mark the product; the else branch resets both
                // because holders are reused for other products.
                productViewHolder.productImage.setAlpha(0.5f);
                productViewHolder.outOfStockView.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.productImage.setAlpha(1.0f);
                productViewHolder.outOfStockView.setVisibility(View.INVISIBLE);
            }

            // Titles may carry HTML, which Html.fromHtml renders; an empty title clears text left
            // by the holder's previous product.
            if (!TextUtils.isEmpty(model.getTitle())) {
                productViewHolder.titleView.setText(Html.fromHtml(model.getTitle()));
            } else {
                productViewHolder.titleView.setText("");
            }
            if (productViewHolder.overlayImage != null) {
                // Moves the overlay to the end of its parent's drawing order so it stays above the
                // product image.
                productViewHolder.overlayImage.bringToFront();
            }

            // The review and rating views are filled only when extra config was given, and an
            // error in that build is ignored so the rest of the cell still binds.
            if (extraConfig != null) {
                try {
                    // The product id becomes the review view's tag, and the review view and rating
                    // bar reach the builder as object3 and object4 of a ConfigModel.
                    productViewHolder.reviewView.setTag(model.getProduct_id());
                    ConfigModel reviewViews = new ConfigModel();
                    reviewViews.object3 = productViewHolder.reviewView;
                    reviewViews.object4 = productViewHolder.ratingBar;
                    this.productHelper.build(context.getApplicationContext(), model, extraConfig, reviewViews);
                } catch (Exception e) {
                }
            }

            ImageInfo info = model.getImageInfo();
            priceFormatter.loadProductTitle(model,productViewHolder.titleView);
            loadImage(productViewHolder.productImage,
                    productViewHolder.imageProgress, info);
            // OR-ing keeps the other paint flags, and setting the flag again on a recycled view
            // changes nothing.
            productViewHolder.comparePriceView.setPaintFlags(productViewHolder.comparePriceView.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            // Stickers, prices and discount placement share one try, so an exception skips the
            // rest of this block while the click listener below is still attached.
            try {
                // Only holders of layout "2" have corner slots. Clearing them drops badges added
                // for the holder's previous product, and only bottomLeftLayout is tested, so the
                // four slots are taken to be found together.
                if(productViewHolder.bottomLeftLayout != null) {
                    productViewHolder.bottomLeftLayout.removeAllViews();
                    productViewHolder.bottomRightLayout.removeAllViews();
                    productViewHolder.topRightLayout.removeAllViews();
                    productViewHolder.topLeftLayout.removeAllViews();
                }
                // Products without variants get no stickers, price or discount, so their price
                // views keep what the layout or an earlier bind left.
                if (model.getVariantList() != null
                        && model.getVariantList().size() > 0) {
                    // Only the first variant drives stickers and pricing.
                    Variant variant = model.getVariantList().get(0);

                    applyStickers(productViewHolder.stickerLayout, productViewHolder.stickerIcon, productViewHolder.reviewCountView,
                            variant, model, productViewHolder.productImage, productViewHolder.stickerProgress, context);

                    //price
                    float price = variant.getPrice();

                    // Hiding uses GONE and no path sets VISIBLE again; that holds because
                    // showPrice never changes after construction.
                    if (showPrice)
                        productViewHolder.priceView.setText(priceFormatter.formatPrice(String.valueOf(price), "product.price"));
                    else
                        productViewHolder.priceView.setVisibility(View.GONE);

                    // The discount badge and the compare-at price both appear only when this total
                    // is above zero.
                    float discount = variant.getTotal_discount();

                    if (discount > 0) {
                        // Layouts other than "2" use the discount view inside the cell. Layout "2"
                        // instead inflates a small badge into the corner slot named by the grid
                        // config's discount_percentage.position.
                        if (showDiscount && !layoutId.equals("2") && productViewHolder.discountView != null) {
                            String discountText = priceFormatter.formatPriceFloor(String.valueOf(discount));
                            productViewHolder.discountView.setVisibility(View.VISIBLE);
                            productViewHolder.discountView.setText(String.format(context.getString(R.string.pied_gift), discountText));
                        } else if (layoutId.equals("2") && showDiscount && AppState.productListingConfig.gridConfigJsonObject.has("discount_percentage")) {
                            JSONObject discountPercentageObject = AppState.productListingConfig.gridConfigJsonObject
                                    .getJSONObject("discount_percentage");
                            if (discountPercentageObject.has("position")) {
                                // A new badge is inflated on every bind, and the removeAllViews
                                // calls above keep badges from piling up in recycled cells.
                                View discountView = LayoutInflater.from(context)
                                        .inflate(R.layout.product_list_discount_small, null);
                                TextView discountTextView =
                                        (TextView) discountView.findViewById(R.id.text_discount);

                                String discountText = priceFormatter.formatPriceFloor(String.valueOf(discount));
                                discountTextView.setText(String.format(context.getString(R.string.pied_gift), discountText));
                                String positionValue = discountPercentageObject.getString("position");
                                // A position matching no case, for example "center", builds the
                                // badge but never attaches it, so nothing is shown.
                                switch (positionValue) {
                                    case "top-left":
                                        if (productViewHolder.topLeftLayout != null){
                                            productViewHolder.topLeftLayout.addView(discountView);
                                        }
                                        break;
                                    case "top-right":
                                        if (productViewHolder.topRightLayout != null){
                                            productViewHolder.topRightLayout.addView(discountView);
                                        }
                                        break;
                                    case "bottom-right":
                                        if (productViewHolder.bottomRightLayout != null)
                                         productViewHolder.bottomRightLayout.addView(discountView);
                                        break;
                                    case "bottom-left":
                                        if (productViewHolder.bottomLeftLayout != null){
                                            productViewHolder.bottomLeftLayout.addView(discountView);
                                        }
                                        break;
                                }
                            }
                        }

                        //compare at price
                        float originalPrice = variant.getOriginal_price();

                        // The original price must be above zero as well as allowed, so a variant
                        // with 0 hides the compare-at view.
                        if (showOriginalPrice && originalPrice > 0) {
                            productViewHolder.comparePriceView.setVisibility(View.VISIBLE);
                            productViewHolder.comparePriceView.setText(priceFormatter.formatPrice(String.valueOf(originalPrice),
                                    "product.compare_at_price"));
                        } else {
                            productViewHolder.comparePriceView.setVisibility(View.GONE);
                        }

                    } else {
                        // Without a discount the compare-at price is hidden, and the in-cell
                        // discount view is made INVISIBLE so it keeps its space.
                        productViewHolder.comparePriceView.setVisibility(View.GONE);
                        productViewHolder.discountView.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            // Each bind replaces the listener with one bound to this product, so a recycled cell
            // opens the right item.
            productViewHolder.rootView.setOnClickListener(new ProductClickListener(this,model));
            productViewHolder.adapterPosition = position;
            // The holder, carrying its adapter position, becomes the root view's tag so code given
            // only the view can reach both.
            productViewHolder.rootView.setTag(productViewHolder);

        }
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent    The ViewGroup into which the new View will be added after it is bound to
     *                  an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                String imageViewType = "original";
                // The width always equals the base size; only the height depends on the image view
                // type.
                int itemWidth = this.itemHeight;
                int itemHeight = this.itemHeight;
                if (imageConfig != null) {
                    // With a base of 300 px and an item_margin of 8 px, "square" gives 300 − 20 =
                    // 280, "vertical" gives 450 − 20 = 430, and any other type keeps 300 and the
                    // "original" type.
                    switch (imageConfig.getImage_view_type()) {
                        case "square":
                            imageViewType = imageConfig.getImage_view_type();
                            itemHeight -= (int) (context.getResources().getDimension(R.dimen.item_margin) * 2.5);
                            break;
                        case "vertical":
                            imageViewType = imageConfig.getImage_view_type();
                            itemHeight = (int) (itemHeight * 1.5);
                            itemHeight -= (int) (context.getResources().getDimension(R.dimen.item_margin) * 2.5);
                            break;
                    }
                }
                View finalView;
                // Inflating with no parent means the root's layout_* attributes are ignored; the
                // item layout's params are set during binding instead.
                if (layoutId.equals("2")) {
                    finalView = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_category_product_2, null);

                } else
                    finalView = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_category_product, null);

                // Any width other than -1 makes the holder force both sizes onto the product
                // image.
                viewHolder = new ProductViewHolder(finalView, itemWidth, itemHeight, imageViewType);
                break;
        }
        return viewHolder;
    }


    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     *
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // All positions share one cell type, and onCreateViewHolder and onBindViewHolder handle
        // only type 1.
        return 1;
    }

    /**
     * Requests a square of itemHeight by itemHeight, whatever height onCreateViewHolder chose for
     * the image view type.
     */
    private void loadImage(final ImageView imageView, final ProgressBar imageProgress,
                           ImageInfo imageInfo) {
        if (imageInfo != null) {
            // Clears the previous product's picture so a recycled cell does not show it while the
            // new one loads.
            imageView.setImageResource(0);
            int itemWidth = itemHeight;
            int itemHeight = this.itemHeight;
            RequestCreator requestBuilder = Picasso.with(context)
                    .load(imageInfo.getSrc());
            requestBuilder.resize(itemWidth, itemHeight);
            // Cropped to the cell's size.
            requestBuilder.centerCrop();
            // Images already smaller than the target are not enlarged.
            requestBuilder.onlyScaleDown();
            // The callback receives the progress bar and image view to act on once the load
            // completes or fails.
            requestBuilder.into(imageView, new ProgressImageCallback(this, imageProgress, imageView));
        } else {
            // Without image info no request is made: the placeholder appears and the spinner is
            // hidden at once.
            imageView.setImageResource(R.drawable.icon_product_no_image);
            imageProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class because it reads the adapter's layoutId and context.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout itemLayout;
        LinearLayout contentLayout;
        ImageView productImage, overlayImage, stickerImage, stickerIcon;
        TextView titleView;
        TextView priceView;
        TextView comparePriceView;
        TextView discountView;
        RatingBar ratingBar;
        LinearLayout ratingContainer;
        int adapterPosition;
        Button cartButton;
        TextView reviewView;
        LinearLayout stickerLayout;
        ProgressBar imageProgress;
        TextView outOfStockView;
        TextView reviewCountView;
        ProgressBar stickerProgress;
        LinearLayout topLeftLayout,topRightLayout,bottomLeftLayout,bottomRightLayout;

        /**
         * A width of -1 keeps the inflated image size. The corner slots, smaller text and centered
         * content apply only to layout "2", so in other layouts the four corner fields stay null.
         */
        public ProductViewHolder(View view, int width, int height, String imageViewType) {
            super(view);
            this.rootView = view;
            contentLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
            titleView = (TextView) view.findViewById(R.id.text_item_title);
            productImage = (ImageView) view.findViewById(R.id.image_product);
            overlayImage = (ImageView) view.findViewById(R.id.image_view_overlay);
            priceView = (TextView) view.findViewById(R.id.text_price);
            comparePriceView = (TextView) view.findViewById(R.id.text_compare_price);
            discountView = (TextView) view.findViewById(R.id.text_discount);
            if (width != -1) {
                productImage.getLayoutParams().width = width;
                productImage.getLayoutParams().height = height;
            }
            if (imageViewType.equals("original")) {
                // Only the "original" image type gets a white background behind the product image.
                productImage.setBackgroundColor(Color.WHITE);
            }
            if(layoutId.equals("2")){
                topLeftLayout = (LinearLayout)view.findViewById(R.id.linear_top_left);
                topRightLayout = (LinearLayout)view.findViewById(R.id.linear_top_right);
                bottomLeftLayout= (LinearLayout)view.findViewById(R.id.linear_bottom_left);
                bottomRightLayout= (LinearLayout)view.findViewById(R.id.linear_bottom_right);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                comparePriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
                contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            if (ratingBar != null) ratingBar.setVisibility(View.VISIBLE);

            imageProgress = (ProgressBar) view.findViewById(R.id.progress_bar_product);
            //out of stock
            outOfStockView = (TextView) view.findViewById(R.id.text_out_of_stock);
            stickerLayout = (LinearLayout) view.findViewById(R.id.stickerLayout_2);
            itemLayout = (LinearLayout) view.findViewById(R.id.product_item_layout);

            stickerImage = (ImageView) view.findViewById(R.id.iv_mdt_sticker);

            priceView = (TextView) view.findViewById(R.id.text_price);
            comparePriceView = (TextView) view.findViewById(R.id.text_compare_price);
            discountView = (TextView) view.findViewById(R.id.text_discount);

            ratingContainer = view.findViewById(R.id.rating_ll);
            stickerIcon = view.findViewById(R.id.iv_stricker_icon);
            reviewCountView = view.findViewById(R.id.text_re_view_count);

            stickerProgress = view.findViewById(R.id.sticker_progress_view);

            // Runs once per holder at creation, with the product image and its progress bar.
            AppUtils.INSTANCE.showProgress(context, productImage, imageProgress);

            ratingBar = view.findViewById(R.id.rating_bar);
            reviewView = view.findViewById(R.id.text_review);
        }
    }

    /**
     * Reads a JSON array of sticker rules from the app's private SharedPreferences and checks them
     * in order. A rule counts only if "show" is true and "conditions" is a non-empty array, which
     * AppDetailsBuilder.checkConditions tests against the variant and product. A matching rule
     * shows the sticker layout, hides the review count, may load an image sticker, then positions
     * the layout and sizes the icon. Any exception, including unparsable JSON, is swallowed and
     * leaves the views as they were at that point.
     */
    public void applyStickers(LinearLayout stickerLayout, ImageView stickerIcon,
                              TextView reviewCountTextView,
                              Variant variant,
                              ProductModel model,
                              ImageView productImageView,
                              ProgressBar stickerProgressBar,
                              Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            // An empty default means no rules are stored and the views are not touched.
            String stickerRules = sharedPreferences.getString("product_image_sticker", "");
            if (!TextUtils.isEmpty(stickerRules)) {
                JSONArray jsonArray = new JSONArray(stickerRules);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A rule without "show" counts as disabled.
                    boolean showProductSticker = jsonObject.has("show") && jsonObject.getBoolean("show");
                    if (showProductSticker
                            && !jsonObject.isNull("conditions")) {
                        JSONArray productStickerArray =
                                jsonObject.getJSONArray("conditions");
                        if (productStickerArray.length() > 0) {
                            // Each matching rule gets a new builder rather than the adapter's
                            // productHelper.
                            AppDetailsBuilder builder = new AppDetailsBuilder();
                            ConfigModel configModel = new ConfigModel();
                            configModel.object1 = variant;
                            configModel.object2 = model;
                            boolean validConditions = builder.checkConditions(productStickerArray,
                                    configModel);

                            if (validConditions) {
                                stickerLayout.setVisibility(View.VISIBLE);
                                reviewCountTextView.setVisibility(View.GONE);
                                stickerLayout.bringToFront();
                                if (jsonObject.has("type")) {
                                    final String stickerType = jsonObject.getString("type");
                                    // Only the type "image", in any letter case, loads a picture;
                                    // other types still show the layout but load nothing into the
                                    // icon.
                                    if (!TextUtils.isEmpty(stickerType)
                                            && stickerType.equalsIgnoreCase("image")) {
                                        String stickerImage = jsonObject.getString("url");
                                        if (!TextUtils.isEmpty(stickerImage)) {
                                            // The bar is shown before the async load, and
                                            // StickerImageCallback receives the icon and bar for
                                            // when it ends.
                                            stickerProgressBar.setVisibility(View.VISIBLE);
                                            Picasso.with(this.context).load(stickerImage).into(stickerIcon,
                                                    new StickerImageCallback(this, stickerIcon,
                                                            stickerProgressBar));
                                        }
                                    }
                                }

                                if (jsonObject.has("position")) {
                                    String stickerPosition = jsonObject.getString("position");
                                    AppUtils.INSTANCE.positionSticker(stickerLayout,
                                            stickerPosition, productImageView);
                                }

                                // the first matching sticker ends the search unless its layout fails
                                try {
                                    if (jsonObject.has("image_layout")) {
                                        JSONObject imageLayoutObject = jsonObject.getJSONObject("image_layout");
                                        // Both multipliers scale the image's layout width; for
                                        // example, 280 px with width_multiplier 0.3 and
                                        // height_multiplier 0.2 gives an 84 × 56 px icon.
                                        double width = productImageView.getLayoutParams().width;
                                        if (imageLayoutObject.has("width_multiplier")) {
                                            int stickerWidth = (int) (width * imageLayoutObject.getDouble("width_multiplier"));
                                            stickerIcon.getLayoutParams().width = stickerWidth;
                                        }
                                        if (imageLayoutObject.has("height_multiplier")) {
                                            int stickerHeight = (int) (width * imageLayoutObject.getDouble("height_multiplier"));
                                            stickerIcon.getLayoutParams().height = stickerHeight;
                                        }
                                    }
                                    return;
                                } catch (Exception e) {
                                    // A sizing failure only prints the trace, and the loop goes on
                                    // to later rules, which may hide or restyle the same layout.
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-matching rule hides the layout and shows the review count
                                // again, but a later rule may show it. If no rule is enabled, the
                                // layout keeps the visibility it had.
                                stickerLayout.setVisibility(View.GONE);
                                reviewCountTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
