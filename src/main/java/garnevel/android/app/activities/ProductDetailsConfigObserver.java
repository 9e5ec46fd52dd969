/*
 * Turns a ConfigModel emission into state on a ProductDetailsActivity, then starts showing the
 * product. onNext copies integrations, sections and a promo integration from the model's object
 * fields. It prepends promo integrations built from a preferences JSON string. It reads display
 * flags, theme, image indicator layout and review settings from the JSON in object1, collecting
 * API objects that LayoutResolver turns into layoutOptions. All results are written straight into
 * fields and views of the one activity given to the constructor. Whatever parsing did, onNext ends
 * by fetching details or rendering the product; onError and onComplete do nothing.
 */
package garnevel.android.app.activities;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.bridge.LayoutResolver;

import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.analytics.ErrorReportTask;

/**
 * Applies product-page config to the activity, then fetches product details or renders the
 * product.
 */
class ProductDetailsConfigObserver extends DisposableObserver<ConfigModel> {
    /**
     * The single activity whose fields and views onNext reads and overwrites; only its
     * integrations list is checked for null before use.
     */
    final ProductDetailsActivity activity;

    /**
     * Stores the activity only; nothing is read or applied until a config value arrives in onNext.
     */
    ProductDetailsConfigObserver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each emission reapplies everything, so when object2 is null a second call prepends the same
     * promos again to the list left by the first call.
     */
    @Override
    public void onNext(ConfigModel configModel) {
        // Collects API configs, promo "api" objects and reviews, that LayoutResolver turns into
        // layoutOptions.
        ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
        // A null object2 keeps whatever integrations the activity already had, and the promos
        // below are then prepended to that older list.
        if (configModel.object2 != null) {
            this.activity.integrations = (ArrayList)configModel.object2;
        }
        // Promo config is read from preferences under the pdp tag plus "promo". Malformed JSON
        // skips all promos silently.
        String string = this.activity.preferences.getString(this.activity.context.getString(R.string.tag_analytics_pdp) + "promo", "");
        // An absent preference yields the empty default, which skips promo parsing entirely.
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jSONObject = new JSONObject(string);
                // Without a data key the promo JSON contributes nothing and raises no error.
                if (jSONObject.has("data")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    // Only entries with show=true become promos, each inserted at index 0, so
                    // order reverses: A then B before existing X gives B, A, X. A missing "show"
                    // or "position" key drops the remaining entries.
                    for (int i2 = 0; i2 < jSONArray.length(); ++i2) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                        if (!jSONObject2.getBoolean("show")) continue;
                        IntegrationsModel integrationsModel = new IntegrationsModel();
                        integrationsModel.setType("promo");
                        integrationsModel.setPosition(jSONObject2.getString("position"));
                        // getJSONObject throws when api is missing; the promo built so far is then
                        // never added to integrations, and later entries are dropped too.
                        arrayList.add(jSONObject2.getJSONObject("api"));
                        // The whole raw entry, api included, is stored as the promo's extra
                        // details.
                        integrationsModel.setExtra_details(jSONObject2.toString());
                        // The list is created on demand, so promos still appear when neither
                        // object2 nor earlier state supplied integrations.
                        if (this.activity.integrations == null) {
                            this.activity.integrations = new ArrayList();
                        }
                        this.activity.integrations.add(0, integrationsModel);
                    }
                }
            }
            catch (Exception e) {
            }
        }
        if (configModel.object3 != null) {
            this.activity.sections = (ArrayList)configModel.object3;
        }
        // The instanceof check rejects values of any other type, leaving promoIntegration
        // unchanged.
        if (configModel.object4 != null && configModel.object4 instanceof IntegrationsModel) {
            this.activity.promoIntegration = (IntegrationsModel)configModel.object4;
        }
        // A missing required boolean key throws here, skipping the rest of this block,
        // layoutOptions included; flags set before the failure stay.
        if (configModel.object1 != null) {
            try {
                JSONObject jSONObject = (JSONObject)configModel.object1;
                // Key names come from string resources, so the config JSON must use exactly those
                // resource values as its keys.
                this.activity.showShippingCharge = jSONObject.getBoolean(this.activity.getString(R.string.shipping_charge));
                this.activity.showMoreSection = jSONObject.getBoolean(this.activity.getString(R.string.is_more_section));
                this.activity.showBuyNow = jSONObject.getBoolean(this.activity.getString(R.string.show_buy_now));
                this.activity.showVideo = jSONObject.getBoolean(this.activity.getString(R.string.show_video));
                // The ids arrive as a string holding a JSON array; an empty array leaves
                // restrictedActionIds as it was.
                if (jSONObject.has("restricted_action_ids")) {
                    String string2 = jSONObject.getString("restricted_action_ids");
                    JSONArray jSONArray = new JSONArray(string2);
                    if (jSONArray.length() > 0) {
                        // A fresh list replaces the previous one rather than adding to it, so ids
                        // from an earlier config are dropped.
                        this.activity.restrictedActionIds = new ArrayList();
                        for (int i3 = 0; i3 < jSONArray.length(); ++i3) {
                            this.activity.restrictedActionIds.add(jSONArray.getString(i3));
                        }
                    }
                }
                // theme is also a JSON string. Without image_indicator the pager, dots and counter
                // show and thumbnails hide; an indicator without layout_id changes nothing.
                if (jSONObject.has("theme")) {
                    String string3 = jSONObject.getString("theme");
                    if (!TextUtils.isEmpty(string3)) {
                        JSONObject jSONObject3 = new JSONObject(string3);
                        // isNull is true for both a missing key and an explicit JSON null, and
                        // either case keeps the previous value.
                        if (!jSONObject3.isNull("product_basic_info")) {
                            this.activity.productBasicInfo = jSONObject3.getJSONObject("product_basic_info");
                        }
                        if (!jSONObject3.isNull("section_header")) {
                            this.activity.sectionHeader = jSONObject3.getJSONObject("section_header");
                        }
                        if (!jSONObject3.isNull("image")) {
                            JSONObject jSONObject4 = jSONObject3.getJSONObject("image");
                            if (jSONObject4 != null) {
                                // Styling of the product image from the image theme object is
                                // handed to the activity.
                                this.activity.applyImageTheme(jSONObject4);
                            }
                        }
                        if (jSONObject3.has("image_indicator")) {
                            // getJSONObject throws when image_indicator is not an object, which
                            // aborts the rest of this config block.
                            JSONObject jSONObject5 = jSONObject3.getJSONObject("image_indicator");
                            if (jSONObject5.has("layout_id")) {
                                this.activity.indicatorLayoutId = jSONObject5.getString("layout_id");
                                // Thumbnails replace the dots; the counter becomes INVISIBLE,
                                // keeping its space, and position defaults to "left".
                                if (this.activity.indicatorLayoutId.equalsIgnoreCase("image_thumbnails")) {
                                    this.activity.indicatorPosition = jSONObject5.optString("indicator_position", "left");
                                    this.activity.dotIndicator.setVisibility(View.GONE);
                                    this.activity.thumbnailStrip.setVisibility(View.VISIBLE);
                                    this.activity.pageCounter.setVisibility(View.INVISIBLE);
                                    this.activity.setupThumbnails();
                                } else {
                                    this.activity.imagePager.setVisibility(View.VISIBLE);
                                    this.activity.dotIndicator.setVisibility(View.VISIBLE);
                                    this.activity.thumbnailStrip.setVisibility(View.GONE);
                                    this.activity.pageCounter.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            this.activity.imagePager.setVisibility(View.VISIBLE);
                            this.activity.dotIndicator.setVisibility(View.VISIBLE);
                            this.activity.thumbnailStrip.setVisibility(View.GONE);
                            this.activity.pageCounter.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A description value that is not an object throws and aborts the remaining steps;
                // a missing show or show_title key leaves that flag unchanged.
                if (jSONObject.has(this.activity.getString(R.string.tag_description))) {
                    JSONObject jSONObject6 = jSONObject.getJSONObject(this.activity.getString(R.string.tag_description));
                    if (jSONObject6.has("show")) {
                        this.activity.showDescription = jSONObject6.getBoolean("show");
                    }
                    if (jSONObject6.has("show_title")) {
                        this.activity.showDescriptionTitle = jSONObject6.getBoolean("show_title");
                    }
                }
                // A color Color.parseColor cannot read is ignored, keeping the current selected
                // color.
                String string4 = this.activity.preferences.getString(this.activity.getString(R.string.pdp_page_indicator_color), "");
                if (!TextUtils.isEmpty(string4)) {
                    try {
                        int color = Color.parseColor(string4);
                        this.activity.pageIndicator.setSelectedColor(color);
                    }
                    catch (Exception e) {
                    }
                }
                if (jSONObject.has("variant_image_automator")) {
                    this.activity.variantImageAutomator = jSONObject.getJSONObject("variant_image_automator");
                }
                if (jSONObject.has("confirmation_popup")) {
                    this.activity.confirmationPopup = jSONObject.getJSONObject("confirmation_popup");
                }
                if (jSONObject.has("variant_swatch_king_config")) {
                    this.activity.variantSwatchKingConfig = jSONObject.getJSONObject("variant_swatch_king_config");
                }
                if (jSONObject.has("variant_swatch_king")) {
                    JSONObject jSONObject7 = jSONObject.getJSONObject("variant_swatch_king");
                    // Once variant_swatch_king exists, custom_swatch_config is required; its
                    // absence throws and skips reviews and layoutOptions.
                    this.activity.customSwatchConfig = jSONObject7.getJSONObject("custom_swatch_config");
                }
                // Unlike most keys here, an explicit JSON null reviews is treated as absent and
                // keeps the earlier value.
                if (!jSONObject.isNull("reviews")) {
                    this.activity.reviews = jSONObject.getJSONObject("reviews");
                }
                // reviews may already be set; it is added whenever non-null.
                if (this.activity.reviews != null) {
                    arrayList.add(this.activity.reviews);
                }
                // Reached only if every step above succeeded.
                this.activity.layoutOptions = LayoutResolver.resolve(arrayList);
            }
            catch (Exception e) {
                // The message is read and discarded, so a parse failure leaves no trace and
                // control moves on to product loading.
                e.getMessage();
            }
        }
        // Runs even when config parsing failed: products lacking full details are fetched, others
        // rendered directly.
        try {
            // A null product throws here, and that exception, like any thrown by loading or
            // rendering, is caught below and reported.
            if (!this.activity.product.isAllDetailsAvailable()) {
                this.activity.loadProductDetails();
            } else {
                this.activity.onProductLoaded(true, this.activity.product);
            }
            return;
        }
        catch (Exception e) {
            // The failure is reported with the activity's simple class name as its tag; execute
            // receives an empty argument array.
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.activity.getClass().getSimpleName()).execute(new String[0]);
            return;
        }
    }

    /**
     * Errors from the config source are ignored, so on that path product loading never starts.
     */
    @Override
    public void onError(Throwable throwable) {
    }

    /**
     * Completion needs no action, since all work happens in onNext.
     */
    @Override
    public void onComplete() {
    }
}
