/*
 * RecyclerView adapter that lists categories by name, rendering each name as HTML. Each bind
 * attaches a fresh CategoryClickListener built from this adapter, the row's model, its parent id
 * and the AppDetailsBuilder instance. Clicks on a row reach that listener through the view
 * holder's own onClick, along with the row position. The adapter also offers two analytics
 * helpers, one for a screen view and one for a category or sub-category view. Any exception in
 * binding or analytics is reported through ErrorReportTask under the app id instead of being
 * thrown.
 */
package garnevel.android.app.listing;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryModel;
import garnevel.android.app.bridge.AppDetailsBuilder;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so its size decides getItemCount on
     * every call.
     */
    ArrayList<CategoryModel> categories;
    Context context;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_list_row, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {

        try {
            final CategoryModel categoryModel = categories.get(position);
            String categoryName = categoryModel.getCategory_name();
            final String parentId = categoryModel.getParent_id();

            final AppDetailsBuilder appDetailsBuilder = AppDetailsBuilder.getInstance();

            View view = categoryViewHolder.dividerView;

            // Hiding the divider on row 0 puts dividers only between rows. With three rows, rows 1
            // and 2 show one and row 0 does not.
            if (position == 0)
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);


            // fromHtml turns markup and entities in the name into styled text, so an entity such
            // as &amp; shows as the character.
            categoryViewHolder.titleView.setText(Html.fromHtml(categoryName));

            // A new listener is set on each bind, so a recycled holder never keeps the previous
            // row's model.
            categoryViewHolder.setClickListener(new CategoryClickListener(this, categoryModel, parentId, appDetailsBuilder));


        } catch (Exception ex) {
            // Reported under the app's id.
            new ErrorReportTask(context, ex, AppState.appData.getApp_id(), "", CategoryAdapter.class.getSimpleName()).execute();

        }
    }

    //  send log to analytics
    final void sendScreenAnalytics(String actionType) {
        // actionType becomes the feature-name value and the action is always the screens tag. The
        // platform is the only macro sent.
        try {
            AnalyticsConfig analyticsConfig = AnalyticsConfig.getInstance(context.getApplicationContext());
            JSONObject eventMap = new JSONObject();
            eventMap.put(context.getString(R.string.tag_analytics_feature_name), actionType);
            eventMap.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macroMap = new HashMap<>();
            macroMap.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            analyticsConfig.trackScreenView(macroMap, eventMap);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppState.appData.getApp_id(),
                    "", CategoryAdapter.class.getSimpleName()).execute();
        }
    }

    final void sendCategoryAnalytics(CategoryModel categoryModel, CategoryModel firstCategory) {
        try {
            AnalyticsConfig analyticsConfig = AnalyticsConfig.getInstance(context.getApplicationContext());
            HashMap<String, Object> macroMap = new HashMap<>();
            macroMap.put(context.getString(R.string.tag_analytics_macro_category_id), categoryModel.getCategory_id());
            macroMap.put(context.getString(R.string.tag_analytics_macro_category_name), categoryModel.getCategory_name());
            // A non-null firstCategory turns this into a sub-category event built from its first
            // sub-category. An empty sub-category list throws, and the catch below reports it.
            if (firstCategory != null) {
                CategoryModel subCategory = firstCategory.getSubCategories().get(0);
                macroMap.put(context.getString(R.string.tag_analytics_macro_sub_category_id), subCategory.getCategory_id());
                macroMap.put(context.getString(R.string.tag_analytics_macro_sub_category_name), subCategory.getCategory_name());
            }
            JSONObject eventMap = new JSONObject();
            eventMap.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_category));
            // The same null check picks the action: the sub-category-viewed action when
            // firstCategory is given, otherwise the category-viewed action.
            if (firstCategory != null)
                eventMap.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.analytics_action_sub_category_viewed));
            else
                eventMap.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_category_viewed));
            analyticsConfig.trackAnalytics(macroMap, eventMap);

            // The Facebook content-view event is sent only when the SDK is initialised. The Handle key
            // is added only for a non-empty handle.
            if (FacebookSdk.isInitialized()) {
                Bundle facebookMap = new Bundle();
                facebookMap.putString("fb_content_type", context.getString(R.string.category));
                facebookMap.putString("fb_content_id", categoryModel.getCategory_id());
                facebookMap.putString("Title", categoryModel.getCategory_name());
                if (!TextUtils.isEmpty(categoryModel.getHandle()))
                    facebookMap.putString("Handle", categoryModel.getHandle());
                analyticsConfig.logEvent("fb_mobile_content_view", -1.0, facebookMap);
            }

        } catch (Exception ex) {
            // Reported under the app's id.
            new ErrorReportTask(context, ex, AppState.appData.getApp_id(), "", CategoryAdapter.class.getSimpleName()).execute();
        }
    }

    /**
     * Row click callback. CategoryViewHolder always passes false for isLongClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isLongClick);
    }

    /**
     * Inner holder for one row, whose whole item view is its click target. A click with no
     * listener set does nothing.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView titleView;
        private TextView dividerView;
        private OnItemClickListener clickListener;

        public CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.categoryName);
            dividerView = view.findViewById(R.id.view_dummys);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != clickListener) {
                // Passes the tapped view and the holder's current position, so the callback can
                // look up the row's model.
                clickListener.onItemClick(v, getPosition(), false);
            }

        }

        public void setClickListener(OnItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

    }
}
