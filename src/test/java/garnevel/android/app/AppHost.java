package garnevel.android.app;

import android.app.Application;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;

import garnevel.android.app.services.ShopifyService;
import standin.StandInServer;

/**
 * What the device and the backend give the app, set up for the tests and the start: the stand-in
 * server on the port the app's settings name, and the ShopifyService binding (Robolectric binds no
 * service by itself).
 */
public final class AppHost {

    private static StandInServer server;

    private AppHost() {
    }

    /** Starts the stand-in server with fresh data and binds the service; stop() ends it. */
    public static StandInServer start() throws IOException {
        stop();
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShopifyService.class), service.onBind(null));
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
