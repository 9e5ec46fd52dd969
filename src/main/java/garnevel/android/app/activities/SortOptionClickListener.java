/*
 * Handles a pick in the product list's sort dialog. When online, it records the chosen sort,
 * clears and reloads the products, confirms the choice and tracks the option. Offline, it only
 * shows a no-internet message. The dialog is closed and the sort state refreshed in both cases.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class SortOptionClickListener implements DialogInterface.OnClickListener{

	final ProductActivity activity;
	final CharSequence[] sortOptions;
	SortOptionClickListener(ProductActivity activity, CharSequence[]options){this.activity = activity; this.sortOptions = options;}
	
	@Override
	public void onClick(DialogInterface dialog, int itemPosition) {
		AnalyticsLogger.log("PLPg-createSortOptionDialog-setSingleChoiceItems-itemPosition-"+itemPosition);
		if (activity.connectionDetector.isConnected()) {

			// Tapping the current option again turns sorting off. preSelectId holds the previous
			// item's id, and if it equals the new item's sort_by, sortBy becomes "" and the index
			// -1; e.g. index 2 with id "price" tapped again ends with no sort.
			String preSelectId = "";
			if (activity.selectedSortIndex != -1) {
				preSelectId = activity.sortItems.get(activity.selectedSortIndex).getId();
				activity.selectedSortIndex = itemPosition;
			} else {
				activity.selectedSortIndex = itemPosition;
			}
			activity.sortBy = activity.sortItems.get(activity.selectedSortIndex)
					.getSort_by();
			if (!TextUtils.isEmpty(preSelectId) && preSelectId.equalsIgnoreCase(activity.sortBy)) {
				activity.sortBy = "";
				activity.selectedSortIndex = -1;
			}
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.GONE);

			// Products are cleared before loadProducts, so the reload starts from an empty list
			// while the loading view shows.
			activity.clearProducts();
			
			activity.loadProducts();
			
			// No confirmation message is shown when the tap turned sorting off.
			if(!TextUtils.isEmpty(activity.sortBy))
				activity.showMessage(activity.getString(R.string.sort_select_message)+"  "+activity.sortBy);
			
			// Tracking uses the dialog label at itemPosition, even when the tap turned sorting
			// off.
			activity.trackSortOption(sortOptions[itemPosition].toString());
		}
		else 
		{
			activity.showMessage(activity.getString(R.string.internet_unavailble));
		}
		activity.sortDialog.dismiss();
		activity.refreshSortState();
	
	
	}

}
