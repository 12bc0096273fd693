/*
 * Shows a taxi rate card for a chosen car type and pickup location, and lets the user ask for help
 * when no car suits them. Choosing a car type in rate_car clears the location spinner and runs
 * Get_Location_Async, which fetches location names and fills rate_locate on the main thread.
 * Choosing a location runs Get_Rate_Card_Async, which geocodes the name into localat and localong,
 * turns the car label into its key through hashcartype, queries the rate service and binds the
 * rows to RateCardMenu. The assist button sends the customer id with whatever coordinates the last
 * rate lookup stored, and each network task blocks the screen with a non-cancelable progress
 * dialog until it finishes.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

import java.io.IOException;
import java.util.ArrayList;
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
 * Activity whose spinner listeners chain the background tasks: car type, then locations, then
 * rates.
 */
public class Menu_raecard extends AppCompatActivity {

    private ListView list_ratelist;
    Spinner rate_locate, rate_car;
    Button rate_click_assist;
    /**
     * Labels here must match the values in hashcartype character for character, because the rate
     * task finds the car key by comparing the selected spinner text against those values.
     */
    ArrayList<String> cararray = new ArrayList<String>();
    /**
     * Maps the key sent to the rate service as Cabtype to its label; for example "SEDAN (Max) 4 +
     * 2 kid" resolves to key "2".
     */
    private HashMap<String, String> hashcartype = new HashMap<String, String>();
    ArrayList<String> locatearray = new ArrayList<String>();
    private HashMap<String, String> hashlocate = new HashMap<String, String>();
    /**
     * Cached result of checkNetConnection, re-read before each network action since connectivity
     * can change between taps.
     */
    boolean isnetconnected;
    String locate_url = "http://api.example/taxiapp/LocationDetails.aspx";
    String rate_card_url = "http://api.example/taxiapp/Ratecard.aspx";
    private String no_car_avail = "http://api.example/taxiapp/CarNotAvailable.aspx";

    /**
     * Filled with one bean per location row by Get_Location_Async; only the names reach the
     * spinner.
     */
    ArrayList<Menu_Rate_B> locationlist;
    /**
     * Replaced with a new list on every rate lookup and handed to RateCardMenu once the lookup
     * reports success.
     */
    ArrayList<U_Rate_Card_B> menuratelist;
    ArrayAdapter locateadapter;
    /**
     * Written by the geocoder step in Get_Rate_Card_Async and read by both the rate request and
     * the assist request; they stay null until a geocode has succeeded.
     */
    String localat, localong;
    SessionforTaxiTaxi sessionforTaxiTaxi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_raecard);

        list_ratelist = (ListView) findViewById(R.id.list_ratelist);
        rate_locate = (Spinner) findViewById(R.id.rate_locate);
        rate_car = (Spinner) findViewById(R.id.rate_car);

        rate_click_assist = (Button) findViewById(R.id.rate_click_assist);
        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());

        cararray.add("SUV (Max) 7 + 1 kid");
        cararray.add("SEDAN (Max) 4 + 2 kid");
        cararray.add("MINI (Max) 4 + 1 kid");

        hashcartype.put("1", "SUV (Max) 7 + 1 kid");
        hashcartype.put("2", "SEDAN (Max) 4 + 2 kid");
        hashcartype.put("3", "MINI (Max) 4 + 1 kid");

        // The spinner reports its initial selection to the listener registered below, so the first
        // location load starts without a tap.
        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cararray);
        rate_car.setAdapter(Adapter);


        isnetconnected = checkNetConnection();

        // Fires on every location choice, including the automatic first selection after a fresh
        // location adapter is set.
        rate_locate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isnetconnected = checkNetConnection();
                if (isnetconnected) {
                    // Detaching the adapter removes the previous location's rates so they are not
                    // on screen while the new ones load.
                    list_ratelist.setAdapter(null);

                    // The rate card task finds the location's coordinates, off the main thread
                    new Get_Rate_Card_Async().execute(rate_locate.getSelectedItem().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry!\nPlease Check your internet connection", Toast.LENGTH_LONG).show();
                }
                // A later location load can replace the list before the spinner lays out its selection
                if (rate_locate.getSelectedView() != null) {
                    ((TextView) rate_locate.getSelectedView()).setTextColor(Color.parseColor("#000000"));
                    ((TextView) rate_locate.getSelectedView()).setTextSize(18);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Asks for help at the last geocoded location; the outcome comes back as a toast.
        rate_click_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isnetconnected = checkNetConnection();
                if (isnetconnected) {
                    new No_Car_Available_Async().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry!\nPlease Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        rate_car.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The old locations are removed so none can be picked while the list reloads;
                // Get_Location_Async sets a new adapter when its data arrives.
                rate_locate.setAdapter(null);
                locatearray.clear();
                new Get_Location_Async().execute();

                ((TextView) rate_car.getSelectedView()).setTextColor(Color.parseColor("#000000"));
                ((TextView) rate_car.getSelectedView()).setTextSize(15);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // Internet Check
    private boolean checkNetConnection() {
        // Tries Wi-Fi, then mobile, then the active network, and reports false only when all three
        // are missing or disconnected; with Wi-Fi off and mobile data connected, the second check
        // succeeds and true is returned.
        ConnectivityManager cm;
        boolean isnetconnected = true;
        cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni == null || !ni.isConnected()) {
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni == null || !ni.isConnected()) {
                ni = cm.getActiveNetworkInfo();
                if (ni == null || !ni.isConnected()) {
                    isnetconnected = false;
                }
            }
        }
        return isnetconnected;
    }


    // Rate Card Menu
    class RateCardMenu extends BaseAdapter {

        ArrayList<U_Rate_Card_B> ratelist;
        Context ctx;

        /**
         * Keeps a reference to the caller's list; the row layout is fixed in getView rather than
         * taken from the resource id argument.
         */
        public RateCardMenu(Context context, int textViewResourceId, ArrayList<U_Rate_Card_B> u_rate_card_bs) {
            this.ratelist = u_rate_card_bs;
            this.ctx = context;
        }

        @Override
        public int getCount() {
            return ratelist.size();
        }

        @Override
        public Object getItem(int position) {
            return ratelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; inflation happens only when the list has no
            // spare view.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.menu_ratecard, null);
            }
            TextView text_rate_first = (TextView) convertView.findViewById(R.id.text_rate_first);
            TextView text_rate_after = (TextView) convertView.findViewById(R.id.text_rate_after);
            TextView text_rate_waiting = (TextView) convertView.findViewById(R.id.text_rate_waiting);
            TextView text_rate_shift = (TextView) convertView.findViewById(R.id.text_rate_shift);

            // Only "D" shows as Day; every other shift code, including an empty one, shows as
            // Night.
            if (ratelist.get(position).getShift_type().equals("D")) {
                String shift = "Day";
                text_rate_shift.setText(shift);
            } else {
                String shift = "Night";
                text_rate_shift.setText(shift);
            }
            // Base and after-base prices both name the same base distance; with base_km "4",
            // base_km_price "100" and km_price "12" the rows read "4 km 100/-" and "After 4 km
            // 12/-".
            text_rate_first.setText(ratelist.get(position).getBase_km() + " km " + ratelist.get(position).getBase_km_price() + "/-");
            text_rate_after.setText("After " + ratelist.get(position).getBase_km() + " km " + ratelist.get(position).getKm_price() + "/-");
            text_rate_waiting.setText(ratelist.get(position).getWaiting_price() + "/-");

            return convertView;
        }
    }


    // No car Available
    class No_Car_Available_Async extends AsyncTask<String, String, String> {

        ProgressDialog p_dialog;
        /**
         * Holds the flag from the last parsed row; it stays null when the request returns nothing
         * or parsing fails, which routes onPostExecute to the retry toast.
         */
        String iserror;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = new ProgressDialog(Menu_raecard.this);
            p_dialog.setMessage("Please Wait..,");
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser raj_parser = new JSONParser();

            ArrayList<NameValuePair> name_pair = new ArrayList<NameValuePair>();
            name_pair.add(new BasicNameValuePair("CustomerId", sessionforTaxiTaxi.getCustomerid()));
            name_pair.add(new BasicNameValuePair("Latitude", localat));
            name_pair.add(new BasicNameValuePair("Longitude", localong));

            // Sends CustomerId, Latitude and Longitude as GET parameters to the assist service.
            String feedback_result = raj_parser.makeHttpRequest(no_car_avail, "GET", name_pair);
            Log.d("feedback_result", String.valueOf(feedback_result));

            if (feedback_result != null) {
                try {
                    JSONObject obj = new JSONObject(feedback_result);
                    String Table = obj.getString("Table");
                    JSONArray j_array = new JSONArray(Table);
                    // Each row overwrites iserror, so the last row in the table decides the
                    // message shown.
                    for (int i = 0; i < j_array.length(); i++) {
                        JSONObject j_obj = j_array.getJSONObject(i);
                        iserror = j_obj.getString("iserror");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            p_dialog.dismiss();
            // Comparing from the literal side keeps a null flag on the failure branch instead of
            // throwing.
            if ("false".equals(iserror)) {
                Toast.makeText(getApplicationContext(), "We will assist you soon", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry!\nPlease try again", Toast.LENGTH_LONG).show();
            }

        }
    }


    // Rate Details
    class Get_Rate_Card_Async extends AsyncTask<String, String, String> {
        String id, iserror, location_id, shift_type, base_km, base_km_price, km_price, waiting_price, car_type, picklot, picklt;
        String rate_result;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Menu_raecard.this);
            progressDialog.setMessage("Please Wait..,");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // The location name from the spinner is turned into coordinates with at most one
            // geocoder match.
            Geocoder geocoder = new Geocoder(Menu_raecard.this, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocationName(strings[0], 1);
                // An early null return leaves iserror unset, so the user sees "Failed to Load",
                // and the coordinates from an earlier lookup remain in localat and localong.
                if (addresses.size() == 0) {
                    return null;
                }
                localat = String.valueOf(addresses.get(0).getLatitude());
                localong = String.valueOf(addresses.get(0).getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // Reverse lookup from label to key; car_type stays null when no value matches the
            // selected label.
            for (Map.Entry<String, String> hashEntry : hashcartype.entrySet()) {
                String carkey = hashEntry.getKey();
                String carval = hashEntry.getValue();
                if (carval.equals(rate_car.getSelectedItem().toString())) {
                    car_type = carkey;
                    Log.d("Car_type", carkey + "   " + carval);
                }
            }

            // A fresh list per run keeps rows from a previous location from piling up.
            menuratelist = new ArrayList<U_Rate_Card_B>();

            JSONParser jsonParser = new JSONParser();
            ArrayList<NameValuePair> ratelist = new ArrayList<NameValuePair>();
            ratelist.add(new BasicNameValuePair("Cabtype", car_type));
            ratelist.add(new BasicNameValuePair("Pickuplat", localat));
            ratelist.add(new BasicNameValuePair("Pickuplong", localong));

            Log.d("ratelist ", ratelist.toString());

            rate_result = jsonParser.makeHttpRequest(rate_card_url, "GET", ratelist);
            Log.d("Rate_result ", String.valueOf(rate_result));

            if (rate_result != null) {
                try {
                    JSONObject object = new JSONObject(rate_result);
                    String table = object.getString("Table");
                    JSONArray jsonArray = new JSONArray(table);
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject obj = jsonArray.getJSONObject(k);

                        // Every row sets iserror again, so success on screen depends on the last
                        // row's flag.
                        iserror = obj.getString("iserror");
                        location_id = obj.getString("LocationId");
                        shift_type = obj.getString("ShiftType");
                        base_km = obj.getString("BaseKm");
                        base_km_price = obj.getString("BaseKmPrice");
                        km_price = obj.getString("KmPrice");
                        waiting_price = obj.getString("WaitingPrice");

                        menuratelist.add(new U_Rate_Card_B(id, location_id, shift_type, base_km, base_km_price, km_price, waiting_price));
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
            progressDialog.dismiss();
            // Rows are bound only when the service's last flag reads "false"; any other value, or
            // none, shows a short failure toast.
            if ("false".equals(iserror)) {
                RateCardMenu rateCardMenu = new RateCardMenu(getApplicationContext(), R.layout.menu_ratecard, menuratelist);
                list_ratelist.setAdapter(rateCardMenu);
            } else {
                Toast.makeText(getApplicationContext(), "Failed to Load", Toast.LENGTH_SHORT).show();
            }

        }
    }


    // Get Location
    class Get_Location_Async extends AsyncTask<String, String, String> {
        String locate_result, iserror, location_id, location_name, locate_lat, locate_long;
        /**
         * Names are collected here in the background and copied into locatearray only in
         * onPostExecute, so the spinner's backing list is touched on the main thread alone.
         */
        ArrayList<String> names = new ArrayList<String>();
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Menu_raecard.this);
            progressDialog.setMessage("Please Wait..,");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Rebuilt on every load, so locations from earlier calls are discarded.
            locationlist = new ArrayList<Menu_Rate_B>();

            JSONParser jsonParser = new JSONParser();
            ArrayList<NameValuePair> locatelist = new ArrayList<NameValuePair>();
            locatelist.add(new BasicNameValuePair("", ""));

            locate_result = jsonParser.makeHttpRequest(locate_url, "GET", locatelist);
            Log.d("cancel_result ", String.valueOf(locate_result));

            if (locate_result != null) {
                try {
                    JSONObject object = new JSONObject(locate_result);
                    String table = object.getString("Table");
                    JSONArray jsonArray = new JSONArray(table);
                    // Each row adds its name for the spinner and a bean with id and coordinates to
                    // locationlist, in the same order.
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject obj = jsonArray.getJSONObject(k);

                        iserror = obj.getString("iserror");
                        location_id = obj.getString("LocationId");
                        location_name = obj.getString("LocationName");
                        locate_lat = obj.getString("Latitude");
                        locate_long = obj.getString("Longitude");
                        Log.d("location_rer ", iserror);

                        names.add(location_name);
                        locationlist.add(new Menu_Rate_B(location_name, location_id, locate_lat, locate_long));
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
            progressDialog.dismiss();
            // The spinner's list changes on the main thread only
            locatearray.clear();
            locatearray.addAll(names);
            // The spinner gets an adapter only when the last row's flag is "false" and at least
            // one name arrived; otherwise it stays without one, as the car listener left it.
            if ("false".equals(iserror)) {
                if (locatearray.size() > 0) {
                    rate_locate.setAdapter(null);
                    // Setting this adapter gives the spinner an initial selection, which fires the
                    // location listener and starts the rate lookup for the first location.
                    locateadapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, locatearray);
                    rate_locate.setAdapter(locateadapter);
                }
            }
        }
    }

}
