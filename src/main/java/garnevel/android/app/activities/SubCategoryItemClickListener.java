/*
 * Handles taps in the subcategory list. The tapped CategoryModel is looked up by position in the
 * activity's categories and reported through onCategoryClicked, and then the tap either drills
 * down in place or opens another screen. Drilling down pushes the current category onto
 * categoryStack, makes the tapped one current, sets the toolbar title and reloads the list, or
 * shows the no-internet layout when offline with no cached subcategories. Otherwise the type of
 * the model given at construction decides what happens. A category whose parent_id is not "-1"
 * drills down, one whose parent_id is "-1" opens ProductActivity, a product opens
 * ProductDetailsActivity and a web view opens a browser custom tab. Failures are reported through
 * ErrorReportTask rather than thrown.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class SubCategoryItemClickListener implements SubCategoryActivity.SubCategoryItemListener{

	/**
	 * Adapter whose activity and context fields give access to the screen's state, views and
	 * resources.
	 */
	private final SubCategoryActivity.SubCategoryListAdapter holder;
	/**
	 * The model given at construction, not the tapped item, supplies the type, subcategories, tags
	 * and product tag used below.
	 */
	private final CategoryModel model;
	SubCategoryItemClickListener(SubCategoryActivity.SubCategoryListAdapter holder, CategoryModel model){
		this.holder = holder; this.model = model;
	}
	
	 @Override 
     public void onItemClick(View view, int position, boolean isLongClick) 
     { 
		 try {
			 // position indexes activity.categories directly, so that list must match the
			 // adapter's rows; an out-of-range index lands in the outer catch.
			 CategoryModel categoryModel = holder.activity.categories
						.get(position);
				if(null!=categoryModel){
					AnalyticsLogger.log("SubCtgPg-holder-onClick-name-"+categoryModel.getCategory_name());
					
					String type =   model.getCategoryType();
					// Reported before any navigation, with the category that was current at tap
					// time.
					holder.activity.onCategoryClicked(holder.activity.currentCategory, categoryModel);
					ArrayList<CategoryModel> subCategories = model.getSubCategories();
					// A constructor model with subcategories always drills down in place, whatever
					// its type.
					if(null!=subCategories && model.getSubCategories().size()>0){
						// The previous current category is pushed before being replaced, so
						// categoryStack holds each category passed through on the way down.
						holder.activity.categoryStack.push(holder.activity.currentCategory);
						holder.activity.currentCategory = categoryModel;
						holder.activity.setToolbarTitle(Html.fromHtml(categoryModel.getCategory_name()));
						// Subcategories already present load without a network check; only when
						// they are null does connectivity choose between loadCategories and the
						// no-internet layout.
						if(null!=categoryModel.getSubCategories()){
							holder.activity.loadingView.setVisibility(View.GONE);
							holder.activity.loadCategories();
						}else if (holder.activity.connectionDetector
								.isConnected())
						{
							holder.activity.loadingView.setVisibility(View.GONE);
							holder.activity.loadCategories();
						}
						else
						{
							holder.activity.noInternetLayout.setVisibility(View.VISIBLE);
							holder.activity.noInternetText.setText(holder.activity
									.getResources().getString(
											R.string.check_internet));
							holder.activity.loadingView.setVisibility(View.GONE);
							holder.activity.categoryListView.setVisibility(View.GONE);
						}
						// Builds a path string from the stack plus the tapped name; e.g. stack
						// [Men, Shoes] and tapped Boots give "_Men_Shoes_Boots", and an empty
						// stack leaves "".
						String name  = "";
						try{
							if(holder.activity.categoryStack.size()!=0){
								for(int i=0;i<holder.activity.categoryStack.size();i++){
									final CategoryModel categoryModel2 = holder.activity.categoryStack.get(i);
									 name += "_"+categoryModel2.getCategory_name();
								}
								name+="_"+categoryModel.getCategory_name();
								
							}
						}catch(Exception e){
							// A failure while building the name is reported and does not undo the
							// navigation already done.
							final ErrorReportTask addReviewTask = new ErrorReportTask(
									holder.activity, e,
									"APP_ID_PLACEHOLDER",
									"CLIENT_KEY_PLACEHOLDER",
									getClass().getSimpleName());
							addReviewTask.execute();
						}
					}else{
						// type is compared case-insensitively with localized resource strings, so
						// the model's type values must equal those strings or the tap does
						// nothing.
						if(type.equalsIgnoreCase(holder.context.getString(R.string.category))){
						
							// Any parent_id other than "-1" drills down exactly like the branch
							// above; a null parent_id throws into the outer catch.
							if(!categoryModel.getParent_id().equalsIgnoreCase("-1")){
								holder.activity.categoryStack.push(holder.activity.currentCategory);
								holder.activity.currentCategory = categoryModel;
								holder.activity.setToolbarTitle(Html.fromHtml(categoryModel.getCategory_name()));
								if(null!=categoryModel.getSubCategories()){
									holder.activity.loadingView.setVisibility(View.GONE);
									holder.activity.loadCategories();
								}else if (holder.activity.connectionDetector
										.isConnected())
								{
									holder.activity.loadingView.setVisibility(View.GONE);
									holder.activity.loadCategories();
								}
								else
								{
									holder.activity.noInternetLayout.setVisibility(View.VISIBLE);
									holder.activity.noInternetText.setText(holder.activity
											.getResources().getString(
													R.string.check_internet));
									holder.activity.loadingView.setVisibility(View.GONE);
									holder.activity.categoryListView.setVisibility(View.GONE);
								}
								String name  = "";
								try{
									if(holder.activity.categoryStack.size()!=0){
										for(int i=0;i<holder.activity.categoryStack.size();i++){
											final CategoryModel categoryModel2 = holder.activity.categoryStack.get(i);
											 name += "_"+categoryModel2.getCategory_name();
										}
										name+="_"+categoryModel.getCategory_name();
										
									}
								}catch(Exception e){
									final ErrorReportTask addReviewTask = new ErrorReportTask(
											holder.activity, e,
											"APP_ID_PLACEHOLDER",
											"CLIENT_KEY_PLACEHOLDER",
											getClass().getSimpleName());
									addReviewTask.execute();
								}
							}else{
								Intent intent1 = new Intent(holder.activity,
										ProductActivity.class);
								// ProductActivity receives the category id under "ID", the name
								// under the title key and the whole model under the categorymodel
								// key.
								intent1.putExtra("ID", categoryModel.getCategory_id());
								intent1.putExtra(
										holder.activity.getString(R.string.title),
										categoryModel.getCategory_name());
								intent1.putExtra(
										holder.activity.getString(R.string.categorymodel),
										categoryModel);

								holder.activity.startActivity(intent1);
								holder.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
							
							String name  = "";
							try{
								if(holder.activity.categoryStack.size()!=0){
									for(int i=0;i<holder.activity.categoryStack.size();i++){
										final CategoryModel categoryModel2 = holder.activity.categoryStack.get(i);
										 name += "_"+categoryModel2.getCategory_name();
									}
									name+="_"+categoryModel.getCategory_name();
									
								}else{
									 // With an empty stack, the name starts from the current
									 // category instead; e.g. current Men and tapped Shoes give
									 // "Men_Shoes" without a leading underscore.
									 name = holder.activity.currentCategory.getCategory_name()+"_"+categoryModel.getCategory_name();
								}
							}catch(Exception e){
								final ErrorReportTask addReviewTask = new ErrorReportTask(
										holder.activity, e,"APP_ID_PLACEHOLDER",
										"CLIENT_KEY_PLACEHOLDER",
										getClass().getSimpleName());
								addReviewTask.execute();
							}
							}
						}else if(type.equalsIgnoreCase(holder.context.getString(R.string.product))){
							try {
								Intent intent=new Intent(holder.context, ProductDetailsActivity.class);
								// The product tag comes from categoryHelper for the constructor's
								// model, and ID is passed as 0.
								intent.putExtra("TAG", holder.activity.categoryHelper.getProductTag(model));
								intent.putExtra("ID", 0);
								holder.context.startActivity(intent);
								holder.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
							} catch (Exception e) {
								final ErrorReportTask addReviewTask = new ErrorReportTask(
										holder.context, e,
										"APP_ID_PLACEHOLDER",
										"CLIENT_KEY_PLACEHOLDER",
										getClass().getSimpleName());
								addReviewTask.execute();
							}
						}
						else if(type.equalsIgnoreCase(holder.context.getString(R.string.webview))){
							try {
								// The URL source is the model's tags, mapped through
								// appUtils.getWebViewUrl; null or empty tags make the tap do
								// nothing.
								String web_url_string =   model.getTags();
								if(!TextUtils.isEmpty(web_url_string)){
									Uri uri = Uri.parse(holder.activity.appUtils.getWebViewUrl(web_url_string));
									holder.activity.trackScreen(holder.activity.getString(R.string.tag_analytics_webview));
									//This is opening chrome custom tab
									androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
									// The tab toolbar uses the app theme colour, shows the page
									// title, uses the custom back icon as its close button and
									// offers the default share item.
									builder.setToolbarColor(holder.activity.appUtils.getThemeColor());
									builder.setShowTitle(true);

									Bitmap closeButtonIcon = BitmapFactory.decodeResource(holder.context.getResources(), R.drawable.custom_tab_back);
									builder.setCloseButtonIcon(closeButtonIcon);
									builder.addDefaultShareMenuItem();
									androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();
									customTabsIntent.launchUrl(holder.activity, uri);
									holder.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

								}
								
							} catch (Exception e) {
								final ErrorReportTask addReviewTask = new ErrorReportTask(
										holder.context, e,
										"APP_ID_PLACEHOLDER",
										"CLIENT_KEY_PLACEHOLDER",
										getClass().getSimpleName());
								addReviewTask.execute();
							}
						}
					}
				}
			
		} catch (Exception e) {
			 // The outer catch covers failures outside the inner handlers, such as the category
			 // lookup or a null type.
			 new ErrorReportTask(holder.activity, e, "APP_ID_PLACEHOLDER", "CLIENT_KEY_PLACEHOLDER",getClass().getSimpleName()).execute();
		}
     } 

		
}
