/*
 * Applies a loaded cart configuration to CartFragment, doing nothing unless the fragment is still
 * added. object3 is read first as a JSON object of settings: coupon and gift-card flags,
 * restricted action ids, reviews and the section title. Then the lists in object2, object1 and
 * object4 fill sections 2, 1 and 4. The parsed JSON stays in obj so that section 2 can take its
 * title from it. A null object leaves its part of the screen untouched.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

import garnevel.android.app.bridge.AppUtils;

class CartConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {

    final CartFragment fragment;

    CartConfigSubscriber(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel dataModel) {
        if (fragment.isAdded()) {
            fragment.hideLoading();
            JSONObject obj = new JSONObject(); //contains has_gift_card and has_discount_coupon feature control
            boolean isDiscountCoupon = false;
            boolean isGiftCard = false;

            if (dataModel.object3 != null) {

                try {
                    // If object3 is not a JSONObject, the cast fails and obj stays empty. Both
                    // flags then stay false and no title is found.
                    obj = (JSONObject) dataModel.object3;
                } catch (Exception e) {

                }
                try {
                    // A missing key counts as false. A non-boolean value throws, leaving any flag
                    // not yet read at false.
                    isDiscountCoupon = obj.has(fragment.getString(R.string.has_discount_coupon)) ? obj.getBoolean(fragment.getString(R.string.has_discount_coupon)) : false;
                    isGiftCard = obj.has(fragment.getString(R.string.has_gift_card)) ? obj.getBoolean(fragment.getString(R.string.has_gift_card)) : false;
                } catch (Exception e) {

                }
                // These steps share one try block, so a failure in the coupon views also skips the
                // restricted ids and reviews that follow.
                try {
                    if (isDiscountCoupon || isGiftCard) {
                        RelativeLayout couponLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.discount_coupon_field_main);
                        TextView orLabel = fragment.rootView.findViewById(R.id.or_label);
                        couponLayout.setVisibility(View.VISIBLE);
                        fragment.updateCouponVisibility();
                        if (isGiftCard) {
                            fragment.giftCardLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.giftCardLayout.setVisibility(View.GONE);
                            // The "or" label is only ever hidden in this file. It keeps its
                            // existing visibility only when both options are on.
                            orLabel.setVisibility(View.GONE);
                        }
                        if (isDiscountCoupon) {
                            fragment.discountCouponLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.discountCouponLayout.setVisibility(View.GONE);
                            orLabel.setVisibility(View.GONE);
                        }
                    }
                    if (obj.has("restricted_action_ids")) {
                        // getString coerces the value to text, so either a JSON array or a string
                        // holding one parses into the array.
                        String restrictedIds = obj.getString("restricted_action_ids");
                        JSONArray array = new JSONArray(restrictedIds);
                        // An empty array leaves any earlier restrictedActionIds list in place; a
                        // non-empty one replaces it.
                        if (array.length() > 0) {
                            fragment.restrictedActionIds = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++)
                                fragment.restrictedActionIds.add(array.getString(i));
                        }
                    }
                    // isNull is true for a missing key as well as for a JSON null, so reviews are
                    // skipped in both cases. A value that is not an object throws on the next
                    // line.
                    if (!obj.isNull("reviews")) {
                        fragment.reviewsJson = obj.getJSONObject("reviews");
                        if (fragment.reviewsJson != null) {
                            ArrayList<JSONObject> reviewsList = new ArrayList<>();
                            reviewsList.add(fragment.reviewsJson);
                            // extractNamespaces takes a list, so the single reviews object is
                            // wrapped in a one-element list.
                            fragment.reviews = AppUtils.INSTANCE.extractNamespaces(reviewsList);
                        }
                    }
                } catch (Exception e) {

                }
            }

            if (dataModel.object2 != null) {
                fragment.section2Items = (ArrayList) dataModel.object2;
                if (fragment.section2Items != null && fragment.section2Items.size() > 0) {
                    // The title is set only when section 2 has items and the object3 JSON has the
                    // key.
                    if (obj.has(fragment.getString(R.string.title))) {
                        try {
                            fragment.titleView.setText(obj.getString(fragment.getString(R.string.title)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fragment.titleView.setVisibility(View.VISIBLE);
                    }
                    fragment.section2Container.setVisibility(View.VISIBLE);
                    fragment.refreshSection2();
                } else {
                    // An empty list hides its section; sections 1 and 4 follow the same rule.
                    fragment.section2Container.setVisibility(View.GONE);
                }
            }
            if (dataModel.object1 != null) {
                fragment.section1Items = (ArrayList)dataModel.object1;
                if (fragment.section1Items != null && fragment.section1Items.size() > 0) {
                    fragment.section1Container.setVisibility(View.VISIBLE);
                    fragment.refreshSection1();
                } else {
                    fragment.section1Container.setVisibility(View.GONE);
                }
            }

            if (dataModel.object4 != null) {
                fragment.section4Items = (ArrayList) dataModel.object4;
                if (fragment.section4Items != null && fragment.section4Items.size() > 0) {
                    fragment.section4Container.setVisibility(View.VISIBLE);
                    fragment.refreshSection4();
                } else {
                    fragment.section4Container.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed config leaves the sections as they are, but the loading view goes.
        if (fragment.isAdded()) {
            fragment.hideLoading();
        }
    }

    @Override
    public void onComplete() {

    }
}
