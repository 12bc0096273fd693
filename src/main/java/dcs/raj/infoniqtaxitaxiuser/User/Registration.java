/*
 * Registers a new customer and sends already-registered users straight on to the map screen.
 * onCreate starts a background GCM registration when Play services are available; that task stores
 * the device id under "dev_id" in the DEVPrefs preferences. If the session status is "1" the user
 * goes directly to U_J2EE_Map. Otherwise the register button checks that name and mobile are
 * filled in and runs Register_Async, which sends them with the device id and device type "A". On
 * iserror "false" it saves the login session, sets the status to "1" and opens the map. The
 * sign-in button leads to Login.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Registration extends AppCompatActivity {
    public static final String MyPREFERENCES = "DEVPrefs";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedpreferences;
    EditText u_reg_nam, u_reg_mob;
    Button btn_U_regis, btn_U_sign;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    String reg_url = "http://service.example/app/CustomerRegistration.aspx";

    /**
     * Written by the GCM background task and read by Register_Async, so a registration sent before
     * GCM finishes carries the initial value.
     */
    String regId = "";
    GoogleCloudMessaging gcmObj;
    boolean comp;
    static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // to get device id in this screen

        if (!regId.isEmpty()) {
            Log.d("Device_id", regId);
        } else {
            if (checkPlayServices()) {
                registerDeviceId();
            }
        }

        u_reg_nam = (EditText) findViewById(R.id.u_reg_nam);
        u_reg_mob = (EditText) findViewById(R.id.u_reg_mob);

        btn_U_regis = (Button) findViewById(R.id.btn_U_regis);
        btn_U_sign = (Button) findViewById(R.id.btn_U_sign);

        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());


        TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        Log.d("Device_idd1", regId);

        // Status "1" is written by Register_Async after a successful registration, so returning
        // users skip this screen; the null check keeps a first run from failing.
        if (sessionforTaxiTaxi.getCchkstatus() != null && sessionforTaxiTaxi.getCchkstatus().equals("1")) {

            Intent intent = new Intent(this, U_J2EE_Map.class);
            startActivity(intent);
            // finish() removes this screen from the back stack; the button listeners below are
            // never set on this path.
            finish();
        } else {
            btn_U_regis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name is checked before mobile, so at most one prompt is shown per click.
                    if (!u_reg_nam.getText().toString().equals(null) && !u_reg_nam.getText().toString().equals("")) {
                        if (!u_reg_mob.getText().toString().equals(null) && !u_reg_mob.getText().toString().equals("")) {
                            new Register_Async().execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            btn_U_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(Registration.this, Login.class);
                    startActivity(in);
                    finish();
                }
            });

        }
    }

    /**
     * Gets a GCM registration id on a background thread, creating the GoogleCloudMessaging
     * instance once and reusing it on later calls.
     */
    public void registerDeviceId() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }

                    regId = gcmObj.register(GOOGLE_PROJ_ID);
                    msg = "Registration ID :" + regId;
                    Log.d("Registration ID :", regId);
                } catch (IOException ex) {
                    // On failure regId is left as it was and the error text is carried to
                    // onPostExecute for the toast.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // The device id is saved only when a non-empty id came back; commit writes it
                // synchronously before the method returns.
                if (!TextUtils.isEmpty(regId)) {

                    Log.d("devID1111", regId);
                    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("dev_id", regId);
                    editor.commit();
                }

                else {
                    Toast.makeText(getApplicationContext(),
                            "Could not get device id.\n\n"
                                    + "Either you haven't enabled Internet or GCM server is busy right now. Make sure you enabled Internet and try registering again after some time."
                                    + msg, Toast.LENGTH_LONG).show();
                    Log.d("devID1111", regId);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the
     * platform's fix dialog under request code 9000. Any other error shows a toast and closes the
     * screen. Both error paths return false.
     */
    private boolean checkPlayServices() {
        // This local comp is separate from the field of the same name.
        boolean comp = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device doesn't support Play services, App will not work normally",
                        Toast.LENGTH_LONG).show();
                finish();
            }
            comp = false;
        } else {
            Log.d("Device_id", regId);
        }

        return comp;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the check again every time the screen returns to the foreground, so the fix dialog
        // can reappear; the result is not used here.
        checkPlayServices();
    }

    /**
     * Sends the registration request. Parsed reply values are kept in fields read by
     * onPostExecute; the return value is always null.
     */
    class Register_Async extends AsyncTask<String, String, String> {
        ProgressDialog p_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = new ProgressDialog(Registration.this);
            p_dialog.setMessage("Registering..,");
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser parser = new JSONParser();
            ArrayList<NameValuePair> n_pair = new ArrayList<NameValuePair>();
            // Mobile and name are read from the form, and regId is whatever the GCM task has
            // stored by now.
            n_pair.add(new BasicNameValuePair("MobileNumber", u_reg_mob.getText().toString()));
            n_pair.add(new BasicNameValuePair("CustomerName", u_reg_nam.getText().toString()));
            n_pair.add(new BasicNameValuePair("DeviceId", regId));
            n_pair.add(new BasicNameValuePair("DeviceType", "A"));
            Log.d("Login_result", n_pair.toString());
            result_s = parser.makeHttpRequest(reg_url, "GET", n_pair);
            if (result_s != null) {

                try {

                    JSONObject jo = new JSONObject(result_s);
                    table = jo.getString("Table");
                    JSONArray array = new JSONArray(table);
                    // Each row overwrites the fields and saves a login session, so with several
                    // rows the last row's values win.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j_object = array.getJSONObject(i);

                        iserror = j_object.getString("iserror");
                        message = j_object.getString("message");
                        cus_id = j_object.getString("CustomerId");
                        cus_name = j_object.getString("CustomerName");
                        cus_mobile = j_object.getString("MobileNo");
                        cus_user_id = j_object.getString("UserId");
                        cus_pass = j_object.getString("UPassword");

                        Log.d("Forgot_password", iserror + cus_mobile);
                        sessionforTaxiTaxi.createLoginSession(cus_id, cus_name, cus_mobile, cus_pass, cus_user_id, regId);

                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        String result_s, table, iserror, message;
        String cus_id, cus_name, cus_mobile, cus_user_id, cus_pass;

        String customer_id;

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            p_dialog.dismiss();

            // Constant-first equals treats a null iserror as failure.
            if ("false".equals(iserror)) {
                // Setting status "1" makes the next onCreate skip registration and go straight to
                // the map.
                sessionforTaxiTaxi.checkStatus("1");
                Bundle bnd = new Bundle();
                Intent in = new Intent(Registration.this, U_J2EE_Map.class);
                // Every extra the map screen reads is filled with "A".
                bnd.putString("message", "A");
                bnd.putString("from", "A");
                bnd.putString("to", "A");
                bnd.putString("MSG_Type", "A");
                bnd.putString("Raw_Content", "A");
                bnd.putString("To_Id", "A");
                bnd.putString("Req_Type", "A");
                bnd.putString("Role_Type", "A");
                bnd.putString("From_Id", "A");
                bnd.putString("From_Lat", "A");
                bnd.putString("From_Long", "A");
                bnd.putString("To_Lat", "A");
                bnd.putString("To_Long", "A");
                bnd.putString("pos_one", "A");
                bnd.putString("pos_two", "A");
                bnd.putString("pos_thri", "A");
                bnd.putString("pos_four", "A");
                bnd.putString("pos_five", "A");
                bnd.putString("pos_six", "A");
                bnd.putString("pos_seven", "A");
                in.putExtras(bnd);
                startActivity(in);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Sorry!\n Registration Failed", Toast.LENGTH_LONG).show();

            }

        }
    }
}
