/*
 * Robolectric tests of the map screen and its menu: booking, the ride estimate, driver status from
 * a pushed message, and every menu entry. Booking and estimate tests type place names the geocoder
 * must resolve, pick a car by spinner position, and wait for the text the screen's async tasks
 * write. deliver runs a push end to end: receiver, the intent service it starts, then the map
 * opened from the notification's tap intent. The estimate test recomputes the expected fare with
 * the screen's own shift rule and formula.
 */
package dcs.raj.infoniqtaxitaxiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;

import dcs.raj.infoniqtaxitaxiuser.RidesHistory.U_RidesList;
import dcs.raj.infoniqtaxitaxiuser.User.Change_password;
import dcs.raj.infoniqtaxitaxiuser.User.GCMNotificationIntentService;
import dcs.raj.infoniqtaxitaxiuser.User.GcmBroadcastReceiver;
import dcs.raj.infoniqtaxitaxiuser.User.Long_Tariff;
import dcs.raj.infoniqtaxitaxiuser.User.Menu_raecard;
import dcs.raj.infoniqtaxitaxiuser.User.Package_Tariff;
import dcs.raj.infoniqtaxitaxiuser.User.U_AboutUs;
import dcs.raj.infoniqtaxitaxiuser.User.U_J2EE_Map;
import dcs.raj.infoniqtaxitaxiuser.User.U_Menu;
import dcs.raj.infoniqtaxitaxiuser.User.U_Profile;
import dcs.raj.infoniqtaxitaxiuser.common.Raj_Message;

public class MapTest extends TestSupport {

    /**
     * Positions follow the map's car list: 0 prompt, 1 SUV, 2 SEDAN, 3 MINI.
     */
    static void chooseCar(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
    }

    @Test
    public void menuImageOpensTheMenuAndBookMyRideReturns() {
        U_J2EE_Map map = start(U_J2EE_Map.class);
        click(map, R.id.imb_menu);
        waitForStarted(map, U_Menu.class);

        // Picking the book-my-ride item finishes the menu.
        U_Menu menu = start(U_Menu.class);
        click(menu, R.id.u_book_myride);
        assertEquals(true, menu.isFinishing());
    }

    @Test
    public void bookNowShowsTheNearestCarsMinutes() {
        // A registered customer is needed for the server to accept the booking.
        AccountTest.register("Suresh Pillai", "9000000011");
        U_J2EE_Map map = start(U_J2EE_Map.class);
        // With the place empty, the screen refuses before any lookup.
        click(map, R.id.btn_map_book);
        waitForToast("Please Enter Location");

        type(map, R.id.auto_map_place, "Central Station");
        chooseCar(map, R.id.map_cars, 2);
        click(map, R.id.btn_map_book);
        // the free SEDAN nearest Central Station is 0.43 km away: 2 minutes at 24 km/h, rounded up
        waitFor("the sedan's minutes", () -> "2 Min".equals(text(map, R.id.tv_sadn)));
        assertEquals("", text(map, R.id.tv_mini));
        assertEquals("", text(map, R.id.tv_suv));

        // a ride booked for now is not upcoming
        U_RidesList rides = start(U_RidesList.class);
        click(rides, R.id.btn_his_misd);
        waitForToast("No Record Found");
    }

    @Test
    public void bookingWithoutACustomerIsNotAccepted() {
        // No customer is registered in this test, so the server's reply is not a success.
        U_J2EE_Map map = start(U_J2EE_Map.class);
        type(map, R.id.auto_map_place, "Airport");
        chooseCar(map, R.id.map_cars, 3);
        click(map, R.id.btn_map_book);
        waitForToast("Your booking is not accepted. Try Again.");
    }

    @Test
    public void rideEstimateGivesTheRateCardFareForTheDistance() {
        U_Menu menu = start(U_Menu.class);
        // The ride-estimate item starts the map with the estimate extra. That started intent is
        // reused to build the screen in estimate mode.
        click(menu, R.id.u_ridestm);
        Intent estimate = waitForStarted(menu, U_J2EE_Map.class);
        U_J2EE_Map map = start(U_J2EE_Map.class, estimate);
        assertEquals(View.VISIBLE, map.findViewById(R.id.auto_map_drop).getVisibility());
        click(map, R.id.btn_map_book);
        waitForToast("Please Enter Location");

        type(map, R.id.auto_map_place, "Central Station");
        type(map, R.id.auto_map_drop, "Airport");
        chooseCar(map, R.id.map_cars, 3);
        // The hour is read just before the click, so the expected shift matches the one
        // onPreExecute picks, unless the hour changes in between.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        click(map, R.id.btn_map_book);
        float[] metres = new float[1];
        // These points must be where the geocoder puts Central Station and Airport, because the
        // expected text needs the same distance to one decimal place.
        android.location.Location.distanceBetween(11.0018, 76.9628, 11.0300, 77.0434, metres);
        double km = metres[0] / 1000.0;
        // MINI at Central Station: 3 km for Rs.50 then Rs.12/km by day; 3 km for Rs.65 then Rs.14/km by night
        boolean night = hour >= 23 || hour < 6;
        // Same rule as the screen. Example by day over 9.5 km: 50 + 6.5 × 12 = Rs.128.00.
        double fare = night ? 65 + (km - 3) * 14 : 50 + (km - 3) * 12;
        String expected = String.format(java.util.Locale.US, "Estimated fare Rs.%.2f for %.1f km", fare, km);
        waitFor("the estimate", () -> expected.equals(text(map, R.id.tv_map_status)));
    }

    static Intent pushed(String reqType) {
        // Only the request type changes between calls. The message's raw content travels in the
        // message extra of a GCM receive intent, as a real push would carry it.
        Raj_Message message = new Raj_Message("9000000011", reqType, "D", "9123456780", "11.0", "76.9", "11.1", "77.0");
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.putExtra("message", message.getRaw_Content());
        return gcm;
    }

    /** Delivers a GCM broadcast to the receiver, runs the service it starts, and opens the notification. */
    static U_J2EE_Map deliver(Intent gcm) {
        Context app = RuntimeEnvironment.getApplication();
        // Calling onReceive directly makes the receiver start its service; handleIntent then runs
        // that started intent synchronously.
        new GcmBroadcastReceiver().onReceive(app, gcm);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GCMNotificationIntentService.class, service).handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the service's notifyID, and its tap intent must target the
        // map. That saved intent starts the screen this method returns.
        Notification notification = shadowOf(manager).getNotification(GCMNotificationIntentService.notifyID);
        assertNotNull(notification);
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertEquals(U_J2EE_Map.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        return start(U_J2EE_Map.class, tap.getSavedIntent());
    }

    @Test
    public void pushedMessageShowsTheDriverStatusAndWhomToCall() {
        // On ride, the call goes to the fixed number set in show_driver_status.
        U_J2EE_Map onRide = deliver(pushed("O"));
        assertEquals("Driver: On ride", text(onRide, R.id.tv_map_status));
        assertEquals("CALL OFFICE", text(onRide, R.id.btn_map_call));
        click(onRide, R.id.btn_map_call);
        assertEquals("tel:18005550100", shadowOf(onRide).getNextStartedActivity().getData().toString());

        // Booked, the call goes to the number carried in the message.
        U_J2EE_Map booked = deliver(pushed("B"));
        assertEquals("Driver: Booked", text(booked, R.id.tv_map_status));
        assertEquals("CALL DRIVER", text(booked, R.id.btn_map_call));
        click(booked, R.id.btn_map_call);
        assertEquals("tel:9123456780", shadowOf(booked).getNextStartedActivity().getData().toString());
    }

    @Test
    public void mapWithoutAMessageShowsNone() {
        U_J2EE_Map map = start(U_J2EE_Map.class);
        assertEquals("", text(map, R.id.tv_map_status));
        // With no message, the call button keeps the hidden state the layout gives it.
        assertEquals(View.GONE, map.findViewById(R.id.btn_map_call).getVisibility());
    }

    @Test
    public void everyMenuItemOpensItsScreenAndTheCallsDial() {
        // Each pair is a menu view id and the screen it must start. A fresh menu is started for
        // each click.
        Object[][] items = {
                {R.id.imb_go_profile, U_Profile.class}, {R.id.u_chng_pwd, Change_password.class},
                {R.id.u_myrides, U_RidesList.class}, {R.id.u_ratecard, Menu_raecard.class},
                {R.id.u_long_trip, Long_Tariff.class}, {R.id.u_package_trip, Package_Tariff.class},
                {R.id.u_about, U_AboutUs.class}, {R.id.u_ridestm, U_J2EE_Map.class}};
        for (Object[] item : items) {
            U_Menu menu = start(U_Menu.class);
            click(menu, (Integer) item[0]);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) item[1];
            waitForStarted(menu, screen);
        }

        // Gives the session an emergency contact, so the emergency item has a number to dial.
        AccountTest.session().updateEmergencyCnt("Asha Raman", "9876500001");
        U_Menu menu = start(U_Menu.class);
        // without the call permission the menu asks for it instead of calling
        click(menu, R.id.u_emergencycnt);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(menu).getNextStartedActivity().getAction());
        assertEquals(android.Manifest.permission.CALL_PHONE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // Once CALL_PHONE is granted, the same click dials the contact directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(menu, R.id.u_emergencycnt);
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500001", call.getData().toString());
        // The call item dials the same fixed number as the map's on-ride call.
        click(menu, R.id.u_call);
        assertEquals("tel:18005550100", shadowOf(menu).getNextStartedActivity().getData().toString());
    }
}
