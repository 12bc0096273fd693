/*
 * Drives the trip screens against the server: the rate card per car and location, long and package
 * bookings that then appear among upcoming rides, the completed rides with their fare dialog, and
 * an empty history. Helpers read list rows after a forced layout, pick autocomplete suggestions
 * from the seeded geocoder, and choose tomorrow at 9:05 through the real date and time dialogs.
 * Most tests register a new customer with their own mobile number, so one test's bookings don't
 * show in another's lists.
 */
package dcs.raj.infoniqtaxitaxiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import dcs.raj.infoniqtaxitaxiuser.RidesHistory.U_RidesList;
import dcs.raj.infoniqtaxitaxiuser.User.All_Rate_Card;
import dcs.raj.infoniqtaxitaxiuser.User.Long_Booking_Details;
import dcs.raj.infoniqtaxitaxiuser.User.Long_Tariff;
import dcs.raj.infoniqtaxitaxiuser.User.Menu_raecard;
import dcs.raj.infoniqtaxitaxiuser.User.Package_Booking_details;
import dcs.raj.infoniqtaxitaxiuser.User.Package_Tariff;
import dcs.raj.infoniqtaxitaxiuser.User.U_AboutUs;
import dcs.raj.infoniqtaxitaxiuser.User.U_J2EE_Map;
import server.TaxiServer;

public class TripsTest extends TestSupport {

    /**
     * Gives null until the screen sets an adapter, and the tests treat a non-null adapter as the
     * sign that a reply was shown.
     */
    static ListAdapter adapter(Activity screen, int id) {
        return ((ListView) screen.findViewById(id)).getAdapter();
    }

    /** The row on screen at that position, laid out as the list shows it. */
    static View row(Activity screen, int id, int position) {
        // Pending main-thread work runs first, so a newly set adapter is the one laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(id);
        // The 4000-pixel height leaves room for every row these tests read. getChildAt counts
        // laid-out children from the top, so a position matches the adapter only while the list is
        // unscrolled, and gives null past the last row shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types part of a place and picks the first suggestion as the field does: its text goes in, then the listener hears. */
    static String pickFirstSuggestion(Activity screen, int id, String part) {
        AutoCompleteTextView place = (AutoCompleteTextView) screen.findViewById(id);
        // The field is focused first, as it would be while typing, and setting the text stands for
        // the typing.
        place.requestFocus();
        place.setText(part);
        // Filtering runs on a worker thread, so the adapter is polled until it holds at least one
        // suggestion.
        waitFor("a suggestion", () -> place.getAdapter().getCount() > 0);
        String suggestion = place.getAdapter().getItem(0).toString();
        // The false argument puts the text in without filtering again, as a picked suggestion
        // does.
        place.setText(suggestion, false);
        // The listener gets null for parent and view and 0 for position and id. It therefore has
        // to read the place from the field or adapter, not from these arguments.
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        return suggestion;
    }

    /** Picks tomorrow at 9:05 with the screen's date and time dialogs. */
    static void chooseTomorrow(Activity screen, int dateImage, int timeImage) {
        // Tomorrow comes from the device clock, so the booked date changes from run to run and
        // only the 09:05 time is fixed.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(screen, dateImage);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a month counted from 0, as Calendar.MONTH gives, so the value passes
        // straight through.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the screen's listener. The idle then lets its
        // posted work finish before the time image is clicked.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, timeImage);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateCardLoadsLocationsThenTheirRatesAndAsksForAssistance() {
        // Creates a customer through AccountTest with a mobile number no other test uses.
        AccountTest.register("Arun Menon", "9000000021");
        Menu_raecard rates = start(Menu_raecard.class);
        // Rates for the first location load with the screen, before any car is picked.
        waitFor("the rates of the first location", () -> adapter(rates, R.id.list_ratelist) != null);
        View day = row(rates, R.id.list_ratelist, 0);
        assertEquals("Day", rowText(day, R.id.text_rate_shift));
        assertEquals("3 km 80/-", rowText(day, R.id.text_rate_first));
        assertEquals("Night", rowText(row(rates, R.id.list_ratelist, 1), R.id.text_rate_shift));

        // Car index 2 is the one the next wait names MINI.
        MapTest.chooseCar(rates, R.id.rate_car, 2);
        // The old adapter stays set while new rates load, so the wait also checks the row text
        // that changes.
        waitFor("Central Station's MINI rates", () -> adapter(rates, R.id.list_ratelist) != null
                && "After 3 km 12/-".equals(rowText(row(rates, R.id.list_ratelist, 0), R.id.text_rate_after)));
        ((android.widget.Spinner) rates.findViewById(R.id.rate_locate)).setSelection(1);
        waitFor("the Airport's MINI rates", () -> adapter(rates, R.id.list_ratelist) != null
                && "After 4 km 13/-".equals(rowText(row(rates, R.id.list_ratelist, 0), R.id.text_rate_after)));

        click(rates, R.id.rate_click_assist);
        waitForToast("We will assist you soon");
    }

    @Test
    public void longTripSuggestsPlacesAndBooksForTheUpcomingList() {
        AccountTest.register("Farida Khan", "9000000022");
        Long_Tariff tariff = start(Long_Tariff.class);
        // The three rows are there as soon as setup returns, with no wait.
        assertEquals(3, adapter(tariff, R.id.long_tariff_list).getCount());
        click(tariff, R.id.long_click_assist);
        waitForToast("We will assist you soon");
        // Book_now sits inside row 1, and clicking it only records the intent for
        // Long_Booking_Details.
        row(tariff, R.id.long_tariff_list, 1).findViewById(R.id.Book_now).performClick();
        waitForStarted(tariff, Long_Booking_Details.class);

        // Robolectric does not open a started screen, so the booking screen is built here, without
        // that intent.
        Long_Booking_Details booking = start(Long_Booking_Details.class);
        // The checks come in turn: an empty place gives the location toast, a missing date the
        // date toast, and a place the geocoder lacks the not-found toast.
        click(booking, R.id.submit);
        waitForToast("Please Enter Location");
        // Nowhere Lane is not a seeded place, so geocoding fails once the date is set.
        type(booking, R.id.auto_place, "Nowhere Lane");
        MapTest.chooseCar(booking, R.id.cars, 1);
        click(booking, R.id.submit);
        waitForToast("Please Choose date");
        chooseTomorrow(booking, R.id.img_long_date, R.id.img_long_time);
        click(booking, R.id.submit);
        waitForToast("Sorry!\n Location not found");
        // Submit is enabled again after the failure, so the same screen can retry.
        assertTrue(booking.findViewById(R.id.submit).isEnabled());

        // The first suggestion for "Hill" is the seeded Hill Road, described with its city and
        // state.
        assertEquals("Hill Road, Coimbatore, Tamil Nadu", pickFirstSuggestion(booking, R.id.auto_place, "Hill"));
        // After the pick, the field comes to show only the place's name, and only after background
        // work, hence the wait.
        waitFor("the place's name", () -> "Hill Road".equals(text(booking, R.id.auto_place)));

        click(booking, R.id.submit);
        waitForToast("Your booking is accepted. We will assist you");
        assertTrue(booking.isFinishing());

        U_RidesList rides = start(U_RidesList.class);
        // btn_his_misd lists upcoming rides, where the new booking lands.
        click(rides, R.id.btn_his_misd);
        waitFor("the upcoming ride", () -> adapter(rides, R.id.list_d_his) != null);
        View upcoming = row(rides, R.id.list_d_his, 0);
        assertEquals("Farida Khan", rowText(upcoming, R.id.tv_cusname));
        // The middle holds tomorrow's date, which changes day by day, so only the two ends are
        // checked.
        assertTrue(rowText(upcoming, R.id.tv_cus_trip_type).startsWith("Long - trip ("));
        assertTrue(rowText(upcoming, R.id.tv_cus_trip_type).endsWith(" 09:05:00)"));
        assertTrue(rowText(upcoming, R.id.tv_cus_frm).startsWith("Hill Road,Coimbatore,"));
    }

    @Test
    public void packageTripNeedsACarAndBooks() {
        AccountTest.register("Joseph Thomas", "9000000023");
        Package_Tariff tariff = start(Package_Tariff.class);
        // Nine package rows are there right after setup, and the one in row 4 is booked.
        assertEquals(9, adapter(tariff, R.id.package_tariff_list).getCount());
        click(tariff, R.id.pack_click_assist);
        waitForToast("We will assist you soon");
        row(tariff, R.id.package_tariff_list, 4).findViewById(R.id.Book_now).performClick();
        waitForStarted(tariff, Package_Booking_details.class);

        Package_Booking_details booking = start(Package_Booking_details.class);
        // A car and a date are set along with an unknown place, so only the place check fails.
        type(booking, R.id.auto_pack_place, "Nowhere Lane");
        MapTest.chooseCar(booking, R.id.package_cars, 2);
        chooseTomorrow(booking, R.id.img_pack_date, R.id.img_pack_time);
        click(booking, R.id.pack_submit);
        waitForToast("Sorry!\n Location not found");
        assertTrue(booking.findViewById(R.id.pack_submit).isEnabled());
        // Car index 0 counts as no car, which brings the Please Select Car toast below once the
        // place is good.
        MapTest.chooseCar(booking, R.id.package_cars, 0);

        pickFirstSuggestion(booking, R.id.auto_pack_place, "Air");
        // Unlike the long-trip field, this field keeps the full description after the pick.
        assertEquals("Airport, Coimbatore, Tamil Nadu", text(booking, R.id.auto_pack_place));
        click(booking, R.id.pack_submit);
        waitForToast("Please Select Car");

        MapTest.chooseCar(booking, R.id.package_cars, 2);
        click(booking, R.id.pack_submit);
        waitForToast("Your booking is accepted. We will assist you");

        U_RidesList rides = start(U_RidesList.class);
        click(rides, R.id.btn_his_misd);
        waitFor("the upcoming ride", () -> adapter(rides, R.id.list_d_his) != null);
        assertTrue(rowText(row(rides, R.id.list_d_his, 0), R.id.tv_cus_trip_type).startsWith("Package - trip ("));
    }

    @Test
    public void completedRidesShowTheirPlacesAndDetail() {
        // The wait covers the login reply, which sets the session's status to "1" before the rides
        // list is opened.
        AccountTest.logIn(SEEDED_MOBILE, SEEDED_PASSWORD);
        waitFor("the session", () -> "1".equals(AccountTest.session().getCchkstatus()));
        U_RidesList rides = start(U_RidesList.class);
        click(rides, R.id.btn_complete_ride);
        waitFor("the completed rides", () -> adapter(rides, R.id.list_d_his) != null);
        assertEquals(2, adapter(rides, R.id.list_d_his).getCount());
        View first = row(rides, R.id.list_d_his, 0);
        assertEquals("Central Station,Coimbatore - Airport,Coimbatore", rowText(first, R.id.tv_cus_frm));
        assertEquals("Local - trip (2026-11-02 10:40:00)", rowText(first, R.id.tv_cus_trip_type));
        // The list shows the net amount, the same figure as the dialog's last line.
        assertEquals("\u20B9169.47", rowText(first, R.id.tv_d_his_rate));

        first.findViewById(R.id.view_detail).performClick();
        // The detail dialog opens only after a reply, so the wait checks both its type and that
        // its layout is in place.
        waitFor("the ride's detail", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_title) != null);
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ride End", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        assertEquals("10Km", ((TextView) detail.findViewById(R.id.tv_dist_travel)).getText().toString());
        assertEquals("28.0min", ((TextView) detail.findViewById(R.id.tv_total_tme)).getText().toString());
        // SEDAN at Central Station by day: Rs.60 for 3 km, Rs.14/km after; 6 minutes waiting at Rs.1.5; 5% tax
        assertEquals("\u20B9152.40/-", ((TextView) detail.findViewById(R.id.tv_travel_amt)).getText().toString());
        // Under that rule, 152.40 is 60 plus 14 for each of 6.6 km past the first 3, and waiting
        // is 6 × 1.5 = 9.00. The lines below add these to 161.40, take 5% as 8.07 and reach
        // 169.47.
        assertEquals("\u20B99.00/-", ((TextView) detail.findViewById(R.id.tv_rde_fare)).getText().toString());
        assertEquals("\u20B9161.40/-", ((TextView) detail.findViewById(R.id.tv_tot_amun)).getText().toString());
        assertEquals("\u20B98.07/-", ((TextView) detail.findViewById(R.id.tv_tx_amun)).getText().toString());
        assertEquals("\u20B9169.47/-", ((TextView) detail.findViewById(R.id.tv_net_amn)).getText().toString());

        // a place the geocoder does not know leaves the ride in the list, without it
        SeededGeocoder.seeded.removeIf(address -> address.getFeatureName().equals("Hill Road"));
        // Reloading the list geocodes the places again, now without Hill Road.
        click(rides, R.id.btn_complete_ride);
        waitFor("the completed rides again", () -> adapter(rides, R.id.list_d_his) != null);
        // The second ride's Hill Road end is dropped, which leaves only the Airport.
        assertEquals("Airport,Coimbatore", rowText(row(rides, R.id.list_d_his, 1), R.id.tv_cus_frm));
    }

    @Test
    public void customerWithoutRidesGetsNoRecordFound() {
        AccountTest.register("Nisha Gupta", "9000000024");
        U_RidesList rides = start(U_RidesList.class);
        click(rides, R.id.btn_complete_ride);
        waitForToast("No Record found");

        // the same when the server cannot be reached
        ShadowToast.reset();
        // With the server down, the screen shows the same toast as for an empty history.
        TaxiServer.stop();
        click(rides, R.id.btn_complete_ride);
        waitForToast("No Record found");
    }

    @Test
    public void aboutUsAndTheFixedRateCardShow() {
        U_AboutUs about = start(U_AboutUs.class);
        assertTrue(about.getWindow().getDecorView().isShown());

        All_Rate_Card all = start(All_Rate_Card.class);
        // The fixed rate card has six rows as soon as setup returns, with no wait.
        assertEquals(6, adapter(all, R.id.list_ratelist).getCount());
        View night = row(all, R.id.list_ratelist, 1);
        assertEquals("SUV", rowText(night, R.id.rate_cab_type));
        assertEquals("Night (11 PM- 6 AM)", rowText(night, R.id.rate_shift));
    }
}
