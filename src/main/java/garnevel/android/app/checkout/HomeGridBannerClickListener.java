/*
 * Handles taps on the banner pages that HomeGridFragment's adapter builds. Each page's tag holds
 * its index into the shared static HomeGridFragment.bannerList. onClick reads that index, takes
 * the banner, and compares its type_of_banner with five resource strings in turn, and the first
 * match builds an Intent started from the fragment. Category, sub-category and all-products
 * banners open ProductActivity, a product banner opens ProductDetailsActivity, and a webview
 * banner opens MainActivityContainer with a JSON feature description. The fragment must be
 * attached, since every branch uses its getString, startActivity or activity.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.model.BannerModel;

/**
 * Routes a home banner tap by its type, compared case-insensitively to resource strings. Unknown
 * types do nothing.
 */
class HomeGridBannerClickListener implements View.OnClickListener {
    /**
     * Supplies the resource strings, the activity to start from, and the AppUtility that the
     * product and webview branches use; it is set once in the constructor.
     */
    final HomeGridFragment fragment;

    HomeGridBannerClickListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Logged before the tag is parsed, so every tap is recorded even when it is then ignored
        // or throws.
        AnalyticsLogger.log("HomPg-imageClickListener");
        // The position comes from the view tag; a non-numeric tag throws here. A position of -1 or
        // a null banner list is ignored.
        int position = Integer.parseInt(v.getTag().toString());
        if (position == -1 || HomeGridFragment.bannerList == null)
            return;

        // The index is expected to match a page that HomeGridAdapter built from this same list,
        // which tags its pages 0 through bannerList.size() - 1.
        BannerModel model = HomeGridFragment.bannerList.get(position);
        // Category and sub-category banners open the same product list with identical extras.
        if (model.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.category))) {
            Intent intent = new Intent(v.getContext(), ProductActivity.class);
            // Re-reading bannerList.get(position) yields the same object as model, so the id and
            // name come from the tapped banner.
            intent.putExtra("ID", HomeGridFragment.bannerList.get(position).getBanner_id());
            intent.putExtra(fragment.getString(R.string.title), HomeGridFragment.bannerList.get(position).getBanner_name());
            intent.putExtra(fragment.getString(R.string.categorymodel), model.getCategoryModel());
            fragment.startActivity(intent);
            // getActivity() must be non-null here, which holds only while the fragment is
            // attached.
            fragment.getActivity().overridePendingTransition(R.anim.right_to_left_transition, R.anim.left_to_right_transition);
        } else if (model.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.sub_categories))) {
            Intent intent = new Intent(v.getContext(), ProductActivity.class);
            intent.putExtra("ID", HomeGridFragment.bannerList.get(position).getBanner_id());
            intent.putExtra(fragment.getString(R.string.title), HomeGridFragment.bannerList.get(position).getBanner_name());
            intent.putExtra(fragment.getString(R.string.categorymodel), model.getCategoryModel());
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.right_to_left_transition, R.anim.left_to_right_transition);
        } else if (model.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.product))) {
            // Failures are sent to ErrorReportTask instead of propagating.
            try {
                Intent intent2 = new Intent(fragment.activity, ProductDetailsActivity.class);
                // The product travels in TAG as a ProductModel that carries only the banner's id
                // and name; the separate ID extra below is always 0 in this branch.
                intent2.putExtra("TAG", fragment.appUtility.getProductDetails(model));
                intent2.putExtra("ID", 0);
                fragment.startActivity(intent2);
            } catch (Exception e) {
                new ErrorReportTask(
                        fragment.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeGridBannerClickListener.class.getSimpleName()
                ).execute();
            }
        } else if (model.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.webview))) {
            try {
                // The literal text "null" counts as no URL, so nothing opens.
                if (!TextUtils.isEmpty(model.getBanner_url()) && !model.getBanner_url().equalsIgnoreCase("null")) {
                    JSONObject clientDetail = new JSONObject();
                    // A blank banner name falls back to a single space.
                    if (!TextUtils.isEmpty(model.getBanner_name()))
                        clientDetail.put("feature_name", model.getBanner_name());
                    else
                        clientDetail.put("feature_name", " ");

                    clientDetail.put("container_id", "4");
                    // The app details come from AppDetailsBuilder via AppUtility; a JSONException
                    // from any put lands in the catch below.
                    clientDetail.put("app_details", fragment.appUtility.getAppDetails(
                            fragment.activity));
                    JSONObject json = new JSONObject();
                    // The URL sits one level down, so the container receives {feature_name,
                    // container_id, app_details, elements_json: {webview_url}} as a single string
                    // extra.
                    json.put("webview_url", model.getBanner_url());
                    clientDetail.put("elements_json", json);
                    Intent intent3 = new Intent(fragment.activity, MainActivityContainer.class);
                    intent3.putExtra("feature_details", clientDetail.toString());
                    fragment.startActivity(intent3);
                }
            } catch (Exception e2) {
                new ErrorReportTask(
                        fragment.getActivity(), e2, "YOUR_APP_ID", "YOUR_API_KEY", HomeGridBannerClickListener.class.getSimpleName()
                ).execute();
            }
        } else if (model.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.all_products))) {
            // Unlike the category branches, this one sets no transition animation.
            Intent intent = new Intent(fragment.activity, ProductActivity.class);
            // Reads the id and name straight from model rather than indexing the list again; the
            // extras match the category branches.
            intent.putExtra("ID", model.getBanner_id());
            intent.putExtra(fragment.getString(R.string.title), model.getBanner_name());
            intent.putExtra(fragment.getString(R.string.categorymodel), model.getCategoryModel());
            fragment.startActivity(intent);
        }
    }
}
