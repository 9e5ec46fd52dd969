/*
 * Tests the live streaming screen by opening it the way the menu shortcut does, then stepping the
 * main looper with a local await that advances the looper's clock. The server from AppHost.start
 * supplies the stream's config and records the events the screen sends, which the tests read
 * through liveEvents. One test moves the configured start time into the future to check the
 * countdown. The others check that a notification's redirect extra opens the screen and that the
 * shortcut does nothing offline except show a message.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.concurrent.TimeUnit;

import garnevel.android.app.activities.LiveStreamingActivity;
import standin.StandInServer;

/** The live stream: opened from the menu's live shortcut, its countdown, its player and products. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private LiveStreamingActivity openFromMenu() throws Exception {
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().get();
        menu.findViewById(R.id.menu_live_button).performClick();
        Intent live = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(LiveStreamingActivity.class.getName(), live.getComponent().getClassName());
        // Built with setup only; the tests read its views without making it visible.
        return Robolectric.buildActivity(LiveStreamingActivity.class, live).setup().get();
    }

    /** Lets the screen work for up to the given seconds of its clock, until the check holds. */
    private static void await(int seconds, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each step advances the looper by 100 ms, so seconds * 10 steps add up to the given
        // seconds of looper time: await(25, ...) runs at most 250 steps, or 25 s. It returns
        // silently when time runs out, and the assertion after it reports the failure.
        for (int step = 0; step < seconds * 10 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The short real sleep lets work on other threads move on, which advancing the
            // looper's clock alone does not do.
            Thread.sleep(5);
        }
    }

    @Test
    public void aStartedStreamPlaysListsItsProductsAndEnds() throws Exception {
        LiveStreamingActivity live = openFromMenu();
        View player = live.findViewById(R.id.live_player_view);
        await(10, () -> player.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_like).getVisibility());
        RecyclerView list = live.findViewById(R.id.live_products_list);
        // The products list gets its adapter only after the products arrive, so the count is read
        // once the adapter is set.
        await(5, () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        await(2, () -> server.liveEvents().size() > 0);
        assertEquals("Live Streaming Start", server.liveEvents().get(0).getAsJsonObject().get("event").getAsString());

        // The stand-in's recording is 20 s long.
        TextView status = live.findViewById(R.id.live_status);
        // Up to 25 s of looper time, more than the recording lasts, so the end of the stream is
        // reached.
        await(25, () -> status.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.live_streaming_ended), status.getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.live_like).getVisibility());
        await(2, () -> server.liveEvents().size() > 1);
        assertEquals("Live Streaming Stop", server.liveEvents().get(1).getAsJsonObject().get("event").getAsString());
    }

    @Test
    public void aStreamNotYetStartedCountsDown() throws Exception {
        // 1 day, 10 hours, 5 minutes and 30 seconds from now.
        long start = System.currentTimeMillis() / 1000 + 86400 + 36000 + 300 + 30;
        // Written into the server's config before the screen opens, so the screen reads the future
        // start.
        server.data().getAsJsonObject("configs").getAsJsonObject("live_streaming").addProperty("start_time", start);
        LiveStreamingActivity live = openFromMenu();
        View countdown = live.findViewById(R.id.live_countdown);
        await(10, () -> countdown.getVisibility() == View.VISIBLE);
        // Waits until the countdown is filled, which the day ones digit shows by no longer reading
        // "0"; the expected "01" needs this.
        await(2, () -> !"0".equals(((TextView) live.findViewById(R.id.live_day_ones)).getText().toString()));
        // The start is 122730 s away. 122730 / 86400 gives 1 day with 36330 s left, which is 10 h
        // with 330 s left, or 5 min 30 s. Seconds are not checked because they tick, and minutes
        // still read 05 unless 30 s pass.
        assertEquals("01", digits(live, R.id.live_day_tens, R.id.live_day_ones));
        assertEquals("10", digits(live, R.id.live_hours_tens, R.id.live_hours_ones));
        assertEquals("05", digits(live, R.id.live_minutes_tens, R.id.live_minutes_ones));
        assertEquals(View.GONE, live.findViewById(R.id.live_player_view).getVisibility());
        // Nothing is sent to the server before the stream starts.
        assertTrue(server.liveEvents().size() == 0);
    }

    @Test
    public void aLiveStreamNotificationOpensTheLiveStream() throws Exception {
        Intent menuIntent = AppHost.launch().putExtra("live_streaming_redirect", true);
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, menuIntent).setup().get();
        // The redirect extra makes the menu start the live screen on its own, with no click.
        Intent live = AppHost.awaitNextActivity(menu);
        assertEquals(LiveStreamingActivity.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void offlineTheShortcutOnlyShowsTheMessage() throws Exception {
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // Offline is set after the menu is set up, so only the shortcut's click sees it.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.findViewById(R.id.menu_live_button).performClick();
        assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }

    private static String digits(LiveStreamingActivity live, int tens, int ones) {
        // Joins the tens and ones digit views into one two-character string, such as "0" and "5"
        // giving "05".
        return ((TextView) live.findViewById(tens)).getText().toString() + ((TextView) live.findViewById(ones)).getText();
    }
}
