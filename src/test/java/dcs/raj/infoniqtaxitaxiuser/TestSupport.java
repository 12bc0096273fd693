/*
 * Base for the Robolectric tests. Before each test it starts the TaxiServer, resets the geocoder
 * to three places and gives the GPS provider a last known fix at the first place. Tests then build
 * screens with start and act with type and click. They use waitFor to pump the main looper until
 * background work and server replies show, and check toasts and started activities through the
 * shadows.
 */
package dcs.raj.infoniqtaxitaxiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.TaxiServer;

/** Starts the server stand-in, seeds the device's geocoder and location, and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    /**
     * A customer the tests log in as without registering. TripsTest expects this account to have
     * two completed rides on the server.
     */
    public static final String SEEDED_MOBILE = "9876543210";
    public static final String SEEDED_PASSWORD = "4321";

    @Before
    public void startServerAndSeedDevice() throws Exception {
        TaxiServer.start();
        // seeded is static, so it is cleared first; otherwise a place one test removed would stay
        // missing in the next.
        SeededGeocoder.seeded.clear();
        SeededGeocoder.seed("Central Station", 11.0018, 76.9628);
        SeededGeocoder.seed("Airport", 11.0300, 77.0434);
        SeededGeocoder.seed("Hill Road", 11.4064, 76.6932);
        // These are Central Station's coordinates, so the device starts at that seeded place.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.0018);
        here.setLongitude(76.9628);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow returns this fix from getLastKnownLocation, which the fused-location code
        // reads provider by provider.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start and resume before returning the activity.
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as the app's background work and the server answer. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Each pass idles the main looper so posted callbacks run, tests the condition, then
        // sleeps 10 ms so background threads can move. After 20 seconds the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop keeps going until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared. It stays latest until another toast appears or
        // ShadowToast.reset() is called, so a repeated text can match an old toast.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to start another activity and returns its intent, which must name that screen. */
    public static Intent waitForStarted(Activity from, Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // awaited once. The one-element array lets the lambda hand that intent out.
        waitFor(screen.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        // Fails when the next started activity is another screen, even if the wanted one was
        // started after it.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // performClick calls the listener at once. Work the listener posts runs only when a later
        // waitFor or idle pumps the looper.
        view.performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
