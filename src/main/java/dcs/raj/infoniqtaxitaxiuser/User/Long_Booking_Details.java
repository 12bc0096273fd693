/*
 * Lets a customer request a long-trip taxi pre-booking by choosing a pickup place, a car type, a
 * date and a time, then submitting them to a booking endpoint. onCreate wires the views and two
 * GoogleApiClients: one for location, connected in onStart and disconnected in onStop, and an
 * auto-managed one for Places autocomplete. Submit checks the fields in a fixed order and starts
 * Get_Booking_Async. That task geocodes the typed address, maps the car label to its id, sends the
 * request and reads the "iserror" flag. On "false" the activity closes; otherwise the submit
 * button is enabled again.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.text.Html;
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
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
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

public class Long_Booking_Details extends AppCompatActivity implements
GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
{
    private static final int GOOGLE_API_CLIENT_ID = 0;
    Calendar  calendar;
    private DatePickerDialog.OnDateSetListener dateListener;
    private Spinner cars;
    String mnth,day,yr,formation,getselectime,finaldate;
    final static private int PLACE_PICKER_REQUEST = 1;
    private AutoCompleteTextView place;
    TextView text_cal_date,text_cal_time;
    ImageView img_long_date,img_long_time;
    double lat,longit;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    String picklot,picklt;
    GoogleApiClient mPlacesApiClient;
    private Button submit;
    boolean isnetconnected;
    /**
     * Formats dates as year-month-day; this produces the date text shown in text_cal_date and sent
     * as the date part of PlannedDateTime.
     */
    SimpleDateFormat ss1=new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
    Date dat=new Date();

    /**
     * Spinner labels; index 0 is a placeholder that submit refuses, and the other labels must
     * match the values in hashcartype exactly.
     */
    private ArrayList arr_cars = new ArrayList();
    /**
     * Maps a cab type id (key) to its spinner label (value); the background task searches it in
     * reverse to turn the selected label into the CabTypeid parameter.
     */
    private HashMap<String, String> hashcartype = new HashMap<String, String>();
    private String long_book_url = "http://api.example/taxiapp/InsertPrebookingnGetAvailcars.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_long_booking__details);
        sessionforTaxiTaxi=new SessionforTaxiTaxi(getApplicationContext());
        isnetconnected=checkNetConnection();
        place = (AutoCompleteTextView) findViewById(R.id.auto_place);
        text_cal_date=(TextView)findViewById(R.id.text_cal_date);
        text_cal_time=(TextView)findViewById(R.id.text_cal_time);
        img_long_date=(ImageView)findViewById(R.id.img_long_date);
        img_long_time=(ImageView)findViewById(R.id.img_long_time);
        place.setThreshold(1);
        cars = (Spinner) findViewById(R.id.cars);
        // Starts at the current moment; the date listener overwrites only year, month and day, so
        // the time of day captured here stays in every later comparison, and the next date dialog
        // opens on the last picked date.
        calendar = Calendar.getInstance();
        // When Play Services is missing, no location client is built, mGoogleApiClient stays null,
        // and the onStart/onStop connect calls are skipped.
        if (checkPlayServices()) {
            // Building the GoogleApi client
            buildGoogleApiClient();

        }
        // Runs before any client has connected, so here the location is normally absent and
        // lat/longit are set to 0.0.
        displayLocation();


        submit=(Button)findViewById(R.id.submit);
        // Disables the button before validating so a second tap cannot start a second booking;
        // each failed check turns it back on, and a successful submit leaves re-enabling to
        // onPostExecute.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isnetconnected=checkNetConnection();
                if (isnetconnected) {
                    submit.setEnabled(false);
                    if (!place.getText().toString().equals("")) {
                        // The placeholder "Select your car" matches here because the comparison
                        // ignores case, so it counts as no choice.
                        if (!cars.getSelectedItem().toString().equals("") && !cars.getSelectedItem().toString().equalsIgnoreCase("Select Your Car")) {
                            if (!text_cal_date.getText().toString().equals("")) {
                                if (!text_cal_time.getText().toString().equals("")) {
                                    // The booking task finds the location of the given address
                                    if(isnetconnected){
                                        new Get_Booking_Async().execute(String.valueOf(place.getText()));
                                    }else{
                                        Toast.makeText(getApplicationContext(),"Sorry!\n Please check your internet connection",Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Choose Time", Toast.LENGTH_LONG).show();
                                    text_cal_time.requestFocus();
                                    submit.setEnabled(true);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Choose date", Toast.LENGTH_LONG).show();
                                text_cal_date.requestFocus();
                                submit.setEnabled(true);
                            }
                        }else
                        {
                            Toast.makeText(getApplicationContext(),"Please Select Car",Toast.LENGTH_LONG).show();
                            cars.requestFocus();
                            submit.setEnabled(true);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Location", Toast.LENGTH_LONG).show();
                        place.requestFocus();
                        submit.setEnabled(true);
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Sorry!\n Please check your internet connection",Toast.LENGTH_LONG).show();
                }

            }
        });
        // Both clients register this activity as their ConnectionCallbacks, so onConnected runs
        // for whichever connects.
        mPlacesApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();

        formation=ss1.format(new Date());

        arr_cars.add("Select your car");
        arr_cars.add("SUV (Max) 7 + 1 kid");
        arr_cars.add("SEDAN (Max) 4 + 2 kid");
        arr_cars.add("MINI (Max) 4 + 1 kid");

        // Ids must stay in step with the labels above; choosing "SEDAN (Max) 4 + 2 kid", for
        // example, sends CabTypeid "2". The placeholder has no entry.
        hashcartype.put("1","SUV (Max) 7 + 1 kid");
        hashcartype.put("2","SEDAN (Max) 4 + 2 kid");
        hashcartype.put("3","MINI (Max) 4 + 1 kid");

        place.setOnItemClickListener(mAutoCompleteClickListener);
        // Receives whatever bounds the static field holds at this moment; on a first launch no
        // location has been read yet, so the field is still null.
        placeArrayAdapter = new PlaceArrayAdapter(Long_Booking_Details.this, android.R.layout.simple_list_item_1,
                BOUNDS_LAST_LOCATION, null);
        place.setAdapter(placeArrayAdapter);
        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(Long_Booking_Details.this, android.R.layout.simple_spinner_dropdown_item, arr_cars);
        cars.setAdapter(Adapter);

        img_long_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Long_Booking_Details.this, dateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        img_long_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // Opens at the current time in 24-hour mode; the text is built without zero
                // padding, so picking 14:05 stores "14:5", which is sent as is in PlannedDateTime.
                mTimePicker = new TimePickerDialog(Long_Booking_Details.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        text_cal_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // Fixed reference moment for the date check, taken once when the activity is created, not
        // when a date is picked.
        final Date dt = new Date();
        dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Log.d("Checking_time ", dt + "after " + calendar.getTime() + "  ,  " + dt + " equals  " + calendar.getTime());
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Accepts the pick only if the calendar moment (picked day plus the time of day
                // from onCreate) is at or after dt; otherwise a toast is shown and the field is
                // set to dt's date.
                if ((dt.before(calendar.getTime())) || (dt.equals(calendar.getTime()))) {
                    text_cal_date.setText(ss1.format(calendar.getTime()));
                    Log.d("Date&YTime  ", ss1.format(calendar.getTime()));
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry!\n Today is the Maximum date", Toast.LENGTH_LONG).show();
                    text_cal_date.setText(ss1.format(dt));
                }
            }
        };
        // Styles the selected spinner entry as black, size-15 text each time an item is selected.
        cars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) cars.getSelectedView()).setTextColor(Color.parseColor("#000000"));//change color
                ((TextView) cars.getSelectedView()).setTextSize(15);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying PLACE_PICKER_REQUEST with RESULT_OK are read here; every other
        // result goes to the superclass.
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == Activity.RESULT_OK) {

            // The user has selected a place. Extract the name and address.
            final Place place = PlacePicker.getPlace(data, this);
            final CharSequence name = place.getName();
            final CharSequence address = place.getAddress();
            final CharSequence attributions = PlacePicker.getAttributions(data);


        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Static, so the bounds outlive this activity instance and are shared by later instances.
     */
    private static LatLngBounds BOUNDS_LAST_LOCATION;
    PlaceArrayAdapter placeArrayAdapter;
    /**
     * On picking a suggestion, asks the Places API for the full place by its id; the answer
     * arrives in mUpdatePlaceDetailsCallBack.
     */
    private AdapterView.OnItemClickListener mAutoCompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutoComplete item = placeArrayAdapter.getItem(position);

            final String placeId = String.valueOf(item.placeId);
            Places.GeoDataApi
                    .getPlaceById(mPlacesApiClient, placeId).setResultCallback(mUpdatePlaceDetailsCallBack);
            Log.d("Details for placeId : ", item.placeId.toString());

        }
    };
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallBack
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // Reads the first place in the buffer and writes its name into the input; when the
            // buffer has attributions, that text replaces the name.
            final Place place1 = places.get(0);
            final CharSequence attributions = places.getAttributions();
            place.setText(Html.fromHtml(place1.getName() + ""));
            if (attributions != null) {
                place.setText(Html.fromHtml(attributions.toString()));
            }
        }
    };
    /**
     * Reads the last known position only when the location client exists and is connected. On
     * success it stores lat/longit and sets the static bounds to a single point at that position;
     * otherwise both coordinates become 0.0 and the bounds keep their previous value.
     */
    public void displayLocation(){
        // The last location can be asked for once the client has connected (see onConnected)
        mLastLocation = mGoogleApiClient != null && mGoogleApiClient.isConnected()
                ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;

        if (mLastLocation != null) {
             lat = mLastLocation.getLatitude();
             longit = mLastLocation.getLongitude();
            Log.d("Get Lat Long",lat+", "+longit);
            BOUNDS_LAST_LOCATION = new LatLngBounds(
                    new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()),new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        }
        else {
            lat = 0.0;
            longit = 0.0;
        }
    }
    private LocationRequest mLocationRequest;
    /**
     * Builds the location client only; connecting happens in onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Returns true only on SUCCESS. A recoverable error shows the Play Services dialog, any other
     * error finishes the activity, and both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
    @Override
    protected void onStart() {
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
        // Repeats the check so the error dialog appears again on return; the result is not used
        // here.
        checkPlayServices();
    }
    private boolean mRequestingLocationUpdates = false;
    @Override
    public void onConnected(Bundle connectionHint) {
        placeArrayAdapter.setGoogleApiClient(mPlacesApiClient);
        mPlacesApiClient.connect();
        displayLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Removes the client from the adapter while the connection is suspended.
        placeArrayAdapter.setGoogleApiClient(null);
        Log.e("Suspended", "Google Places API connection suspended.");

    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Tries Wi-Fi, then mobile, then the active network, and returns true as soon as one reports
     * connected. A null NetworkInfo counts as not connected.
     */
    private boolean checkNetConnection() {

        boolean isconnected = false;
        ConnectivityManager cm=(ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if( wifiNetwork != null &&
                wifiNetwork.isConnected())
            isconnected=true;

        else {
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null &&
                    mobileNetwork.isConnected()) {
                isconnected = true;
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null &&
                        activeNetwork.isConnected()) {
                    isconnected = true;
                } else
                    isconnected = false;
            }
        }
        return isconnected;
    }

    /**
     * Runs one booking request: the progress dialog blocks input on the main thread, geocoding and
     * the HTTP call run in the background, and the outcome is read from the fields below rather
     * than from the result value.
     */
    class Get_Booking_Async extends AsyncTask<String, String, String>
    {
        ProgressDialog p_dialog;
        /**
         * iserror stays null unless a response row was parsed; onPostExecute treats null like any
         * value other than "false".
         */
        String _car_typ,result_s,iserror;
        /**
         * Stays false when geocoding finds nothing or throws, which selects the "Location not
         * found" message.
         */
        boolean located;
        String table="null";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog=new ProgressDialog(Long_Booking_Details.this);
            p_dialog.setMessage("Please Wait..,");
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Get the location from the given address, off the main thread
            Geocoder geocoder = new Geocoder(Long_Booking_Details.this, Locale.getDefault());
            try {
                // Asks for at most one match for the typed address; its coordinates become the
                // pickup latitude and longitude.
                List<Address> addresses = geocoder.getFromLocationName(params[0], 1);
                located = addresses.size() > 0;
                if (!located) {
                    return null;
                }
                picklt= String.valueOf(addresses.get(0).getLatitude());
                picklot= String.valueOf(addresses.get(0).getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
                // A geocoder failure ends the task before any request is sent, leaving located
                // false.
                return null;
            }
            JSONParser jsonparser= new JSONParser();
            ArrayList<NameValuePair> n_pair=new ArrayList<NameValuePair>();
            // Reverse lookup from the selected label to its id; if no value matches, _car_typ
            // stays null.
            for (Map.Entry<String, String> entry : hashcartype.entrySet()) {
                String carkey = entry.getKey();
                String carvalue = entry.getValue();
                if (carvalue.equals(cars.getSelectedItem().toString())) {
                    _car_typ = carkey;
                }
            }

            n_pair.add(new BasicNameValuePair("Customerid",sessionforTaxiTaxi.getCustomerid()));
            n_pair.add(new BasicNameValuePair("TripType","Long"));
            n_pair.add(new BasicNameValuePair("CabTypeid",_car_typ));
            n_pair.add(new BasicNameValuePair("Driverid",""));
            n_pair.add(new BasicNameValuePair("PickupLatitude",picklt));
            n_pair.add(new BasicNameValuePair("PickupLongitude",picklot));
            // Joins the date text and the time text with a space, e.g. the yyyy-MM-dd date
            // followed by "14:5".
            n_pair.add(new BasicNameValuePair("PlannedDateTime",text_cal_date.getText().toString()+ " "+text_cal_time.getText().toString()));
            n_pair.add(new BasicNameValuePair("Pickuplocation",place.getText().toString()));
            Log.d("N_pairlist",n_pair.toString());

            // The response text is checked for null below; no parsing happens without it.
            result_s=jsonparser.makeHttpRequest(long_book_url,"GET",n_pair);
            Log.d("result_Near_TAxi",String.valueOf(result_s));
            if(result_s!=null){
                try {
                    JSONObject j_object=new JSONObject(result_s);
                    // The "Table" value is read as text and parsed again as an array.
                    String Table=j_object.getString("Table");
                    JSONArray j_array=new JSONArray(Table);
                    for(int i=0;i<j_array.length();i++){
                        JSONObject d_obj=j_array.getJSONObject(i);
                        // Each row overwrites iserror, so the last row decides: rows "true" then
                        // "false" end with "false".
                        iserror=d_obj.getString("iserror");  }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
                // Always returns null; onPostExecute decides from located and iserror.
                return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            p_dialog.dismiss();
            // Comparing from the literal side keeps a null iserror on the failure branch instead
            // of throwing.
            if("false".equals(iserror)){
            Toast.makeText(getApplicationContext(),"Your booking is accepted. We will assist you",Toast.LENGTH_SHORT).show();
            finish();
            }else{
                // Chooses the message by located: a geocoded address with a rejected or unread
                // response says "not accepted", and an address that was not found says "Location
                // not found".
                Toast.makeText(getApplicationContext(),located ? "Your booking is not accepted. Try Again." : "Sorry!\n Location not found",Toast.LENGTH_SHORT).show();
                submit.setEnabled(true);
            }
        }
    }
}
