/*
 * Checks that the package's launch intent resolves to SplashActivity, and that the splash, started
 * from that same intent, shows its start layout with the progress layout gone.
 */
package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garnevel.android.app.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theLauncherOpensOnItsStartScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Building from the launcher's intent rather than a bare one starts the splash the way a
        // launcher tap would, and setup() takes it through create, start and resume before the
        // views are read.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.start_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progress_layout).getVisibility());
    }
}
