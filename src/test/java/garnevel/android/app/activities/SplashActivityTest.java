package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import garnevel.android.app.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensOnItsStartScreenAndStartShowsProgress() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());

        activity.findViewById(R.id.start_button).performClick();

        assertEquals(View.GONE, activity.startLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        assertTrue(activity.isStarted);
    }
}
