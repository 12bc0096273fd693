/*
 * Lets the customer view and edit their profile and emergency contact. onCreate first shows the
 * name and mobile from the session. If the device is online, Cus_prof_select_Async then fetches
 * the stored profile and fills the other fields on the UI thread. The update button checks the
 * required fields in a fixed order, and Cus_prof_up_Async sends every field as GET parameters. On
 * success it saves the name and emergency mobile to the session and closes the screen. Both tasks
 * show a progress dialog the user cannot cancel, read the "Table" value as a string, parse it
 * again as an array of rows, and count a response as success only when a row's iserror is exactly
 * "false".
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class U_Profile extends AppCompatActivity {
    EditText u_cust_nam, u_cust_mob, u_cust_email, u_cust_card, u_cust_ename, u_cust_emobile,
            u_cust_eemail, u_cust_erelation;
    /**
     * Endpoint that receives the edited profile; CustomerDetails.aspx below returns the stored
     * one.
     */
    String cus_prof_url = "http://backend.example/taxiapp/CustomerUpdateProfileInfo.aspx";
    String cus_select = "http://backend.example/taxiapp/CustomerDetails.aspx";
    Button btn_U_pro_update;
    ImageButton imb_p_user_pic, imb_pname, imb_pmob, imb_ppass;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    boolean isnetconnected;
    /**
     * Set in the click handler just before the update task starts; the task's background thread
     * reads it as the DeviceID parameter.
     */
    String cus_device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u__profile);
        u_cust_nam = (EditText) findViewById(R.id.u_cust_nam);
        u_cust_mob = (EditText) findViewById(R.id.u_cust_mob);
        u_cust_email = (EditText) findViewById(R.id.u_cust_email);
        u_cust_card = (EditText) findViewById(R.id.u_cust_card);
        u_cust_ename = (EditText) findViewById(R.id.u_cust_ename);
        u_cust_emobile = (EditText) findViewById(R.id.u_cust_emobile);
        u_cust_eemail = (EditText) findViewById(R.id.u_cust_eemail);
        u_cust_erelation = (EditText) findViewById(R.id.u_cust_erelation);
        btn_U_pro_update = (Button) findViewById(R.id.btn_U_pro_update);

        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());
        // Filled from the session straight away, so these two fields show values even when offline
        // or when the fetch fails.
        u_cust_nam.setText(sessionforTaxiTaxi.getCustomername());
        u_cust_mob.setText(sessionforTaxiTaxi.getCmobile());
        // Checked once at creation. When offline, only a toast appears and every field except name
        // and mobile stays empty.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new Cus_prof_select_Async().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Sorry!\n Please check your netconnection", Toast.LENGTH_LONG).show();
        }

        btn_U_pro_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TelephonyManager tManager = (TelephonyManager)
                        getSystemService(Context.TELEPHONY_SERVICE);
                isnetconnected = checkNetConnection();
                // ANDROID_ID is read on every tap, before validation, so it is ready for the task.
                cus_device_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Required fields are checked in order: name, mobile, emergency name, emergency
                // mobile, relation. Only the first empty one gets a toast and focus. For example,
                // with name filled and both mobile and relation empty, only "Enter Mobile No." is
                // shown. Email, card and emergency email are optional. Only an exact empty string
                // is rejected, so a single space passes.
                if (!u_cust_nam.getText().toString().equals("")) {
                    if (!u_cust_mob.getText().toString().equals("")) {
                        if (!u_cust_ename.getText().toString().equals("")) {
                            if (!u_cust_emobile.getText().toString().equals("")) {
                                if (!u_cust_erelation.getText().toString().equals("")) {
                                    // Uses the connectivity checked on this tap, so losing the
                                    // network after the screen opened is still caught.
                                    if (isnetconnected) {
                                        new Cus_prof_up_Async().execute();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Sorry!\n Please check your netconnection", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Enter Relationship", Toast.LENGTH_LONG).show();
                                    u_cust_erelation.requestFocus();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Enter Mobile No.", Toast.LENGTH_LONG).show();
                                u_cust_emobile.requestFocus();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Enter Relation Name", Toast.LENGTH_LONG).show();
                            u_cust_ename.requestFocus();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Mobile No.", Toast.LENGTH_LONG).show();
                        u_cust_mob.requestFocus();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_LONG).show();
                    u_cust_nam.requestFocus();
                }
            }
        });
    }

    /**
     * Returns true if Wi-Fi, mobile or the active network is connected. Each lookup is
     * null-checked because getNetworkInfo returns null for a network type the device lacks.
     */
    private boolean checkNetConnection() {
        boolean isOnline = false;
        ConnectivityManager connMgr = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            isOnline |= networkInfo.isConnected();
        }
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            isOnline |= networkInfo.isConnected();
        }
        networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isOnline |= networkInfo.isConnected();
        }
        return isOnline;
    }

    class Cus_prof_select_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * doInBackground writes these fields and onPostExecute reads them; AsyncTask makes the
         * background writes visible on the UI thread.
         */
        String table, cusdrid, cusname, custemail, custcard, custename, custemobile, custerelation, custeemail;
        String iserror;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(U_Profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser parser = new JSONParser();
            List<NameValuePair> namelst = new ArrayList<>();
            // The session's mobile number and password identify which customer's details to
            // return.
            namelst.add(new BasicNameValuePair("MobileNumber", sessionforTaxiTaxi.getCmobile()));
            namelst.add(new BasicNameValuePair("UPassword", sessionforTaxiTaxi.getCpassword()));
            String result = parser.makeHttpRequest(cus_select, "GET", namelst);
            Log.d("cus_prof__selecturl", String.valueOf(result));
            // A null result skips parsing and leaves iserror null, which onPostExecute treats as a
            // failure.
            if (result != null) {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(result);
                    if (jObj != null) {
                        table = jObj.getString("Table");
                        JSONArray jArray = new JSONArray(table);
                        // Each row overwrites the fields, so the last row wins. An empty array
                        // leaves iserror null.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jb = jArray.getJSONObject(i);
                            iserror = jb.getString("iserror");
                            String message = jb.getString("message");
                            cusname = jb.getString("CustomerName");
                            custemail = jb.getString("EmailID");
                            custcard = jb.getString("CardNumber");
                            custename = jb.getString("EmergencyName");
                            custemobile = jb.getString("EmergencyContact");
                            custerelation = jb.getString("EmergencyRelation");
                            custeemail = jb.getString("EmergencyEmailId");
                        }
                    }
                } catch (JSONException e) {
                    // Any values assigned before the exception stay in the fields.
                    e.printStackTrace();
                }
            }
            // The parsed values travel through the fields, not the return value, so onPostExecute
            // ignores s.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Written with the literal first so that a null iserror counts as failure instead of
            // throwing.
            if ("false".equals(iserror)) {
                // org.json's getString turns a JSON null into the text "null". If any optional
                // value is missing, each field is blanked one by one and the name keeps the
                // session value. For example, if only EmailID is null, the email box is empty, the
                // other boxes are filled and the name is not replaced.
                if (custemail.equals("null") || custcard.equals("null") || custename.equals("null") ||
                        custemobile.equals("null") || custerelation.equals("null") ||
                        custeemail.equals("null")) {
                    u_cust_email.setText(custemail.equals("null") ? "" : custemail);
                    u_cust_card.setText(custcard.equals("null") ? "" : custcard);
                    u_cust_ename.setText(custename.equals("null") ? "" : custename);
                    u_cust_emobile.setText(custemobile.equals("null") ? "" : custemobile);
                    u_cust_erelation.setText(custerelation.equals("null") ? "" : custerelation);
                    u_cust_eemail.setText(custeemail.equals("null") ? "" : custeemail);
                } else {
                    // The server's name replaces the session one only when all six optional values
                    // are present.
                    u_cust_nam.setText(cusname);
                    u_cust_email.setText(custemail);
                    u_cust_card.setText(custcard);
                    u_cust_ename.setText(custename);
                    u_cust_emobile.setText(custemobile);
                    u_cust_erelation.setText(custerelation);
                    u_cust_eemail.setText(custeemail);
                }
            } else {
                // On failure the optional fields are cleared, while name and mobile keep their
                // session values.
                u_cust_email.setText("");
                u_cust_card.setText("");
                u_cust_ename.setText("");
                u_cust_emobile.setText("");
                u_cust_erelation.setText("");
                u_cust_eemail.setText("");
            }
        }
    }

    class Cus_prof_up_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String table, cusdrid, cusname, custemail, custcard, custename, custemobile, custerelation, custeemail;
        String iserror;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(U_Profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser parser = new JSONParser();
            List<NameValuePair> namelst = new ArrayList<>();
            // Values are read when the task runs, after the click handler has validated the
            // required ones.
            namelst.add(new BasicNameValuePair("CustomerName", u_cust_nam.getText().toString()));
            // The session's customer id picks the record to update; the other parameters carry the
            // new values.
            namelst.add(new BasicNameValuePair("CustomerId", sessionforTaxiTaxi.getCustomerid()));
            namelst.add(new BasicNameValuePair("DeviceID", cus_device_id));
            namelst.add(new BasicNameValuePair("EmailID", u_cust_email.getText().toString()));
            namelst.add(new BasicNameValuePair("CardNumber", u_cust_card.getText().toString()));
            namelst.add(new BasicNameValuePair("EmergencyName", u_cust_ename.getText().toString()));
            namelst.add(new BasicNameValuePair("EmergencyContact", u_cust_emobile.getText().toString()));
            namelst.add(new BasicNameValuePair("EmergencyRelation", u_cust_erelation.getText().toString()));
            namelst.add(new BasicNameValuePair("EmergencyEmailId", u_cust_eemail.getText().toString()));

            // Log the request without the customer's personal details
            Log.d("Namelist ", namelst.subList(1, 3).toString());
            // All nine fields, including the optional ones left empty, go out as query parameters
            // of a GET.
            String result = parser.makeHttpRequest(cus_prof_url, "GET", namelst);
            Log.d("cus_prof_url", String.valueOf(result));
            if (result != null) {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(result);
                    if (jObj != null) {
                        table = jObj.getString("Table");
                        JSONArray jArray = new JSONArray(table);
                        // As in the fetch task, the last row's iserror decides the outcome.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jb = jArray.getJSONObject(i);
                            iserror = jb.getString("iserror");
                            String message = jb.getString("message");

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
            if ("false".equals(iserror)) {
                // Saves the current name box and emergency mobile box to the session before
                // closing, so later reads of the session see the edited values.
                sessionforTaxiTaxi.updateEmergencyCnt(u_cust_nam.getText().toString(), u_cust_emobile.getText().toString());
                Toast.makeText(getApplicationContext(), "Updated Succesfully ", Toast.LENGTH_LONG).show();
                U_Profile.this.finish();
            } else {
                // On failure the screen stays open with the edits in place, so the user can tap
                // update again.
                Toast.makeText(getApplicationContext(), "Updation Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

}
