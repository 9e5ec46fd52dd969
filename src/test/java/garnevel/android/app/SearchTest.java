package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import garnevel.android.app.activities.MainActivityContainer;
import standin.StandInServer;

/** The search screens against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Lets the screen work until the condition holds (up to 10 s of its clock). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 100 && !condition.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the list's rows' views with that id, after laying the list out. */
    static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Adds copies of the first product, titled "Linen <n>", to the stand-in's catalogue. */
    static void addLinenProducts(StandInServer server, int count) {
        JsonArray products = server.data().getAsJsonArray("products");
        for (int i = 1; i <= count; i++) {
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "px" + i);
            copy.addProperty("title", "Linen " + i);
            products.add(copy);
        }
    }

    /** The menu's Search row, opened as the shopper does: the container with the search screen. */
    private MainActivityContainer openSearchFromMenu() throws Exception {
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        texts(rows, R.id.menu_row_title);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals("CONTAINER_SEARCH", new JSONObject(page.getStringExtra("feature_details")).getString("container_id"));
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, page).setup().visible().get();
        keywords(container);
        return container;
    }

    @Test
    public void theSearchRowFindsProductsByATypedQueryAndSaysWhenNothingMatches() throws Exception {
        MainActivityContainer screen = openSearchFromMenu();
        EditText field = screen.findViewById(R.id.search_input);
        RecyclerView results = screen.findViewById(R.id.search_results);

        field.setText("mug");
        await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_results_layout).getVisibility());
        assertEquals("[Stoneware Mug]", texts(results, R.id.search_result_title).toString());
        assertTrue(texts(results, R.id.search_result_price).get(0).endsWith("14.50"));

        field.setText("teapot");
        await(() -> screen.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.search_results_layout).getVisibility());
    }

    @Test
    public void aSuggestedKeywordSearchesAndTheListLoadsItsNextPageAtTheEnd() throws Exception {
        addLinenProducts(server, 7);
        MainActivityContainer screen = openSearchFromMenu();
        RecyclerView results = screen.findViewById(R.id.search_results);
        View linen = keywords(screen).getChildAt(0);
        assertEquals("Linen", ((TextView) linen).getText().toString());

        linen.performClick();
        assertEquals("Linen", ((EditText) screen.findViewById(R.id.search_input)).getText().toString());
        await(() -> results.getAdapter().getItemCount() == 6);
        // Laid out, the list shows its last row: the next page is asked for.
        texts(results, R.id.search_result_title);
        await(() -> results.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_list_message).getVisibility());
    }

    @Test
    public void refusingTheCameraKeepsItsPermissionOff() throws Exception {
        MainActivityContainer screen = openSearchFromMenu();
        screen.findViewById(R.id.search_camera).performClick();
        Fragment search = screen.getSupportFragmentManager().findFragmentById(R.id.container_content);
        search.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(context.getSharedPreferences(context.getPackageName(), 0).getBoolean("has_camera_permission", true));
    }

    /** Waits for the search screen's suggested keywords. */
    static ViewGroup keywords(Activity screen) throws InterruptedException {
        ViewGroup keywords = screen.findViewById(R.id.search_keywords);
        await(() -> keywords.getChildCount() == 3);
        return keywords;
    }
}
