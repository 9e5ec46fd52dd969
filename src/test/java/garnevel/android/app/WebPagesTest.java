/*
 * Covers the contact-us screen and the web pages hosted in MainActivityContainer, using the local
 * server that setUp starts. menuRow finds a feature's drawer row by its index in the server's
 * features array, so it relies on the drawer listing features in that order. The info page test
 * clears the shadow network to show the offline path, restores it, and retries until the page
 * loads. It then calls the page's JavaScript interface by reflection to check the toast it
 * produces.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import java.util.concurrent.TimeUnit;

import garnevel.android.app.activities.ContactUsActivity;
import garnevel.android.app.activities.MainActivityContainer;
import standin.StandInServer;

/** Web pages, their JS bridge, and contact us. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The server whose features array lists the drawer rows in order.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    /** The drawer's row of a stand-in feature. */
    private View menuRow(MainMenuTypeSeven menu, String appFeatureId) {
        JsonArray features = server.data().getAsJsonArray("features");
        // Walks the features array until app_feature_id matches. An id that is absent runs past
        // the end, and JsonArray.get then throws IndexOutOfBoundsException.
        int position = 0;
        while (!features.get(position).getAsJsonObject().get("app_feature_id").getAsString().equals(appFeatureId)) {
            position++;
        }
        // The array index is used as the adapter position. The holder exists only if the menu has
        // been laid out with that row attached.
        return ((RecyclerView) menu.findViewById(R.id.menu_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void contactUsListsTheNumbersAndDialsOneAfterThePermission() throws Exception {
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        // The f-contact row starts the container, which in turn starts ContactUsActivity.
        menuRow(menu, "f-contact").performClick();
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class,
                Shadows.shadowOf(menu).getNextStartedActivity()).setup().get();
        Intent opened = Shadows.shadowOf(container).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), opened.getComponent().getClassName());
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, opened).setup().visible().get();
        contact.findViewById(R.id.contact_show).performClick();
        // Advances the main looper by 100 ms so that delayed work from the show click runs and the
        // options panel ends up gone.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, contact.findViewById(R.id.contact_options).getVisibility());
        RecyclerView list = contact.findViewById(R.id.contact_list);
        assertEquals(4, list.getAdapter().getItemCount());

        // The number is dialled only once the permission is granted.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The CALL_PHONE request uses request code 1. Robolectric records the request as an
        // activity start with the request-permissions action.
        assertEquals(1, Shadows.shadowOf(contact).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(contact).getNextStartedActivity().getAction());
        // The permission is granted on the shadow application before the result is delivered, so a
        // permission check made while dialling passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = Shadows.shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The first entry dials through a tel: URI that holds its number.
        assertEquals("tel:5550100", call.getDataString());

        // A page of the panel opens in the app's web page container.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        JSONObject page = new JSONObject(Shadows.shadowOf(contact).getNextStartedActivity().getStringExtra("feature_details"));
        // The third entry opens container "4", with the page address under elements_json's
        // webview_url.
        assertEquals("4", page.getString("container_id"));
        assertEquals("http://127.0.0.1:8765/pages/about", page.getJSONObject("elements_json").getString("webview_url"));
    }

    @Test
    public void anInfoPageLoadsItsUrlOnceOnlineAndShowsThePagesMessages() throws Exception {
        // The online NetworkInfo is saved before it is cleared, so it can be restored later.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the page opens on its error view and loads no URL.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // An info link of the More page, as InfoClickListener opens it.
        Intent intent = new Intent().putExtra("feature_details", "{\"feature_name\": \"Shipping\", \"container_id\": \"3\","
                + " \"elements_json\": {\"url\": \"http://127.0.0.1:8765/pages/about\", \"link_type\": \"webview\"}}");
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        WebView page = container.findViewById(R.id.web_content_page);
        assertEquals(View.VISIBLE, container.findViewById(R.id.web_content_error).getVisibility());
        assertNull(Shadows.shadowOf(page).getLastLoadedUrl());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // Runs the page client's callbacks for a completed load, which then let the loading view
        // be hidden.
        Shadows.shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        // Retry, now online, loads the url given in elements_json.
        container.findViewById(R.id.web_content_retry).performClick();
        assertEquals("http://127.0.0.1:8765/pages/about", Shadows.shadowOf(page).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, container.findViewById(R.id.web_content_loading).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        // Fetches the object registered under "AndroidBridge" and calls its postMessage by
        // reflection, as page JavaScript would. setAccessible allows the call even if the bridge
        // class is not public.
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("AndroidBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "Saved for later");
        // Idles the main looper so that any work the bridge queued there runs before the toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Saved for later", ShadowToast.getTextOfLatestToast());
    }
}
