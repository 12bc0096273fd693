/*
 * Collects a package-trip booking (pickup place, car type, date and time), checks each field,
 * geocodes the typed place and sends the booking as a GET request, closing the screen when the
 * server reports no error. onCreate wires the views, the date and time dialogs and two Google API
 * clients: a fused-location client whose last fix biases place suggestions, and an auto-managed
 * Places client for autocomplete. Submitting disables the button, validates the fields in order
 * and starts Get_PackageBooking_Async, whose onPostExecute either finishes the activity or
 * re-enables the button. The click handler and the task share activity fields such as getdt,
 * picklt, picklot and the car map.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.PlaceArrayAdapter;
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

/**
 * Implements both client listener interfaces, so connection events from the location client and
 * the Places client all arrive at this one activity.
 */
public class Package_Booking_details extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    private AutoCompleteTextView pa_place;
    private Spinner pa_cars;
    private Button pa_submit;
    /**
     * Client id given to enableAutoManage for the Places client.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    PlaceArrayAdapter placeArrayAdapter;
    private DatePickerDialog.OnDateSetListener pa_dateListener;
    private DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Spinner entries. Index 0 is a placeholder that the submit check rejects.
     */
    private ArrayList arr_cars = new ArrayList();
    /**
     * Maps each cab type id to its exact spinner label. The booking task searches it by value to
     * turn the chosen label back into CabTypeid, so these labels must match arr_cars character for
     * character.
     */
    private HashMap<String, String> hashcartype = new HashMap<>();
    private boolean mRequestingLocationUpdates = false;
    private Location mLastLocation;
    // Google client to interact with Google API

    private GoogleApiClient mGoogleApiClient;
    /**
     * Coordinates of the last fix, set by displayLocation; both are 0.0 when no fix is available.
     */
    double lat, longit;
    /**
     * Date-only pattern for the date text, which is later joined with the time text to form
     * PlannedDateTime.
     */
    SimpleDateFormat ss1 = new SimpleDateFormat("yyyy-MM-dd");

    private LocationRequest mLocationRequest;

    //Place current location
    private static final int PLACE_PICKER_REQUEST = 1;
    //Google Place Auto complete DIsplay
    GoogleApiClient mPlacesApiClient;
    /**
     * Being static, it outlives this activity, so a later instance starts with the previous
     * bounds; it is null until a fix has been read, and it is a zero-size box around that fix.
     */
    private static LatLngBounds BOUNDS_LAST_LOCATION;
    Calendar calendar;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    Button pack_submit;
    /**
     * getdt holds the combined date and time built on submit and read by the booking task.
     */
    String yr,mnth,day1,getdt;
    TextView text_pack_date,text_pack_time; ImageView img_pack_date,img_pack_time;
    /**
     * picklt and picklot receive the geocoded pickup coordinates as strings, written by the task
     * just before it builds the request.
     */
    String formation, picklt, picklot,getselectime;
    private String pack_book_url = "http://taxi-taxi.example/taxiapp/InsertPrebookingnGetAvailcars.aspx";
    SessionforTaxiTaxi sessionforTaxiTaxi;
    boolean isnetconnected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_package__booking_details);
        pa_place = (AutoCompleteTextView) findViewById(R.id.auto_pack_place);
        pa_cars = (Spinner) findViewById(R.id.package_cars);
        pack_submit = (Button) findViewById(R.id.pack_submit);
        text_pack_date=(TextView)findViewById(R.id.text_pack_date1);
        text_pack_time=(TextView)findViewById(R.id.text_pack_time);
        img_pack_date=(ImageView)findViewById(R.id.img_pack_date);
        img_pack_time=(ImageView)findViewById(R.id.img_pack_time);
        // calendar keeps the time of day from this moment, because the date dialog overwrites only
        // year, month and day; later date checks therefore compare full timestamps.
        calendar = Calendar.getInstance();
        formation = ss1.format(new Date());
        sessionforTaxiTaxi=new SessionforTaxiTaxi(getApplicationContext());
        isnetconnected=checkNetConnection();
        // The location client is built only when Play services are available; otherwise
        // mGoogleApiClient stays null, which onStart, onStop and displayLocation check for.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }


        img_pack_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date held in calendar, which after a pick is the picked date.
                // dateListener is assigned further down in onCreate, so it is set before any click
                // can reach here.
                new DatePickerDialog(Package_Booking_details.this, dateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        img_pack_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // Starts at the current time in 24-hour mode.
                mTimePicker = new TimePickerDialog(Package_Booking_details.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero padding, so picking 9:05 shows
                        // "9:5", and that exact text is sent inside PlannedDateTime.
                        text_pack_time.setText(selectedHour + ":" + selectedMinute);

                    }
                }, hour, minute,true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        //Below date value to check current date and set to set the start date
        final Date dt = new Date();

        dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                Log.d("Checking_time ",dt + "after " + calendar.getTime() + "  ,  " + dt + " equals  " + calendar.getTime());
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Because the picked date carries calendar's stored time of day, any later day
                // passes; an earlier day fails, shows the toast and resets the text to dt's date.
                if (dt.before(calendar.getTime()) || dt.equals(calendar.getTime()) ) {
                    text_pack_date.setText(ss1.format(calendar.getTime()));
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry!\n Today is the Maximum date", Toast.LENGTH_LONG).show();
                    text_pack_date.setText(ss1.format(dt));
                }

            }
        };

        pack_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isnetconnected=checkNetConnection();
                if(isnetconnected) {
                    // Disabled before validation to block repeat taps; each failed check below
                    // re-enables it, and a started task re-enables it only on failure.
                    pack_submit.setEnabled(false);
                    if (!pa_place.getText().toString().equals("")) {
                        // The placeholder "Select your car" is caught here because this comparison
                        // ignores case.
                        if (!pa_cars.getSelectedItem().toString().equals("") && !pa_cars.getSelectedItem().toString().equalsIgnoreCase("Select Your Car")) {
                            if (!text_pack_date.getText().toString().equals("")) {
                                if (!text_pack_time.getText().toString().equals("")) {
                                    //The booking task converts the place location to lat and long
                                    getdt = text_pack_date.getText().toString() + " " + text_pack_time.getText().toString();
                                    Log.d("Getting date ", getdt);
                                    if (isnetconnected) {
                                        // getdt is the yyyy-MM-dd date text, a space and the H:m
                                        // time text. The typed place text is handed to the task,
                                        // which geocodes it off the main thread.
                                        new Get_PackageBooking_Async().execute(String.valueOf(pa_place.getText()));
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Sorry!\nPlease check your internet connection", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Choose Time", Toast.LENGTH_LONG).show();
                                    text_pack_time.requestFocus();
                                    pack_submit.setEnabled(true);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Choose date", Toast.LENGTH_LONG).show();
                                text_pack_date.requestFocus();
                                pack_submit.setEnabled(true);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select Car", Toast.LENGTH_LONG).show();
                            pa_cars.requestFocus();
                            pack_submit.setEnabled(true);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Location", Toast.LENGTH_LONG).show();
                        pa_place.requestFocus();
                        pack_submit.setEnabled(true);
                    }

                }else{
                    // On this path the button was never disabled, so it stays usable.
                    Toast.makeText(getApplicationContext(), "Sorry!\nPlease check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Separate client for Places autocomplete. enableAutoManage ties its connect and
        // disconnect to this activity's lifecycle, and its connection callbacks also reach
        // onConnected.
        mPlacesApiClient = new GoogleApiClient.Builder(this).addApi(Places.GEO_DATA_API).enableAutoManage(this, GOOGLE_API_CLIENT_ID, this).addConnectionCallbacks(this).build();
        // Neither client is connected yet, so this call sets lat and longit to 0.0 and leaves
        // BOUNDS_LAST_LOCATION unchanged; the real read happens in onConnected.
        displayLocation();

        //Car declaration using arraylist
        arr_cars.add("Select your car");
        arr_cars.add("SUV = (Max) 7 + 1 kid");
        arr_cars.add("SEDAN = (Max) 4 + 2 kid");
        arr_cars.add("MINI = (Max) 4 + 1 kid");
        hashcartype.put("1", "SUV = (Max) 7 + 1 kid");
        hashcartype.put("2", "SEDAN = (Max) 4 + 2 kid");
        hashcartype.put("3", "MINI = (Max) 4 + 1 kid");

        pa_place.setOnItemClickListener(mAutoCompleteClickListener);
        // Receives BOUNDS_LAST_LOCATION as it stands now, null on a first launch; reassigning the
        // static field later does not change the value passed here.
        placeArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, BOUNDS_LAST_LOCATION, null);
        pa_place.setAdapter(placeArrayAdapter);
        ArrayAdapter Adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arr_cars);
        pa_cars.setAdapter(Adapter);
        pa_cars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each selection restyles the shown spinner text to black at size 13.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) pa_cars.getSelectedView()).setTextColor(Color.parseColor("#000000"));
                ((TextView) pa_cars.getSelectedView()).setTextSize(13);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for PLACE_PICKER_REQUEST is handled here; every other result goes to
        // the superclass.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);
            place.getName();
            place.getAddress();
            PlacePicker.getAttributions(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the last fused location only when the location client exists and is connected, and
     * treats any other state as no fix. A fix updates lat, longit and a single-point
     * BOUNDS_LAST_LOCATION; no fix resets the coordinates to 0.0 but keeps the old bounds.
     */
    public void displayLocation() {
        // Assign the new Location object to a member, once the client has connected (see onConnected)
        mLastLocation = mGoogleApiClient != null && mGoogleApiClient.isConnected()
                ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
        if (mLastLocation != null) {
            lat = mLastLocation.getLatitude();
            longit = mLastLocation.getLongitude();
            Log.d("Get Lat Long", lat + ", " + longit);
            BOUNDS_LAST_LOCATION = new LatLngBounds(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()),
                    new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        } else {
            lat = 0.0;
            longit = 0.0;
        }
    }

    /**
     * Builds the client without connecting it; onStart connects it and onStop disconnects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }


    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable problem shows the
     * error dialog with PLAY_SERVICES_RESOLUTION_REQUEST, and any other problem closes the
     * activity; both paths return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }


    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * When a suggestion is tapped, takes the item at that position and sends a Places details
     * request for its place id.
     */
    private AdapterView.OnItemClickListener mAutoCompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutoComplete item = placeArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);

            /*
             Issue a request to the Places Geo Data API to retrieve a Place object with additional details about the place.
             */
            Places.GeoDataApi
                    .getPlaceById(mPlacesApiClient, placeId);

            Log.d("Details for placeId : ", item.placeId.toString());

        }
    };

    /**
     * Runs for either client, since both register this activity as their callback. It hands the
     * Places client to the adapter, asks the location client to connect and reads the last
     * location again.
     */
    @Override
    public void onConnected(Bundle bundle) {
        //Google Place Auto complete
        placeArrayAdapter.setGoogleApiClient(mPlacesApiClient);
        mGoogleApiClient.connect();
        displayLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Detaches the Places client from the adapter while the connection is suspended;
        // onConnected attaches it again.
        placeArrayAdapter.setGoogleApiClient(null);
    }
    @Override
    protected void onStart() {
        // Connecting here and disconnecting in onStop keeps the location client active only while
        // the screen is visible.
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the Play services error dialog repeats the
        // check and may show the dialog again.
        checkPlayServices();
    }
    //Checking connection is exists or not
    private boolean checkNetConnection() {
        // Tries Wi-Fi, then mobile data, then the active network, and returns true as soon as one
        // is connected; it returns false only when all three are missing or disconnected.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni == null || !ni.isConnected()) {
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni == null || !ni.isConnected()) {
                ni = cm.getActiveNetworkInfo();
                if (ni == null || !ni.isConnected())
                    return false;
            }
        }
        return true;
    }

    //Async to send the package booking request
    class Get_PackageBooking_Async extends AsyncTask<String, String, String> {
        /**
         * iserror takes the value from the last row of the response table. It stays null when
         * geocoding, the request or parsing fails, and onPostExecute treats null as failure.
         */
        String iserror;
        String result_s;
        ProgressDialog p_dialog;
        String _car_typ;
        /**
         * True only when the geocoder returned at least one address; it stays false if the
         * geocoder throws.
         */
        boolean located;
        String table = "null";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = new ProgressDialog(Package_Booking_details.this);
            p_dialog.setMessage("Please Wait..,");
            // Cannot be dismissed by the user, so it stays up until onPostExecute closes it.
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            //Converting place loaction to lat and long, off the main thread
            try {
                Geocoder geocoder = new Geocoder(Package_Booking_details.this, Locale.getDefault());
                // Asks for at most one match, whose coordinates become the pickup point.
                List<Address> addresses = geocoder.getFromLocationName(strings[0], 1);
                located = addresses.size() > 0;
                if (!located) {
                    // Returning here skips the request, leaving iserror null and located false, so
                    // onPostExecute shows "Location not found".
                    return null;
                }
                picklt = String.valueOf(addresses.get(0).getLatitude());
                picklot = String.valueOf(addresses.get(0).getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            JSONParser jsonparser = new JSONParser();
            ArrayList<NameValuePair> n_pair = new ArrayList<NameValuePair>();
            // Reverse lookup: the key whose label equals the selected spinner text becomes the cab
            // type id, so "SEDAN = (Max) 4 + 2 kid" gives "2". If no label matches, _car_typ stays
            // null.
            for (Map.Entry<String, String> entry : hashcartype.entrySet()) {
                String carkey = entry.getKey();
                String carvalue = entry.getValue();
                if (carvalue.equals(pa_cars.getSelectedItem().toString())) {
                    _car_typ = carkey;
                }
            }
            n_pair.add(new BasicNameValuePair("Customerid", sessionforTaxiTaxi.getCustomerid()));
            n_pair.add(new BasicNameValuePair("TripType", "Package"));
            n_pair.add(new BasicNameValuePair("CabTypeid", _car_typ));
            n_pair.add(new BasicNameValuePair("Driverid", ""));
            n_pair.add(new BasicNameValuePair("PickupLatitude", picklt));
            n_pair.add(new BasicNameValuePair("PickupLongitude", picklot));
            n_pair.add(new BasicNameValuePair("PlannedDateTime", getdt));
            n_pair.add(new BasicNameValuePair("Pickuplocation", pa_place.getText().toString()));
            Log.d("N_pairlist", n_pair.toString());
            // Sends the booking fields as GET parameters.
            result_s = jsonparser.makeHttpRequest(pack_book_url, "GET", n_pair);
            Log.d("result_Near_TAxi", String.valueOf(result_s));

            if (result_s != null) {
                try {
                    JSONObject jsonobj = new JSONObject(result_s);
                    String tableString = jsonobj.getString("Table");
                    JSONArray j_array = new JSONArray(tableString);
                    // Each row overwrites iserror, so with several rows only the last value
                    // counts.
                    for (int i = 0; i < j_array.length(); i++) {

                        JSONObject c_jobje = j_array.getJSONObject(i);
                        iserror = c_jobje.getString("iserror");
                    }
                } catch (JSONException e) {
                    // A malformed body, or a missing Table or iserror key, ends up here and leaves
                    // iserror as it was.
                    e.printStackTrace();
                }
            }
            // onPostExecute reads iserror and located from the task's fields, not from this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            p_dialog.dismiss();
            // Only the exact string "false" counts as success; null or any other value takes the
            // failure branch.
            if("false".equals(iserror)) {
                // The toast uses the application context, so it does not depend on the activity
                // that is finishing here.
                finish();
                Toast.makeText(getApplicationContext(), "Your booking is accepted. We will assist you", Toast.LENGTH_LONG).show();
            }else {
                // When an address was found, the failure came from the request or the server's
                // reply; when none was found, geocoding failed. The button is re-enabled for
                // another try.
                Toast.makeText(getApplicationContext(), located ? "Your booking is not accepted. We will assist you" : "Sorry!\n Location not found", Toast.LENGTH_LONG).show();
                pack_submit.setEnabled(true);
            }
        }
    }
}
