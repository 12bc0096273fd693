/*
 * Runs the screen where a customer books a cab or, when opened for a ride estimate, prices a trip.
 * The book button checks the place and the chosen car, geocodes the place (and the drop point in
 * estimate mode) into coordinate strings held in fields, then starts one of two AsyncTasks.
 * Map_Booking_Async sends a booking and passes the returned cab type and minutes to Type_Handler.
 * Estimate_Async loads the rate card for the current shift and prices the straight-line distance.
 * A message in the starting intent instead shows the driver's status and sets up the call button.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.User_B.Type_Handler;
import dcs.raj.infoniqtaxitaxiuser.common.Driver_Status;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.Raj_Message;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class U_J2EE_Map extends AppCompatActivity {
    ImageView imb_menu;
    AutoCompleteTextView auto_map_place, auto_map_drop;
    Spinner map_cars;
    Button btn_map_book, btn_map_call;
    ImageButton imv_mini, imv_sadn, imv_suv;
    TextView tv_mini, tv_sadn, tv_suv, tv_map_status;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    Type_Handler type_handler;
    Driver_Status driver_status = new Driver_Status();
    /**
     * True when the starting intent asks for a ride estimate. It makes the drop field required and
     * sends the book button into pricing instead of booking.
     */
    boolean is_estimate;
    /**
     * Decimal strings from the geocoder, set by the book button before either task starts;
     * Estimate_Async parses them back. call_number is set only by show_driver_status and is
     * dialled by the call button.
     */
    String picklt, picklot, droplt, droplot, call_number;
    /**
     * Format of the PlannedDateTime sent with a booking, using the device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Spinner entries. Position 0 is the prompt that the book button rejects; each other entry
     * must match a hashcartype value exactly for selected_car_type to find its id.
     */
    private ArrayList arr_cars = new ArrayList();
    /**
     * Maps the cab type id sent to the server to its spinner label; selected_car_type reads it
     * from value back to key.
     */
    private HashMap<String, String> hashcartype = new HashMap<String, String>();
    private String book_url = "http://api.example/taxiapp/InsertPrebookingnGetAvailcars.aspx";
    private String rate_card_url = "http://api.example/taxiapp/Ratecard.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u__j2_ee__map);
        imb_menu = (ImageView) findViewById(R.id.imb_menu);
        auto_map_place = (AutoCompleteTextView) findViewById(R.id.auto_map_place);
        auto_map_drop = (AutoCompleteTextView) findViewById(R.id.auto_map_drop);
        map_cars = (Spinner) findViewById(R.id.map_cars);
        btn_map_book = (Button) findViewById(R.id.btn_map_book);
        btn_map_call = (Button) findViewById(R.id.btn_map_call);
        imv_mini = (ImageButton) findViewById(R.id.imv_mini);
        imv_sadn = (ImageButton) findViewById(R.id.imv_sadn);
        imv_suv = (ImageButton) findViewById(R.id.imv_suv);
        tv_mini = (TextView) findViewById(R.id.tv_mini);
        tv_sadn = (TextView) findViewById(R.id.tv_sadn);
        tv_suv = (TextView) findViewById(R.id.tv_suv);
        tv_map_status = (TextView) findViewById(R.id.tv_map_status);
        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());
        type_handler = new Type_Handler(this);

        // The order here sets the spinner positions: 1 SUV, 2 SEDAN, 3 MINI. MapTest's chooseCar
        // positions rely on this order.
        arr_cars.add("Select your car");
        arr_cars.add("SUV (Max) 7 + 1 kid");
        arr_cars.add("SEDAN (Max) 4 + 2 kid");
        arr_cars.add("MINI (Max) 4 + 1 kid");

        hashcartype.put("1", "SUV (Max) 7 + 1 kid");
        hashcartype.put("2", "SEDAN (Max) 4 + 2 kid");
        hashcartype.put("3", "MINI (Max) 4 + 1 kid");
        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr_cars);
        map_cars.setAdapter(Adapter);

        // Only the exact extra "RideEstimate" turns estimate mode on. A missing extra leaves it
        // off, because equals is called on the literal.
        is_estimate = "RideEstimate".equals(getIntent().getStringExtra("Estimate"));
        if (is_estimate) {
            auto_map_drop.setVisibility(View.VISIBLE);
            btn_map_book.setText("Estimate");
        }

        imb_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(U_J2EE_Map.this, U_Menu.class));
            }
        });

        btn_map_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drop field is required only in estimate mode.
                if (auto_map_place.getText().toString().equals("") || (is_estimate && auto_map_drop.getText().toString().equals(""))) {
                    Toast.makeText(getApplicationContext(), "Please Enter Location", Toast.LENGTH_LONG).show();
                } else if (map_cars.getSelectedItem().toString().equalsIgnoreCase("Select Your Car")) {
                    // Reached when the prompt is still selected: equalsIgnoreCase matches "Select
                    // your car" despite the different capital letter.
                    Toast.makeText(getApplicationContext(), "Please Select Car", Toast.LENGTH_LONG).show();
                } else {
                    Geocoder geocoder = new Geocoder(U_J2EE_Map.this, Locale.getDefault());
                    try {
                        // Each lookup asks for one match and uses its first address. If no address
                        // comes back, no task is started and no message is shown.
                        List<Address> addresses = geocoder.getFromLocationName(auto_map_place.getText().toString(), 1);
                        if (addresses.size() > 0) {
                            picklt = String.valueOf(addresses.get(0).getLatitude());
                            picklot = String.valueOf(addresses.get(0).getLongitude());
                            // A booking needs only the pickup point, so it starts here and returns
                            // before the drop point is geocoded.
                            if (!is_estimate) {
                                new Map_Booking_Async().execute();
                                return;
                            }
                            addresses = geocoder.getFromLocationName(auto_map_drop.getText().toString(), 1);
                            if (addresses.size() > 0) {
                                droplt = String.valueOf(addresses.get(0).getLatitude());
                                droplot = String.valueOf(addresses.get(0).getLongitude());
                                new Estimate_Async().execute();
                            }
                        }
                    } catch (IOException e) {
                        // An IOException from the geocoder is only logged, so the press has no
                        // visible effect.
                        e.printStackTrace();
                    }
                }
            }
        });

        btn_map_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials call_number directly. The button only becomes visible in
                // show_driver_status, which is also where call_number gets set.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + call_number));
                startActivity(intent);
            }
        });

        // A tapped push notification opens this screen with a message extra. Both "A" (available)
        // and a missing extra leave the status line and the call button as the layout sets them.
        String message = getIntent().getStringExtra("message");
        if (message != null && !message.equals("A")) {
            show_driver_status(new Raj_Message(message));
        }
    }

    // A pushed message tells the driver's state: A available, B booked, E engaged, O on ride
    void show_driver_status(Raj_Message raj_message) {
        // Any request type other than B, E or O counts as available. The status letter stored in
        // driver_status then decides the call target: on ride, it is the fixed 18005550100
        // (labelled CALL OFFICE in MapTest); otherwise it is the message's from id (labelled CALL
        // DRIVER).
        String status;
        switch (raj_message.getReq_Type()) {
            case "B":
                driver_status.setBOOKED();
                status = "Booked";
                break;
            case "E":
                driver_status.setENGAGED();
                status = "Engaged";
                break;
            case "O":
                driver_status.setONRIDE();
                status = "On ride";
                break;
            default:
                driver_status.setAVAILABLE();
                status = "Available";
                break;
        }
        // The on-ride check reads the letter back from driver_status rather than the request type,
        // so it relies on setONRIDE storing 'O'.
        boolean is_on_ride = driver_status.getDriver_Status() == 'O';
        tv_map_status.setText("Driver: " + status);
        btn_map_call.setText(driver_status.set_Call_Status(is_on_ride));
        call_number = is_on_ride ? "18005550100" : raj_message.getFrom_Id();
        btn_map_call.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the id whose label equals the selected spinner text, for example "2" for the SEDAN
     * label. It returns null when no label matches, as with the prompt. Both tasks call it while
     * building their requests.
     */
    String selected_car_type() {
        String car_typ = null;
        for (Map.Entry<String, String> entry : hashcartype.entrySet()) {
            if (entry.getValue().equals(map_cars.getSelectedItem().toString())) {
                car_typ = entry.getKey();
            }
        }
        return car_typ;
    }

    /**
     * Shows a non-cancellable wait dialog and returns it, so the calling task's onPostExecute can
     * dismiss it.
     */
    ProgressDialog show_wait() {
        ProgressDialog p_dialog = new ProgressDialog(U_J2EE_Map.this);
        p_dialog.setMessage("Please Wait..,");
        p_dialog.setCancelable(false);
        p_dialog.setIndeterminate(false);
        p_dialog.show();
        return p_dialog;
    }

    /**
     * Books a Local trip for the current time with an empty driver id and the geocoded pickup
     * point, then reads iserror, CabTypeid and Minutes from the reply's Table array.
     */
    class Map_Booking_Async extends AsyncTask<String, String, String> {
        ProgressDialog p_dialog;
        /**
         * These are filled in doInBackground and read in onPostExecute. When the Table has several
         * rows, the last row's values are the ones kept.
         */
        String result_s, iserror, cab_type, minutes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = show_wait();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonparser = new JSONParser();
            ArrayList<NameValuePair> n_pair = new ArrayList<NameValuePair>();
            // The customer id comes from the session. MapTest expects the booking to be refused
            // when no customer has registered or logged in.
            n_pair.add(new BasicNameValuePair("Customerid", sessionforTaxiTaxi.getCustomerid()));
            n_pair.add(new BasicNameValuePair("TripType", "Local"));
            n_pair.add(new BasicNameValuePair("CabTypeid", selected_car_type()));
            n_pair.add(new BasicNameValuePair("Driverid", ""));
            n_pair.add(new BasicNameValuePair("PickupLatitude", picklt));
            n_pair.add(new BasicNameValuePair("PickupLongitude", picklot));
            // The planned time is the moment of the request, so the ride is booked for now.
            n_pair.add(new BasicNameValuePair("PlannedDateTime", sdf.format(new Date())));
            n_pair.add(new BasicNameValuePair("Pickuplocation", auto_map_place.getText().toString()));
            Log.d("N_pairlist", n_pair.toString());

            // The pairs go as a GET query to book_url. A null reply leaves iserror null, which
            // onPostExecute reports as not accepted.
            result_s = jsonparser.makeHttpRequest(book_url, "GET", n_pair);
            Log.d("result_Near_TAxi", String.valueOf(result_s));
            if (result_s != null) {
                try {
                    JSONArray j_array = new JSONObject(result_s).getJSONArray("Table");
                    for (int i = 0; i < j_array.length(); i++) {
                        JSONObject d_obj = j_array.getJSONObject(i);
                        // getString throws if iserror is missing, which ends the loop through the
                        // catch. optString gives "" for a missing cab type or minutes.
                        iserror = d_obj.getString("iserror");
                        cab_type = d_obj.optString("CabTypeid");
                        minutes = d_obj.optString("Minutes");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            p_dialog.dismiss();
            // Only the exact string "false" counts as success; null or any other value shows the
            // refusal toast. MapTest expects cab type 2 to put "2 Min" in the sedan label and
            // leave the other two labels empty.
            if ("false".equals(iserror)) {
                type_handler.get_type(tv_mini, tv_sadn, tv_suv, imv_mini, imv_sadn, imv_suv, cab_type, minutes);
            } else {
                Toast.makeText(getApplicationContext(), "Your booking is not accepted. Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Fare of the current shift (N from 11 PM to 6 AM, else D) for the straight-line distance
    class Estimate_Async extends AsyncTask<String, String, String> {
        /**
         * base_km starts at -1 to mark "not found". It becomes non-negative only when a row with
         * iserror "false" matches the shift, and onPostExecute checks for exactly that.
         */
        ProgressDialog p_dialog;
        String rate_result, shift;
        double base_km = -1, base_km_price, km_price;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = show_wait();
            // The shift comes from the device clock on the main thread before the request. Hour 23
            // and hours 0 to 5 give N; hours 6 to 22 give D.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            shift = (hour >= 23 || hour < 6) ? "N" : "D";
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();
            ArrayList<NameValuePair> ratelist = new ArrayList<NameValuePair>();
            // The rate card is asked for the chosen cab type at the pickup point only. The drop
            // point plays no part until the fare is worked out.
            ratelist.add(new BasicNameValuePair("Cabtype", selected_car_type()));
            ratelist.add(new BasicNameValuePair("Pickuplat", picklt));
            ratelist.add(new BasicNameValuePair("Pickuplong", picklot));
            rate_result = jsonParser.makeHttpRequest(rate_card_url, "GET", ratelist);
            Log.d("Rate_result ", String.valueOf(rate_result));
            if (rate_result != null) {
                try {
                    JSONArray jsonArray = new JSONObject(rate_result).getJSONArray("Table");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject obj = jsonArray.getJSONObject(k);
                        // Rows with an error or for the other shift are skipped. If several rows
                        // match, the prices from the last one are kept.
                        if ("false".equals(obj.getString("iserror")) && shift.equals(obj.getString("ShiftType"))) {
                            base_km = obj.getDouble("BaseKm");
                            base_km_price = obj.getDouble("BaseKmPrice");
                            km_price = obj.getDouble("KmPrice");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            p_dialog.dismiss();
            if (base_km >= 0) {
                float[] results = new float[1];
                // distanceBetween writes the distance in metres between the two geocoded points
                // into results[0].
                Location.distanceBetween(Double.parseDouble(picklt), Double.parseDouble(picklot),
                        Double.parseDouble(droplt), Double.parseDouble(droplot), results);
                double km = results[0] / 1000.0;
                // The base price covers the first base_km km, and each further km costs km_price;
                // shorter trips pay only the base price. Example: 3 km for Rs.50 then Rs.12/km,
                // over 8.5 km, gives 50 + 5.5 × 12 = Rs.116.00.
                double fare = base_km_price + Math.max(0, km - base_km) * km_price;
                // Locale.US keeps a dot as the decimal separator, as in "Estimated fare Rs.116.00
                // for 8.5 km".
                tv_map_status.setText(String.format(Locale.US, "Estimated fare Rs.%.2f for %.1f km", fare, km));
            } else {
                // Shown when the request fails, the reply cannot be parsed, or no row matches the
                // current shift.
                Toast.makeText(getApplicationContext(), "Failed to Load", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
