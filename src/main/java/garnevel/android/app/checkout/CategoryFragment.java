package garnevel.android.app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.listing.CategoryAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * The categories of the "category_tab" config as a list of names (listing.CategoryAdapter), or,
 * when the config gives its categories a URL, that web page. CategoryConfigObserver applies the
 * config; once categories were shown, a retry keeps them (cached) and lists them again.
 */
public class CategoryFragment extends BaseFragment {

    boolean cached;
    String categoryTitle;
    boolean urlLoaded;
    CategoryConfigModel categoryConfig;
    ArrayList categories = new ArrayList();
    Activity hostActivity;

    private RecyclerView recyclerView;
    private View loadingProgress;
    private View emptyView;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = activity;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.Recycler);
        loadingProgress = view.findViewById(R.id.loading_progressBar);
        emptyView = view.findViewById(R.id.empty);
        emptyText = view.findViewById(R.id.empty_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        view.findViewById(R.id.empty_button).setOnClickListener(v -> requestConfig());
        requestConfig();
        return view;
    }

    private void requestConfig() {
        emptyView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        JSONObject request = new JSONObject();
        try {
            request.put("TAG", getString(R.string.category_tab));
            request.put("send_list", true);
        } catch (JSONException e) {
            // put never refuses these values.
        }
        new GetConfigHandler(activity, getString(R.string.category_tab), request).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategoryConfigObserver(this));
    }

    /** The categories' web page, on a web page screen of its own (container "4") under the title. */
    void openUrl(String url, String title) {
        loadingProgress.setVisibility(View.GONE);
        try {
            JSONObject details = new JSONObject();
            details.put("feature_name", title == null ? "" : title);
            details.put("container_id", "4");
            details.put("elements_json", new JSONObject().put("webview_url", url));
            startActivity(new Intent(activity, MainActivityContainer.class).putExtra("feature_details", details.toString()));
        } catch (JSONException e) {
            // put never refuses these values.
        }
    }

    void showMessage(String message) {
        loadingProgress.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyText.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }

    /** The config's category blocks as rows; without any, the no-category message. */
    void loadCategories() {
        ArrayList<CategoryModel> rows = new ArrayList<>();
        for (Object item : categories) {
            CategoryModel category = item instanceof LayoutModel ? ((LayoutModel) item).getCategoryModel() : (CategoryModel) item;
            if (category != null) {
                rows.add(category);
            }
        }
        if (rows.isEmpty()) {
            showMessage(getString(R.string.no_category_store));
            return;
        }
        cached = true;
        loadingProgress.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new CategoryAdapter(activity, rows));
    }
}
