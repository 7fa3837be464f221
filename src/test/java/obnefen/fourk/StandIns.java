package obnefen.fourk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiClientFactory;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import standins.LicenceServer;
import standins.PanelServer;

/** The stand-in servers, started once for all tests, and the wait for answers from them. */
final class StandIns {
    static LicenceServer licence;
    static PanelServer panel;

    private StandIns() {}

    /** Starts the stand-ins and points the app's fixed hosts at the licence stand-in. */
    static void start() throws IOException {
        if (licence == null) {
            licence = LicenceServer.start(0);
            panel = PanelServer.start(0);
        }
        ApiClientFactory.hosts = licence.url();
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on other threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
