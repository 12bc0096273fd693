/*
 * Shows a fixed list of long-trip car tariffs and lets the user either ask for assistance or open
 * a booking screen. onCreate fills List_Long_Tariff with three hard-coded Long_Tariff_B rows and
 * binds them to the ListView through the inner Long_Tariff_Adapter. Each row's book image starts
 * Long_Booking_Details. The assist button checks connectivity, then runs No_Car_Available_Async,
 * which sends the session customer id with a "Long Trip" status over GET. It reads the iserror
 * flag from the reply's Table array and shows a confirmation toast only when that flag is "false".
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
import android.widget.ImageView;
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

public class Long_Tariff extends AppCompatActivity {
    private ListView long_list;
    /**
     * Rows shown by the list; built once in onCreate and handed to the adapter by reference.
     */
    ArrayList<Long_Tariff_B> List_Long_Tariff = new ArrayList<>();
    private Button click_assist;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    boolean isnetconnected;
    /**
     * Endpoint queried by No_Car_Available_Async with a GET request.
     */
    private String no_car_avail = "http://service.example/api/CarNotAvailable.aspx";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long__tariff);

        long_list = (ListView) findViewById(R.id.long_tariff_list);
        click_assist = (Button) findViewById(R.id.long_click_assist);
        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());

        // Startup value only; the click handler recomputes it, so the check made at tap time is
        // what gates the request.
        isnetconnected = checkNetConnection();

        click_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecked on every tap, so a connection lost after the screen opened is caught
                // before the progress dialog appears.
                isnetconnected = checkNetConnection();
                if (isnetconnected)
                {
                    new No_Car_Available_Async().execute();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Sorry!\n Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each row holds the car type, the tariff text shown in the list, and a booking label the
        // adapter never reads; the order added here is the display order: SUV, SEDAN, MINI.
        List_Long_Tariff.add(new Long_Tariff_B("SUV", "Upto 100 km -Rs.13 /km  (Up & Down km will be calculated)  Waiting charges (Rs.100/hour)100-300 km - Rs.12 /km   (Up & Down km will be calculated)  Waiting charges (Rs.80/hour)Above 300 km- Rs.10/km (Up & Down km will be calculated)  Waiting charges (Rs.80/hour)", "Book Now"));
        List_Long_Tariff.add(new Long_Tariff_B("SEDAN", "Upto100 km -Rs.14/km  (Up & Down km will be calculated) Waiting charges (Rs.100/hour)100-300 kms- Rs.12 /km (Up & Down km will be calculated) Waiting charges (Rs.100/hour)Above 300 km- Rs.11/km (Up & Down km will be calculated) Waiting charges (Rs.100/hour)", "Book now"));

        List_Long_Tariff.add(new Long_Tariff_B("MINI", "Upto 100 km -12/km  (Up & Down km will be calculated)  Waiting charges (Rs.100/hour)100-300 kms- 10 /km (Up & Down km will be calculated)   Waiting charges (Rs.100/hour)Above 300km - Rs.8 (Up & Down km will be calculated)  Waiting charges (Rs.100/hour)", "Book Now"));

        long_list.setAdapter(null);
        Long_Tariff_Adapter adapter = new Long_Tariff_Adapter(getApplicationContext(), R.layout.long_tariff_items, List_Long_Tariff);
        long_list.setAdapter(adapter);
    }

    // Checks Wi-Fi, then mobile, then the active network.
    private boolean checkNetConnection()
    {
        // Every branch below assigns isConnected, so this starting value never reaches the return.
        boolean isConnected = true;
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (nInfo != null && nInfo.isConnected()) {
            isConnected = true;
        } else {
            nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (nInfo != null && nInfo.isConnected()) {
                isConnected = true;
            } else {
                // Fallback for connection types other than Wi-Fi and mobile; the method returns
                // false only when all three lookups give null or a disconnected network.
                nInfo = cm.getActiveNetworkInfo();
                if (nInfo != null && nInfo.isConnected()) {
                    isConnected = true;

                } else {
                    isConnected = false;
                }
            }
        }
        return isConnected;
    }

    /**
     * Runs the assist request off the UI thread while a progress dialog is shown; the outcome
     * reaches onPostExecute through the iserror field, not through the return value.
     */
    class No_Car_Available_Async extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute; stays null if the request returns null
         * or parsing fails before any row, which suppresses the toast.
         */
        String iserror;
        ProgressDialog p_dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = new ProgressDialog(Long_Tariff.this);
            p_dialog.setMessage("Please Wait..,");
            // Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // closes it.
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser raj_parser = new JSONParser();

            ArrayList<NameValuePair> name_pair = new ArrayList<>();
            // Customer id comes from the session; the coordinates are sent as fixed zeros and the
            // status names the long-trip screen.
            name_pair.add(new BasicNameValuePair("CustomerId", sessionforTaxiTaxi.getCustomerid()));
            name_pair.add(new BasicNameValuePair("Latitude", "0.0000"));
            name_pair.add(new BasicNameValuePair("Longitude", "0.0000"));
            name_pair.add(new BasicNameValuePair("Status", "Long Trip"));


            String feedback_result = raj_parser.makeHttpRequest(no_car_avail, "GET", name_pair);
            Log.d("feedback_result", String.valueOf(feedback_result));
            if (feedback_result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(feedback_result);
                    // "Table" is read as a string and parsed again as an array, so the reply must
                    // hold the array, or its JSON text, under that key.
                    String Table = jsonObject.getString("Table");

                    JSONArray j_array = new JSONArray(Table);
                    // Each row overwrites iserror, so only the last row counts: rows
                    // [{"iserror":"true"},{"iserror":"false"}] yield "false". An empty array
                    // leaves it null.
                    for (int i = 0; i < j_array.length(); i++) {
                        JSONObject i_array = j_array.getJSONObject(i);
                        iserror = i_array.getString("iserror");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Always returns null; onPostExecute relies on iserror instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            p_dialog.dismiss();
            // Calling equals on the literal avoids a NullPointerException when iserror is null;
            // any value other than "false" shows nothing.
            if ("false".equals(iserror))
            {
                Toast.makeText(getApplicationContext(),"We will assist you soon",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Binds Long_Tariff_B rows to long_tariff_items views; ctx is used only to get the layout
     * inflater.
     */
    public class Long_Tariff_Adapter extends BaseAdapter {
        Context ctx;
        ArrayList<Long_Tariff_B> lon_tar_list = new ArrayList<>();
        /**
         * The layout id parameter is not used; getView inflates R.layout.long_tariff_items
         * directly. The list is kept by reference, not copied.
         */
        public Long_Tariff_Adapter(Context ctx, int long_tariff_items, ArrayList<Long_Tariff_B> lon_tar_list) {

            this.ctx = ctx;
            this.lon_tar_list = lon_tar_list;
        }

        @Override
        public int getCount() {
            return lon_tar_list.size();
        }

        @Override
        public Object getItem(int position) {
            return lon_tar_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because rows have no key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The listener is attached only when a row view is first inflated; recycled views keep
            // it, and since it ignores position, every row opens the same screen.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.long_tariff_items, null);

                ImageView Booknow = (ImageView) convertView.findViewById(R.id.Book_now);

                Booknow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NEW_TASK is set because the intent is built from the application
                        // context; the screen is started for a result with request code 501.
                        Intent in = new Intent(getApplicationContext(),Long_Booking_Details.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(in,501);
                    }
                });
            }

            // Text is set on every call, fresh or recycled, so a reused view shows the row for the
            // current position.
            TextView Car_type = (TextView) convertView.findViewById(R.id.car_type);
            TextView Tariff = (TextView) convertView.findViewById(R.id.Tariff);
            Car_type.setText(lon_tar_list.get(position).getCar_type());
            Tariff.setText(lon_tar_list.get(position).getTariff());

            return convertView;
        }
    }
}
