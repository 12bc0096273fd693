/*
 * Shows a fixed list of package tariffs and lets the user either book a package or ask for help
 * when no car is available. onCreate builds nine tariff rows in code, three car types each with a
 * 1-hour, 12-hour and 24-hour package, and hands that list to Pack_Tariff_Adapter, which draws one
 * row per entry and opens the booking screen from each row's button. The assist button first
 * checks connectivity through checkNetConnection, then runs No_Car_Available_Async. That task
 * sends the stored customer id with a "Package Trip" status to the server and shows a confirmation
 * only when the reply carries iserror "false".
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Package_Tariff extends AppCompatActivity {
    /**
     * Bound to Pack_Tariff_Adapter at the end of onCreate; row order on screen follows the
     * insertion order into Arr_package_tariff.
     */
    private ListView package_list;
    private Button click_assist;
    /**
     * Refreshed on every assist click, so the value taken in onCreate is never what gates the
     * request.
     */
    boolean isnetconnected;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    private String no_car_avail = "http://service.example/app/CarNotAvailable.aspx";
    /**
     * Holds the rows in display order: SUV, then SEDAN, then MINI, each as 1 hour, 12 hours, 24
     * hours.
     */
    ArrayList<package_tariff_B> Arr_package_tariff = new ArrayList<package_tariff_B>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package__tariff);
        package_list = (ListView) findViewById(R.id.package_tariff_list);
        click_assist = (Button) findViewById(R.id.pack_click_assist);
        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());
        isnetconnected = checkNetConnection();
        click_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time because the network may have dropped
                // since the screen opened.
                isnetconnected = checkNetConnection();
                if (isnetconnected) {
                    new No_Car_Available_Async().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry!\nPlease check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each row is (car type, package length, tariff text, button label); the label is the same
        // for every row and becomes the text of the row's button in getView.
        Arr_package_tariff.add(new package_tariff_B("SUV", "1hour", "Rs.300/hour with 10 km free - Additional km will be charged Rs.16/km (After 2 hours-  Every hour will be charged Rs.250 with 10 km free)", "Book Now"));
        Arr_package_tariff.add(new package_tariff_B("SUV", "12hours", "Cab Rent for Hills Rs.1500 - Every km will be charged Rs.11/km" + "Cab Rent for Plains Rs.1500 - Every km will be charged Rs.10/km", "Book Now"));
        Arr_package_tariff.add(new package_tariff_B("SUV", "24hours ", "Cab Rent for Hills Rs.2700 - Every km will be charged Rs.11/km" + "Cab Rent for Plains Rs.2700 - Every km will be charged Rs.10/km" + "Bata Rs.300/Night + Toll & Parking ( if any)", "Book Now"));

        Arr_package_tariff.add(new package_tariff_B("SEDAN", "1hour", "Rs.250/hour with 10 km free - Additional km will be charged Rs.15/km (After 3 hours-  Every hour will be charged Rs.200 with 10 km free)", "Book Now"));
        Arr_package_tariff.add(new package_tariff_B("SEDAN", "12hours", "Cab Rent  for Hills Rs.2500 with 150 km free -Additional km will be charged Rs.10/km" + "Cab Rent for Plains Rs.2200 with 150 km free -Additional km will be charged Rs.8/km", "Book Now"));
        Arr_package_tariff.add(new package_tariff_B("SEDAN", "24hours", "Cab Rent for Hills Rs.3500 with 150 km free - Additional km will be charged Rs.10/km" + "Cab Rent for Plains Rs.3500 with 150 km free -Additional km will be charged Rs.8/km" + "Bata Rs.250/Night + Toll & Parking ( if any)" + "Additional hours,first 1 hour waiting charge is free.Exceeding waiting hours will be charged Rs.100/ hr", "Book Now"));

        Arr_package_tariff.add(new package_tariff_B("MINI", "1hour", "Rs.200/hour with 10 km free - Additional km will be charged Rs.14/km (After 3 hours-  Every hour will be charged Rs.150 with 10 km free)", "Book Now"));
        Arr_package_tariff.add(new package_tariff_B("MINI", "12hours", "Cab Rent for Hills Rs.1700 with 100 km free - Additional km will be charged Rs.8/km" + "Cab Rent for Plains Rs.1700 with 100 km free -Additional km will be charged Rs.7/km", "Book Now"));
        Arr_package_tariff.add(new package_tariff_B("MINI", "24hours", "Cab Rent for Hills Rs.2500 with 150 km free- Additional km will be charged Rs.8/km" + "Cab Rent for Plains Rs.2400 with 150 km free - Additional km will be charged Rs.7/km" + "Bata Rs.250/Night + Toll & Parking ( if any)" + "Additional hours,first 1 hour waiting charge is free.Exceeding waiting hours will be charged Rs.100/ hr", "Book Now"));
        // Clears any earlier adapter before the new one is attached.
        package_list.setAdapter(null);
        Log.d("array_package ", Arr_package_tariff.toString());
        // The adapter keeps a reference to this list rather than a copy, and the layout id passed
        // here is not read by the constructor.
        Pack_Tariff_Adapter adapter = new Pack_Tariff_Adapter(getApplicationContext(), R.layout.package_tariff_items, Arr_package_tariff);
        package_list.setAdapter(adapter);
    }

    /**
     * Runs the no-car-available report off the UI thread; the result travels through the iserror
     * field rather than the return value, which is always null.
     */
    class No_Car_Available_Async extends AsyncTask<String, String, String> {
        ProgressDialog p_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = new ProgressDialog(Package_Tariff.this);
            p_dialog.setMessage("Please Wait..,");
            // Not cancelable, so the user cannot dismiss it before onPostExecute runs.
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser raj_parser = new JSONParser();
            ArrayList<NameValuePair> name_pair = new ArrayList<NameValuePair>();
            // Latitude and longitude are sent as fixed zero strings; only the customer id from the
            // session and the "Package Trip" status vary.
            name_pair.add(new BasicNameValuePair("CustomerId", sessionforTaxiTaxi.getCustomerid()));
            name_pair.add(new BasicNameValuePair("Latitude", "0.0000"));
            name_pair.add(new BasicNameValuePair("Longitude", "0.0000"));
            name_pair.add(new BasicNameValuePair("Status", "Package Trip"));

            String feedback_result = raj_parser.makeHttpRequest(no_car_avail, "GET", name_pair);

            Log.d("feedback_result", String.valueOf(feedback_result));

            // A null reply skips parsing and leaves iserror null, so no toast appears.
            if (feedback_result != null) {
                try {
                    String Table;
                    JSONObject jsonObj = new JSONObject(feedback_result);
                    Table = jsonObj.getString("Table");

                    JSONArray j_array = new JSONArray(Table);

                    // With several rows, iserror ends up holding the last row's value; with an
                    // empty Table it stays null.
                    for (int i = 0; i < j_array.length(); i++) {
                        JSONObject j_object = j_array.getJSONObject(i);

                        iserror = j_object.getString("iserror");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        String iserror;

        @Override
        protected void onPostExecute(String result) {
            p_dialog.dismiss();

            // Constant-first equals also covers a null iserror; any other value, including "true",
            // shows nothing.
            if ("false".equals(iserror)) {
                Toast.makeText(getApplicationContext(), "We will assist you soon", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adapts the tariff list to the ListView, one row per package_tariff_B, with the list position
     * used as the item id.
     */
    public class Pack_Tariff_Adapter extends BaseAdapter {
        Context ctx;

        public Pack_Tariff_Adapter(Context applicationContext, int package_tariff_items, ArrayList<package_tariff_B> arr_package_tariff) {
            ctx = applicationContext;
            // Field initializers run before this body, so the empty list created at the field is
            // replaced here by the caller's list.
            pack_tar_list = arr_package_tariff;

        }

        ArrayList<package_tariff_B> pack_tar_list = new ArrayList<package_tariff_B>();


        @Override
        public int getCount() {
            return pack_tar_list.size();
        }

        @Override
        public Object getItem(int position) {
            return pack_tar_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own; the position is the id, so ids change if the list is
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater raj_inflate = (LayoutInflater) ctx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = raj_inflate.inflate(R.layout.package_tariff_items, null);
            }

            TextView Car_type = (TextView) convertView.findViewById(R.id.car_type);
            TextView Tariff = (TextView) convertView.findViewById(R.id.Tariff);
            TextView hours = (TextView) convertView.findViewById(R.id.hours);
            Button booknow = (Button) convertView.findViewById(R.id.Book_now);


            // Every text is set on each call because a recycled row still shows the values of the
            // entry it last displayed.
            Car_type.setText(pack_tar_list.get(position).getCar_type());
            hours.setText(pack_tar_list.get(position).getPackage_hours());
            Tariff.setText(pack_tar_list.get(position).getTariff());
            booknow.setText(pack_tar_list.get(position).getBookingnow());

            // The listener is replaced on each bind; it does not depend on position, so every
            // row's button opens the same booking screen.
            booknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getApplicationContext(), Package_Booking_details.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Starts the booking screen under request code 501.
                    startActivityForResult(in, 501);
                }
            });


            return convertView;
        }

    }

    // Connected if Wi-Fi, mobile data or the active network is connected
    private boolean checkNetConnection() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        } else {
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnected()) {
                isConnected = true;
            } else {
                // Falls back to the active network when neither Wi-Fi nor mobile reports
                // connected, so other network types still count.
                NetworkInfo activeInfo = manager.getActiveNetworkInfo();
                if (activeInfo != null && activeInfo.isConnected()) {
                    isConnected = true;
                }
            }
        }
        return isConnected;
    }
}
