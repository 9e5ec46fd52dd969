/*
 * Checks the app's launch path in Robolectric against a local server whose app_info flags some
 * tests change: the splash and its start button, the intro panels, the free-trial and preview
 * gates, and the activity that routes notification taps. AppState.isAppLoaded is static, so it
 * outlives activities, and it decides where a notification goes; it is reset before each test.
 * Screens are not run end to end. Each test builds the next activity from the intent the previous
 * one started, read through AppHost.launch or AppHost.awaitNextActivity.
 */
package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PreferenceStore;
import standin.StandInServer;

/** The launch: splash, intro panels, trial gate, preview info and notification routing. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        // Static state persists between tests in one process, so without this reset a launch in
        // one test would send another test's notification tap to the menu.
        AppState.isAppLoaded = false;
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void startGoesFromTheSplashThroughThePanelsToTheMainMenu() throws Exception {
        // launch returns the intent at the end of the launch path; on a plain run that is the main
        // menu, named here by string.
        Intent next = AppHost.launch();
        assertEquals("garnevel.android.app.MainMenuTypeSeven", next.getComponent().getClassName());
        assertTrue(AppState.isAppLoaded);
    }

    @Test
    public void aNotificationLinkOpensItsPageAfterTheSplash() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("target_url", "http://127.0.0.1:8765/pages/about");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        splash.findViewById(R.id.start_button).performClick();
        // Robolectric hands the started screens back newest first: the page, then the panels.
        Intent page = AppHost.awaitNextActivity(splash);
        assertEquals(MainActivityContainer.class.getName(), page.getComponent().getClassName());
        assertEquals(AnimatedPanelController.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The page content is fetched during the splash and passed on in response_data.
        assertTrue(page.getStringExtra("response_data").contains("About Garnevel"));
        // Clicking start stores the string 1 under show_onbording in the splash's prefs.
        assertEquals("1", splash.prefs.getString("show_onbording", ""));
    }

    @Test
    public void anExpiredTrialStopsAtTheTrialScreenUntilTheServerLiftsIt() throws Exception {
        // app_info is edited before launch, so the launch sees an expired trial.
        server.data().getAsJsonObject("app_info").addProperty("is_free_trial_expired", true);
        Intent next = AppHost.launch();
        assertEquals(FreeTrialExpiredActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!AppState.isAppLoaded);

        FreeTrialExpiredActivity trial = Robolectric.buildActivity(FreeTrialExpiredActivity.class, next).setup().get();
        trial.findViewById(R.id.trial_retry_button).performClick();
        // While the server still reports the trial expired, retry starts nothing (null) and sets
        // the status text.
        assertNull(AppHost.awaitNextActivity(trial));
        assertEquals(trial.getString(R.string.trial_still_expired),
                ((android.widget.TextView) trial.findViewById(R.id.trial_status)).getText().toString());

        // Once the flag is cleared on the server, check again goes on to the panels.
        server.data().getAsJsonObject("app_info").addProperty("is_free_trial_expired", false);
        trial.findViewById(R.id.trial_check_again).performClick();
        assertEquals(AnimatedPanelController.class.getName(), AppHost.awaitNextActivity(trial).getComponent().getClassName());
    }

    @Test
    public void aPreviewAppShowsItsInfoAndGoesOnAfterOk() throws Exception {
        // A preview app makes the panels show an info dialog and hold back the menu, so
        // awaitNextActivity returns null while the dialog is up.
        server.data().getAsJsonObject("app_info").addProperty("is_preview_app", true);
        Intent panels = AppHost.awaitNextActivity(startedSplash());
        AnimatedPanelController controller = Robolectric.buildActivity(AnimatedPanelController.class, panels).setup().get();
        Intent next = AppHost.awaitNextActivity(controller);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(next);

        // The positive button lets the panels go on to the menu.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("garnevel.android.app.MainMenuTypeSeven", AppHost.awaitNextActivity(controller).getComponent().getClassName());
    }

    @Test
    public void aNotificationOpensTheSplashBeforeTheAppIsLoadedAndTheMenuAfter() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), HandleNotificationActivity.class)
                .putExtra("json", "{\"title\":\"Sale\",\"message\":\"20% off\"}");
        Activity router = Robolectric.buildActivity(HandleNotificationActivity.class, tap).setup().get();
        // While isAppLoaded is false, the router sends the tap to the splash and joins title and
        // message with a newline.
        Intent next = AppHost.awaitNextActivity(router);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sale\n20% off", next.getStringExtra("message"));

        // A full launch sets isAppLoaded, so the same tap now goes straight to the main menu.
        AppHost.launch();
        router = Robolectric.buildActivity(HandleNotificationActivity.class, tap).setup().get();
        assertEquals("garnevel.android.app.MainMenuTypeSeven", AppHost.awaitNextActivity(router).getComponent().getClassName());
    }

    @Test
    public void onlyANewerNotificationTimeIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // Times 1000, then the older 900, then 1200: the stored value stays 1000 after 900 and
        // becomes 1200 after that, so only a larger time replaces it. -1 is the default read when
        // nothing is stored.
        open("{\"notification_received_time\":1000}");
        open("{\"notification_received_time\":900}");
        assertEquals(1000L, PreferenceStore.getInstance().getLong(context, context.getPackageName(), "last_visited_notification_id", -1L));
        open("{\"notification_received_time\":1200}");
        assertEquals(1200L, PreferenceStore.getInstance().getLong(context, context.getPackageName(), "last_visited_notification_id", -1L));
    }

    /**
     * Runs the router with the JSON as its extra and drops the activity; only the stored
     * preference is checked.
     */
    private void open(String json) {
        Robolectric.buildActivity(HandleNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HandleNotificationActivity.class).putExtra("json", json)).setup();
    }

    /**
     * The splash with no extras, after its start button is clicked; callers read the intent it
     * started.
     */
    private SplashActivity startedSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.start_button).performClick();
        return splash;
    }
}
