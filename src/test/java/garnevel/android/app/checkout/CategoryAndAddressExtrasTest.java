/*
 * Covers a few screens reached from the container activity: category rows built by
 * CategoryAdapter, a category chip on the search screen, sharing a product search result, the
 * profile page's address list and filling the address form from a picked place. setUp starts the
 * app host and keeps the application context for string and preference lookups. container opens a
 * MainActivityContainer for a container id. shown waits until a fragment of the wanted type is
 * attached and returns it. Most tests then click a view and check the Intent that Robolectric
 * records as started, or the dialog that appears.
 */
package garnevel.android.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.listing.CategoryAdapter;
import plobalapps.android.baselib.model.CategoryModel;

/**
 * The category rows, a category chosen on the search screen, a search
 * result's share, the profile's addresses, and a picked place filling the address form.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndAddressExtrasTest {

    /**
     * The application context, used to read string resources and the package-named shared
     * preferences.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Unlike a full launch, this only builds the container with a feature_details JSON of
     * feature_name "Page" and the given container_id, taken through resume and made visible.
     */
    private static MainActivityContainer container(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Page").put("container_id", id).toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
    }

    /**
     * Waits until any top-level fragment is an instance of type, then returns the first such
     * fragment; child fragments are not searched.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws InterruptedException {
        AppHost.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    @Test
    public void aCategoryRowOpensItsProducts() throws Exception {
        MainActivityContainer screen = container("7");
        ArrayList<CategoryModel> categories = new ArrayList<>();
        // Each category's id is the first three characters of its name, so "Shirts" gives "Shi"
        // and "Shoes &amp; Socks" gives "Sho". The second name keeps an HTML entity on purpose.
        for (String name : new String[]{"Shirts", "Shoes &amp; Socks"}) {
            categories.add(new Gson().fromJson(new JSONObject().put("category_id", name.substring(0, 3)).put("category_name", name).toString(), CategoryModel.class));
        }
        // The adapter is tested on a RecyclerView built by hand and placed in the container's
        // content frame, so no screen's own loading is involved.
        RecyclerView rows = new RecyclerView(screen);
        rows.setLayoutManager(new LinearLayoutManager(screen));
        rows.setAdapter(new CategoryAdapter(screen, categories));
        ((FrameLayout) screen.findViewById(R.id.container_content)).addView(rows);
        // Laying out at 800 by up to 2000 px makes the RecyclerView bind both rows, so
        // getChildAt(0) and getChildAt(1) exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, 2000);

        // view_dummys is hidden on the first row and shown on the second, so its visibility
        // depends on the row's position.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.view_dummys).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.view_dummys).getVisibility());
        // The displayed name is "Shoes & Socks", so the adapter decodes the entity before showing
        // it.
        assertEquals("Shoes & Socks", ((TextView) rows.getChildAt(1).findViewById(R.id.categoryName)).getText().toString());
        rows.getChildAt(1).performClick();
        Intent products = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        // The tapped row passes its category_id, "Sho", as the ID extra of ProductActivity.
        assertEquals("Sho", products.getStringExtra("ID"));
    }

    @Test
    public void aCategoryChosenOnTheSearchScreenIsKeptAndOpensItsProducts() throws Exception {
        MainActivityContainer screen = container("CONTAINER_SEARCH");
        SearchFragment search = shown(screen, SearchFragment.class);
        // The search screen builds four chips from the server's data; the one at index 3 is the
        // "Gifts" category.
        AppHost.await(() -> search.keywordsLayout.getChildCount() == 4);
        TextView chip = (TextView) search.keywordsLayout.getChildAt(3);
        assertEquals("Gifts", chip.getText().toString());
        chip.performClick();

        Intent products = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("c-gifts", products.getStringExtra("ID"));
        // The chosen category is saved under recent_categories as a JSON array in the
        // package-named preferences, with the newest entry at index 0.
        String kept = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recent_categories", "");
        assertEquals("c-gifts", new org.json.JSONArray(kept).getJSONObject(0).getString("id"));
    }

    @Test
    public void aSearchResultIsSharedAsTextWithItsLink() throws Exception {
        MainActivityContainer screen = container("7");
        ProductSearchFragment results = new ProductSearchFragment();
        Bundle args = new Bundle();
        args.putString("query", "mug");
        results.setArguments(args);
        // commitNow attaches the fragment at once, so its view and results list can be read on the
        // next line; the "query" argument starts the search.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.container_content, results).commitNow();
        RecyclerView rows = results.getView().findViewById(R.id.product_search_results);
        AppHost.await(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, 2000);
        assertEquals("Stoneware Mug", ((TextView) rows.getChildAt(0).findViewById(R.id.product_search_title)).getText().toString());

        // product_action_LinearLayout is the row's share action; it starts a chooser whose wrapped
        // intent, under EXTRA_INTENT, carries the share text.
        rows.getChildAt(0).findViewById(R.id.product_action_LinearLayout).performClick();
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Only the opening of the text is checked: the product title followed by " on ".
        assertTrue(text, text.startsWith("Have a look at Stoneware Mug on "));
    }

    @Test
    public void viewMoreOnTheProfilePageListsTheSavedAddresses() throws Exception {
        MainActivityContainer screen = container("6");
        // Container "6" is the profile page, whose view-more control opens the saved addresses in
        // an AddressListDialog.
        screen.findViewById(R.id.relative_view_more_address).performClick();
        AddressListDialog addresses = shown(screen, AddressListDialog.class);
        assertEquals(context.getString(R.string.title_addresses),
                ((TextView) addresses.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aPickedPlaceFillsTheCityAndPostalCode() throws Exception {
        MainActivityContainer screen = container("7");
        AddressFormDialog form = new AddressFormDialog();
        Bundle args = new Bundle();
        // The argument's key is the text of the guest_email string resource, not a fixed literal.
        args.putString(context.getString(R.string.guest_email), "ann@example.com");
        form.setArguments(args);
        form.show(screen.getSupportFragmentManager(), null);
        ViewGroup rows = shown(screen, AddressFormDialog.class).getView().findViewById(R.id.address_form);
        // The form's fields are added as rows after the dialog shows, so filling waits until at
        // least one row exists.
        AppHost.await(() -> rows.getChildCount() > 0);

        // The place carries only a locality and a postal code, so only the city and postal code
        // fields are expected to change.
        form.fillFromPlace(Place.builder().setLatLng(new LatLng(45.5, -73.6)).setAddressComponents(AddressComponents.newInstance(Arrays.asList(
                AddressComponent.newInstance("Montreal", Arrays.asList("locality", "political")),
                AddressComponent.newInstance("H2X 1Y4", Collections.singletonList("postal_code"))))).build());
        // The form's updates are posted to the main thread, so the scheduler is flushed before the
        // fields are read.
        Robolectric.flushForegroundThreadScheduler();
        // Row 4 is the city field and row 7 the postal code field; focus ends on the city field.
        assertEquals("Montreal", ((EditText) rows.getChildAt(4).findViewById(R.id.form_field_input)).getText().toString());
        assertEquals("H2X 1Y4", ((EditText) rows.getChildAt(7).findViewById(R.id.form_field_input)).getText().toString());
        assertTrue(rows.getChildAt(4).findViewById(R.id.form_field_input).hasFocus());
    }
}
