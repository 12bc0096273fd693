/*
 * Shows a customer's ride history in one list that switches between completed and upcoming rides.
 * Each button clears the list and starts a background task that sends the session's customer id to
 * a server endpoint, parses the "Table" JSON array, reverse-geocodes the coordinates into place
 * names and fills the shared completelst field. That task's onPostExecute then hands completelst
 * to a new Completed_A adapter. Tapping a row's detail icon starts a nested task that fetches the
 * fare breakdown for that booking and shows it in a dialog. Both list tasks replace the same
 * completelst field and set the adapter of the same ListView.
 */
package dcs.raj.infoniqtaxitaxiuser.RidesHistory;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.User.u_missed_B;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class U_RidesList extends AppCompatActivity {

    String dbname = "TaxiUser";
    int dbversion =1;

    /**
     * The second button is bound to the btn_his_misd view, but its click loads upcoming rides.
     */
    Button btn_his_cmplt , btn_his_upcoming;
    ListView  list_d_his ;

    SessionforTaxiTaxi sessionforTaxiTaxi;

    /**
     * The completed and upcoming URLs back the two list tasks, each called with GET and a single
     * CustomerId parameter.
     */
    String completed = "http://rides.example/app/CompliteRide.aspx";
    String missed ="http://rides.example/app/MissedRide.aspx";
    String upcoming = "http://rides.example/app/CustomerUpcomingRides.aspx";

    ArrayList<u_missed_B> missedlst;
    /**
     * Rows for the adapter. Each list task replaces it with a fresh list in doInBackground and
     * reads it in onPostExecute, so the adapter holds whatever the latest finished task built.
     */
    ArrayList<Comp_B> completelst;

    /**
     * Shared with CompleteList_Async, which creates it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog progressDialog ;
    /**
     * Used only by the upcoming task; add, addre, city and town below are scratch fields that task
     * writes from its background thread.
     */
    Geocoder geo;
    List<Address> add;
    String addre,city,town;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u__rides_list);
        list_d_his = (ListView) findViewById(R.id.list_d_his);
        btn_his_cmplt = (Button) findViewById(R.id.btn_complete_ride);
        btn_his_upcoming = (Button) findViewById(R.id.btn_his_misd);
        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());
        geo = new Geocoder(this, Locale.getDefault());
        btn_his_cmplt.setBackgroundColor(Color.parseColor("#231f20"));
        btn_his_upcoming.setBackgroundColor(Color.parseColor("#000000"));
        btn_his_cmplt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the adapter first keeps the previous tab's rows from showing while the
                // new task loads.
                list_d_his.setAdapter(null);
                new CompleteList_Async().execute();
                // The two colours swap so the tapped button carries the highlight.
                btn_his_cmplt.setBackgroundColor(Color.parseColor("#231f20"));
                btn_his_upcoming.setBackgroundColor(Color.parseColor("#000000"));
            }
        });
        btn_his_upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_d_his.setAdapter(null);
                new Upcoming_ride_Async().execute();
                btn_his_cmplt.setBackgroundColor(Color.parseColor("#000000"));
                btn_his_upcoming.setBackgroundColor(Color.parseColor("#231f20"));
            }
        });
    }

    // Reverse-geocodes a coordinate pair into "address line,locality"; null when none is found.
    public String get_my_loc(String lati,String longi){
        String myadrs = null;
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Only one result is requested. Text that is not a number, such as "null" from the
            // JSON, throws NumberFormatException, which is caught below, so the method returns
            // null.
            addresses = geocoder.getFromLocation(Double.valueOf(lati), Double.valueOf(longi), 1);
            if (addresses.size() > 0) {
                // String concatenation turns a null locality into the text "null", e.g. "12 Main
                // St,null".
                myadrs = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getLocality();
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return myadrs;
    }

    /**
     * Loads completed rides. iserror keeps the flag of the last parsed row, and onPostExecute
     * relies on it.
     */
    class CompleteList_Async extends AsyncTask<String, String, String> {
        String iserror;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(U_RidesList.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            JSONParser parser = new JSONParser();
            // A new list per run, so rows from an earlier run or from the upcoming tab are never
            // mixed in.
            completelst = new ArrayList<>();
            List<NameValuePair> namelst = new ArrayList<NameValuePair>();
            namelst.add(new BasicNameValuePair("CustomerId", sessionforTaxiTaxi.getCustomerid()));
            Log.d("Completed result", namelst.toString());
            // A null result skips parsing and leaves the list empty, which ends in the "No Record
            // found" toast.
            String result = parser.makeHttpRequest(completed, "GET", namelst);
            Log.d("Completed result", String.valueOf(result));
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String Table = obj.getString("Table");
                    JSONArray array = new JSONArray(Table);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject = array.getJSONObject(j);
                        iserror = jsonObject.getString("iserror");
                        Log.d("Iserrorval ", iserror);
                        // Rows whose flag is anything but "false" are skipped rather than ending
                        // the loop.
                        if (iserror.equals("false")) {
                            String firstName = jsonObject.getString("CustomerName");
                            String cabBookingId = jsonObject.getString("CabBookingId");
                            // The results of this read and the TravelDuration read are not kept. A
                            // missing key still throws JSONException, which ends parsing for every
                            // later row.
                            jsonObject.getString("PreBookingId");
                            String picklat = jsonObject.getString("PickupLatitude");
                            String picklang =jsonObject.getString("PickupLongitude");
                            jsonObject.getString("TravelDuration");
                            String tripType = jsonObject.getString("TripType");
                            // Swapping the "T" separator for a space makes the timestamp readable
                            // in the row title.
                            String completeon = jsonObject.getString("DropTime").replace("T"," ");
                            String netamt =jsonObject.getString("NetAmount");
                            String actdrop =jsonObject.getString("DropLatitude");
                            String actdroplan = jsonObject.getString("DropLongitude");
                            // Two geocoder lookups per ride run on this background thread. A
                            // failed lookup stores null, which the adapter renders as text.
                            String com = get_my_loc(picklat,picklang);
                            String comto = get_my_loc(actdrop,actdroplan);
                            // The "Completeclick" marker is what makes the adapter show this row's
                            // detail icon.
                            completelst.add(new Comp_B(firstName,completeon,com,comto,tripType,netamt,"Completeclick",cabBookingId));
                            Log.d("Completed_value_array", completelst.toString());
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
            progressDialog.dismiss();
            // Both the last row's flag and a non-empty list are required. With flags false, false,
            // true, two rides are parsed, yet iserror is "true", so the toast shows and the list
            // stays empty.
            if("false".equals(iserror) && completelst.size()>0) {
                Completed_A complete = new Completed_A(getApplicationContext(), R.layout.u_rides, completelst);
                list_d_his.setAdapter(complete);
            }
            else {
                Toast.makeText(getApplicationContext(),"No Record found",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Adapter used by both tabs. It keeps a reference to the list passed in, not a copy, so
     * reassigning completelst later does not change an adapter already set.
     */
    public class Completed_A extends BaseAdapter {
        Context ctx;
        ArrayList<Comp_B> cmp_lst = new ArrayList<>();
        String detail_end_trip = "http://rides.example/app/Endtripdetails.aspx";
        /**
         * One pair per adapter, written by an icon tap and read by Detailed_Async. A second tap
         * before the first task finishes overwrites both values.
         */
        String cab_bok_id;
        View clickedView;
        public Completed_A(Context applicationContext, int u_rides, ArrayList<Comp_B> completelst) {
            this.cmp_lst =completelst;
            this.ctx = applicationContext;
        }
        @Override
        public int getCount() {
            return cmp_lst.size();
        }

        @Override
        public Object getItem(int i) {
            return cmp_lst.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused. A new one is inflated without a parent, so every
            // visible field must be set again below.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.u_rides, null);
            }
            TextView tv_cusname = (TextView) view.findViewById(R.id.tv_cusname);
            TextView tv_cus_frm = (TextView) view.findViewById(R.id.tv_cus_frm);
            TextView tv_cus_trip_type = (TextView) view.findViewById(R.id.tv_cus_trip_type);
            TextView tv_d_his_rate = (TextView) view.findViewById(R.id.tv_d_his_rate);
            ImageView view_detail = (ImageView) view.findViewById(R.id.view_detail);
            tv_cusname.setText(cmp_lst.get(i).getCus_name());
            tv_cus_trip_type.setText(cmp_lst.get(i).getTrip_type() + " - trip ("+cmp_lst.get(i).getDate_time()+")");
            tv_d_his_rate.setText("\u20B9"+cmp_lst.get(i).getRate());
            // When getRate returns null, concatenation yields the rupee sign followed by "null".
            // This check blanks the price instead of showing that text.
            if(tv_d_his_rate.getText().toString().equals("\u20B9"+"null")){
                tv_d_his_rate.setText("");
            }
            else {
                tv_d_his_rate.setText("\u20B9" + cmp_lst.get(i).getRate());
            }
            // Pickup and destination are joined with " - " only when the destination is neither
            // null nor the text "null". Otherwise only the pickup place shows.
            if(cmp_lst.get(i).getDest_place() != null && !cmp_lst.get(i).getDest_place().equals("null")) {
                tv_cus_frm.setText(cmp_lst.get(i).getPick_place() + " - " + cmp_lst.get(i).getDest_place());
            }
            else {
                tv_cus_frm.setText(cmp_lst.get(i).getPick_place());
            }
            String compval= cmp_lst.get(i).getClickvalue();
            // Both branches are needed because recycled views keep their last visibility.
            // INVISIBLE keeps the icon's space so the row layout does not shift.
            if(compval !=null && compval.equals("Completeclick")){
                view_detail.setVisibility(View.VISIBLE);
            }
            else  {
                view_detail.setVisibility(View.INVISIBLE);
            }
            // The listener captures this position's index, so a tap fetches details for the
            // booking shown in this row at bind time.
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cab_bok_id = cmp_lst.get(i).getCabid();
                    Log.d("Cabb_bbokking",cab_bok_id);
                    clickedView = v;
                    new Detailed_Async().execute();
                }
            });
            return view;
        }
        /**
         * Fetches the fare breakdown for cab_bok_id. iserror starts as the text "null", so a null
         * response or a parse failure before the first row leaves it unequal to "false", and the
         * dialog is not shown.
         */
        private class Detailed_Async extends AsyncTask<String, String, String> {
            double clat,clon;
            String data="";
            String  result_s="true",iserror="null",discount_amt="0.00", message1,iserror1;
            double tax_amt=0.0,amount=0.0,traveldist=0,waiting_charge=0.0,net_amt=0.0,travel_duration=0.0;
            ProgressDialog progressDialog1;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog1= new ProgressDialog(U_RidesList.this);
                progressDialog1.setIndeterminate(false);
                progressDialog1.setMessage("Please Wait...");
                progressDialog1.setCancelable(false);
                progressDialog1.show();
            }

            @Override
            protected String doInBackground(String... args) {
                JSONParser j_parser = new JSONParser();
                ArrayList<NameValuePair> UserList = new ArrayList<NameValuePair>();
                UserList.add(new BasicNameValuePair("booking_id", cab_bok_id));
                Log.d("workMaster", UserList.toString());
                String result = j_parser.makeHttpRequest(detail_end_trip, "GET", UserList);
                Log.d("workMaster_result : ", String.valueOf(result));
                if (result != null) {
                    try {
                        JSONObject json_obj = new JSONObject(result);
                        String Table = json_obj.getString("Table");
                        JSONArray j_array = new JSONArray(Table);
                        // Each row overwrites the same fields, so the last row's values are shown.
                        // A non-numeric value makes getDouble throw, which keeps any fields
                        // already assigned from that row.
                        for (int j = 0; j < j_array.length(); j++) {
                            JSONObject jsonObject = j_array.getJSONObject(j);
                            iserror = jsonObject.getString("iserror");
                            traveldist = jsonObject.getDouble("TravelDistance");
                            travel_duration = jsonObject.getDouble("TravelDuration");
                            amount =jsonObject.getDouble("Amount");
                            waiting_charge = jsonObject.getDouble("WaitingCharge");
                            tax_amt = jsonObject.getDouble("TaxAmount");
                            net_amt=jsonObject.getDouble("NetAmount");
                            Log.d("Valuess ", iserror +"  , "+net_amt);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressDialog1.dismiss();
                // Only a last-row flag of exactly "false" goes on to the dialog. Any other value
                // shows the "Failed to Load" toast.
                if (!"false".equals(iserror)) {
                    Toast.makeText(getApplicationContext(), "Failed to Load", Toast.LENGTH_SHORT).show();
                    return;
                }
                // onPostExecute already runs on the main thread, so runOnUiThread runs this
                // Runnable at once.
                U_RidesList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The builder takes its context from the tapped view's root rather than
                        // from the adapter's ctx, which holds the application context.
                        final AlertDialog.Builder alert = new AlertDialog.Builder(clickedView.getRootView().getContext());
                        LayoutInflater lf = getLayoutInflater();
                        View dialogView = lf.inflate(R.layout.detailed_end_ride, null);
                        alert.setView(dialogView);
                        alert.setCancelable(true);
                        TextView text_title=(TextView)dialogView.findViewById(R.id.text_title);
                        TextView txt_distans=(TextView)dialogView.findViewById(R.id.txt_distans);
                        TextView tv_dist_travel=(TextView)dialogView.findViewById(R.id.tv_dist_travel);
                        TextView text_ttt=(TextView)dialogView.findViewById(R.id.text_ttt);
                        TextView tv_total_tme=(TextView)dialogView.findViewById(R.id.tv_total_tme);
                        TextView text_tf=(TextView)dialogView.findViewById(R.id.text_tf);
                        TextView tv_travel_amt=(TextView)dialogView.findViewById(R.id.tv_travel_amt);
                        TextView rtf=(TextView)dialogView.findViewById(R.id.rtf);
                        TextView tv_rde_fare=(TextView)dialogView.findViewById(R.id.tv_rde_fare);
                        TextView tot_rt=(TextView)dialogView.findViewById(R.id.tot_rt);
                        TextView tv_tot_amun=(TextView)dialogView.findViewById(R.id.tv_tot_amun);
                        TextView text_ta=(TextView)dialogView.findViewById(R.id.text_ta);
                        TextView tv_tx_amun=(TextView)dialogView.findViewById(R.id.tv_tx_amun);
                        TextView text_tf2=(TextView)dialogView.findViewById(R.id.text_tf2);
                        TextView tv_net_amn=(TextView)dialogView.findViewById(R.id.tv_net_amn);

                        Button btn_end_ok = (Button) dialogView.findViewById(R.id.btn_end_ok);
                        text_title.setText("Ride End");
                        Typeface tr1 = Typeface.createFromAsset(U_RidesList.this.getApplicationContext().getAssets(), "fonts/Bookman Old Style Bold T..ttf");
                        text_title.setTypeface(tr1);
                        Typeface tr = Typeface.createFromAsset(U_RidesList.this.getApplicationContext().getAssets(), "fonts/ERASMD.TTF");
                        txt_distans.setTypeface(tr);
                        tv_dist_travel.setTypeface(tr);
                        text_ttt.setTypeface(tr);
                        tv_total_tme.setTypeface(tr);
                        text_tf.setTypeface(tr);
                        tv_travel_amt.setTypeface(tr);
                        rtf.setTypeface(tr);
                        tv_rde_fare.setTypeface(tr);
                        tot_rt.setTypeface(tr);
                        tv_tot_amun.setTypeface(tr);
                        text_ta.setTypeface(tr);
                        tv_tx_amun.setTypeface(tr);
                        text_tf2.setTypeface(tr);
                        tv_net_amn.setTypeface(tr);

                        String rs ="\u20B9";
                        // Distances of 1 km or more are rounded to whole kilometres, e.g. 2.6
                        // becomes "3Km" and 1.4 becomes "1Km". Anything below 1, including 0,
                        // reads "less than 1 Km".
                        if (traveldist>=1) {
                            tv_dist_travel.setText(String.valueOf(Math.round(traveldist)) + "Km");
                        }
                        else{
                            tv_dist_travel.setText("less than 1 Km");
                        }
                        // The double is printed as is, so 12 minutes shows as "12.0min".
                        tv_total_tme.setText(travel_duration+"min");
                        // Amounts use two decimals in the default locale, e.g. 150 becomes
                        // "₹150.00/-".
                        tv_travel_amt.setText(rs+String.format("%.2f",amount)+"/-");
                        tv_rde_fare.setText(rs+String.format("%.2f",waiting_charge)+"/-");
                        // The subtotal is computed here as amount plus waiting charge, e.g. 150 +
                        // 20 shows "₹170.00/-". The net amount comes from the server and is not
                        // derived from these values.
                        tv_tot_amun.setText(rs+String.format("%.2f",(amount+waiting_charge))+"/-");
                        tv_tx_amun.setText(rs+String.format("%.2f",tax_amt)+"/-");
                        tv_net_amn.setText(rs+String.format("%.2f",net_amt)+"/-");
                        // Showing a dialog for an activity that is finishing throws a window token
                        // error, so the dialog is built and shown only while the activity is
                        // alive.
                        if(!U_RidesList.this.isFinishing()) {
                            final AlertDialog alertDialog = alert.create();
                            // The OK button belongs to the custom layout, not to the builder, so
                            // it has to dismiss the created dialog itself.
                            btn_end_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });
            }
        }
    }
    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected, and
     * false when none do.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Loads upcoming rides into completelst. Unlike the completed task, it does not filter rows by
     * iserror, and it builds rows with the shorter Comp_B constructor, which carries no click
     * marker.
     */
    private class Upcoming_ride_Async extends AsyncTask<String, String, String> {
        double clat,clon;
        String data="",cname,iserror,cplandt,Table,iserror1, message1,trip_type;
        ProgressDialog progressDialog1;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1= new ProgressDialog(U_RidesList.this);
            progressDialog1.setIndeterminate(false);
            progressDialog1.setMessage("Please Wait...");
            progressDialog1.setCancelable(false);
            progressDialog1.show();
        }
        @Override
        protected String doInBackground(String... args) {
            completelst = new ArrayList<>();
            JSONParser j_parser = new JSONParser();
            ArrayList<NameValuePair> UserList = new ArrayList<NameValuePair>();
            UserList.add(new BasicNameValuePair("CustomerId", sessionforTaxiTaxi.getCustomerid()));
            Log.d("workMaster", UserList.toString());
            String result = j_parser.makeHttpRequest(upcoming, "GET", UserList);
            Log.d("workMaster_result : ", String.valueOf(result));
            if (result != null) {
                try {
                    JSONObject json_obj = new JSONObject(result);
                    Table =json_obj.getString("Table");
                    JSONArray j_array = new JSONArray(Table);
                    for (int j = 0; j < j_array.length(); j++) {
                        JSONObject jsonObject = j_array.getJSONObject(j);
                        iserror = jsonObject.getString("iserror");
                        cname = jsonObject.getString("CustomerName");
                        cplandt = jsonObject.getString("PlannedDateTime").replace("T"," ");
                        clat = jsonObject.getDouble("BookingPickupLatitude");
                        clon = jsonObject.getDouble("BookingPickupLongitude");
                        trip_type = jsonObject.getString("TripType");
                        Log.d("Result ", cname +" ,  "+ clat +"  ,  "+ clon);
                        // Up to ten results are requested, but only the first is used. The lookup
                        // runs inside the JSON loop on the background thread.
                        add = geo.getFromLocation(clat,clon,10);
                        // A ride whose pickup has no geocoder match is dropped from the list.
                        if(add.size()>0) {
                            addre = add.get(0).getAddressLine(0);
                            // getAddressLine returns null for a line the address does not have, so
                            // city and town can contain the text "null".
                            city = add.get(0).getAddressLine(1);
                            town = add.get(0).getAddressLine(2) + ","+ add.get(0).getPostalCode();
                            completelst.add(new Comp_B(cname,cplandt,addre + "," + city + ",\n"+ town,trip_type));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog1.dismiss();
            // The outcome depends only on whether any row was added. iserror, although parsed,
            // does not decide between the list and the toast.
            if(completelst.size()>0){
                list_d_his.setAdapter(null);
                Completed_A complete = new Completed_A(getApplicationContext(), R.layout.u_rides, completelst);
                list_d_his.setAdapter(complete);
            }
            else {
                list_d_his.setAdapter(null);
                Toast.makeText(getApplicationContext(),"No Record Found",Toast.LENGTH_LONG).show();
            }
        }
    }
}
