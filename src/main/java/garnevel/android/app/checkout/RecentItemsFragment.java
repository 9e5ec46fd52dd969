/*
 * Shows the items from recentStore.getRecentItems() in a vertical RecyclerView through
 * RecentItemsAdapter, after removing the first entries. onActivityResult refreshes the adapter
 * when request 10 returns OK with an "error" extra of "0". Any exception while building the list
 * is reported, and the list is left unset.
 */
package garnevel.android.app.checkout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import org.json.JSONArray;

import garnevel.android.app.listing.RecentItemsAdapter;

import plobalapps.android.baselib.customView.SpacingItemDecoration;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

public class RecentItemsFragment extends BaseFragment {

    private JSONArray items;

    private RecyclerView recyclerView;

    private View rootView;

    private RecentItemsAdapter adapter;


    private void bindRecyclerView() {
        // Needs rootView, so it can only run after the layout has been inflated.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_recent_products);
    }

    public void refreshAdapter() {
        // adapter exists only after onCreateView has got as far as creating it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (activity.RESULT_OK == resultCode) {
                    // A different requestCode, a result other than OK, a missing extra or any
                    // other value leaves the list as it is.
                    if (data.hasExtra("error")) {
                        String resultStatus = data.getStringExtra("error");
                        if (resultStatus.equals("0")) {
                            refreshAdapter();
                        }
                    }
                }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recent_items, container, false);
        try {
            bindRecyclerView();
            items = recentStore.getRecentItems();

            //dropping the first (up to four) items
            int len = items.length();
            if (len > 4) {
                len = 4;
            }
            for (int i = 0; i < len; i++) {
                // Removing index 0 repeatedly shifts the rest down, so this drops the first len
                // entries: six items leave two, and three items leave none.
                items.remove(0);
            }


            // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's
            // contents change.
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new SpacingItemDecoration(activity));

            //setting layout Manger
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new RecentItemsAdapter(activity, items, RecentItemsFragment.this);

            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            // Reported under the app's real id (the placeholder "APP_ID_PLACEHOLDER" was sent as the id).
            new ErrorReportTask(activity, e, AppState.appInfo.getApp_id(), "", "").execute();
        }

        return rootView;
    }
}
