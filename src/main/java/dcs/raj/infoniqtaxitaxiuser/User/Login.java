/*
 * Runs the customer sign-in screen. On start it begins fetching a GCM registration id in the
 * background. It then sends a returning user straight to U_J2EE_Map when the stored session status
 * is "1"; otherwise it wires up the login and forgot-password buttons. Each button checks its
 * input and the network on the UI thread, then starts an AsyncTask that sends a GET request
 * through JSONParser and reads the rows of the response's "Table" array. The regId field is shared
 * across these paths: registerDeviceId fills it asynchronously, and Login_Async sends whatever it
 * holds when the login runs, which may still be empty.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.common.JSONParser;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    /**
     * Used by F_Password_Async with a single "mobilenumber" parameter.
     */
    String forgot_url="http://api.example/taxiapp/CustomerForgotPassword.aspx";
    /**
     * Used by Login_Async, which sends the password, mobile number, device id and device type as
     * GET parameters.
     */
    String user_login_url="http://api.example/taxiapp/CustomerDetails.aspx";
    EditText et_u_log_mobno,et_u_log_pw;
    Button  btn_U_login,btn_u_f_pw;
    SharedPreferences sharedPreferences;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    boolean comp;
    /**
     * Overwritten by checkNetConnection just before each request is started, so it only reflects
     * the latest button press.
     */
    boolean isNetConnected;
    GoogleCloudMessaging gcmObj;
    /**
     * Starts empty and is written only by registerDeviceId's background task, so a new activity
     * instance reaches the registration branch in onCreate.
     */
    String regId="";
    /**
     * Sender id passed to GoogleCloudMessaging.register in registerDeviceId.
     */
    static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Request code handed to the Play services error dialog when the problem is user-recoverable.
     */
    public static  final int PLAY_SERVICES_RESOLUTION_REQUEST=9000;
    SharedPreferences sharedpreferences;
    /**
     * Preferences file where registerDeviceId stores the id under the key "dev_id".
     */
    public static final String MyPREFERENCES = "DEVPrefs" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_u_log_mobno=(EditText)findViewById(R.id.et_u_log_mobno);
        et_u_log_pw=(EditText)findViewById(R.id.et_u_log_pw);
        btn_U_login=(Button)findViewById(R.id.btn_U_login);
        btn_u_f_pw=(Button)findViewById(R.id.btn_u_f_pw);

        // Registration is only attempted when checkPlayServices returns true; if Play services are
        // missing or need resolving, regId stays empty.
        if (!regId.isEmpty()) {
            Log.d("Device_id", regId);
        } else {
        /*
         * Logs the device ID if already registered. Otherwise registers with
         * GCM in the background to obtain one.
         */
            if(checkPlayServices()){
                registerDeviceId();
            }
        }
        // Registration runs asynchronously, so this may log the value before the background task
        // has set it.
        Log.d("Device_idd1",regId);
        sessionforTaxiTaxi=new SessionforTaxiTaxi(getApplicationContext());

        // The null check comes first so a session without a stored status falls through to the
        // login form. finish() removes Login from the back stack, so Back from the map does not
        // return here.
        if((sessionforTaxiTaxi.getCchkstatus()!=null)&&(sessionforTaxiTaxi.getCchkstatus().equals("1"))){
            Intent in=new Intent(Login.this,U_J2EE_Map.class);
            startActivity(in);
            finish();
        }else{
            // Opens a dialog that asks for the mobile number the password should be sent to.
            btn_u_f_pw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
                    // Get the layout inflater
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflate and set the layout for the dialog
                    // Pass null as the parent view because its going in the dialog layout
                    View dialogView = inflater.inflate(R.layout.f_pass_wrd, null);

                    alert.setView(dialogView);

                    final TextView tv_not_title = (TextView) dialogView.findViewById(R.id.tv_not_title);
                    final EditText et_ent_mobno = (EditText) dialogView.findViewById(R.id.et_ent_mobno);
                    final Button btn_not_ok = (Button) dialogView.findViewById(R.id.btn_not_ok);

                    tv_not_title.setText("Forgot Password");

                    // The dialog is created before the OK listener is attached, so the listener
                    // can capture this final reference and dismiss it.
                    final AlertDialog alertDialog = alert.create();
                    btn_not_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String u_mob_no = et_ent_mobno.getText().toString();
                            isNetConnected = checkNetConnection();
                            if (isNetConnected == true) {
                                // The only check is length: exactly 10 characters passes. For
                                // example, "98765" clears the field, shows the Toast and leaves
                                // the dialog open for another try.
                                if (!et_ent_mobno.getText().toString().equals("") && (u_mob_no.length() == 10)) {
                                    new F_Password_Async(u_mob_no).execute();
                                    alertDialog.dismiss();
                                } else {
                                    et_ent_mobno.setText("");
                                    Toast.makeText(getApplicationContext(), "Sorry!\nPlease Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Sorry!\nPlease Check your Network connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alertDialog.show();
                }
            });


            // The checks run in order (mobile, then password, then network), and only the first
            // failing one shows its Toast. Unlike the forgot-password dialog, no length is checked
            // here.
            btn_U_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!et_u_log_mobno.getText().toString().equals("")) {
                        if (!et_u_log_pw.getText().toString().equals("")) {

                            // Calling a Async Background thread
                            isNetConnected = checkNetConnection();
                            if (isNetConnected == true) {
                                new Login_Async().execute();
                            }else{
                                Toast.makeText(getApplicationContext(), "Sorry!\nPlease Check your Network connection", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),"Enter Mobile no.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    /**
     * Sends the login request in the background and, on success, marks the session as logged in
     * and opens U_J2EE_Map with a bundle of extras.
     */
    class Login_Async extends AsyncTask<String,String,String> {
        ProgressDialog p_dialog;
        /**
         * iserror defaults to "true", so a null response, a parse failure or an empty "Table"
         * array all end in "Login Failed."
         */
        String result_s,table="null",iserror="true",message="null",cus_id=null,cus_name="null",cus_mobile="null",cus_user_id="null";
        String u_mob_no;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = new ProgressDialog(Login.this);
            p_dialog.setMessage("Loging..,");
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser parser = new JSONParser();
            List<NameValuePair> n_pair = new ArrayList<NameValuePair>();
            n_pair.add(new BasicNameValuePair("UPassword", et_u_log_pw.getText().toString()));
            n_pair.add(new BasicNameValuePair("MobileNumber",et_u_log_mobno.getText().toString()));
            n_pair.add(new BasicNameValuePair("DeviceId", regId));
            // The device type is always sent as the fixed value "A".
            n_pair.add(new BasicNameValuePair("DeviceType","A"));

            // Log the request parameters without the password
            Log.d("loginpair_result", n_pair.subList(1, n_pair.size()).toString());
            result_s= parser.makeHttpRequest(user_login_url, "GET", n_pair);
            Log.d("forgot_result", String.valueOf(result_s));
            // A null response skips parsing and leaves the default field values.
            if (result_s!=null) {
                try {
                    JSONObject jsonObject=new JSONObject(result_s);
                    // "Table" is read as a string and then parsed again as a JSON array.
                    table=jsonObject.getString("Table");
                    JSONArray jsonArray=new JSONArray(table);
                    // Each row overwrites the fields, so with several rows the last one decides
                    // the outcome.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        iserror=obj.getString("iserror");
                        message=obj.getString("message");
                        // iserror and message are assigned before this read. If a row lacks
                        // CustomerId, getString throws here, createLoginSession is skipped and
                        // iserror keeps that row's value.
                        cus_id = obj.getString("CustomerId");
                        cus_name = obj.getString("CustomerName");
                        cus_mobile = obj.getString("MobileNo");
                        cus_user_id = obj.getString("UserId");
                        Log.d("Forgot_password", iserror + cus_mobile);
                        // The session is written for every complete row, whatever iserror says.
                        // Only onPostExecute's check decides whether the status flag becomes "1".
                        sessionforTaxiTaxi.createLoginSession(cus_id,cus_name,cus_mobile,et_u_log_pw.getText().toString(),cus_user_id,regId);
                    }

                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            p_dialog.dismiss();
                // Only the exact string "false" counts as success. Any other value, including the
                // default "true", shows the failure Toast.
                if (iserror.equals("false")) {
                    // Setting the status to "1" is what lets the next onCreate skip the login
                    // form.
                    sessionforTaxiTaxi.checkStatus("1");
                    // Every key below is given the same value "A".
                    Bundle bnd=new Bundle();
                    Intent in=new Intent(Login.this,U_J2EE_Map.class);
                    bnd.putString("message","A");
                    bnd.putString("from","A");
                    bnd.putString("to","A");
                    bnd.putString("MSG_Type","A");
                    bnd.putString("Raw_Content","A");
                    bnd.putString("To_Id","A");
                    bnd.putString("Req_Type","A");
                    bnd.putString("Role_Type","A");
                    bnd.putString("From_Id","A");
                    bnd.putString("From_Lat","A");
                    bnd.putString("From_Long","A");
                    bnd.putString("To_Lat","A");
                    bnd.putString("To_Long","A");
                    bnd.putString("pos_one","A");
                    bnd.putString("pos_two","A");
                    bnd.putString("pos_thri","A");
                    bnd.putString("pos_four","A");
                    bnd.putString("pos_five","A");
                    bnd.putString("pos_six","A");
                    bnd.putString("pos_seven","A");
                    in.putExtras(bnd);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),"Login Failed.",Toast.LENGTH_LONG).show();
                }
            }
        }

    /**
     * Asks the server to send the password for a mobile number that the dialog has already
     * checked, then reports the outcome with a Toast.
     */
    class F_Password_Async extends AsyncTask<String,String,String>{
        ProgressDialog p_dialog;
        String u_mob_no;
        boolean iscrct = false;
        String result_s;
        /**
         * As in Login_Async, iserror starts as "true", so any failure to get or parse a response
         * is reported as "Sending Failed."
         */
        String table="null",iserror="true",message="null",upwd="null";

        public F_Password_Async(String u_mob_no) {
            this.u_mob_no=u_mob_no;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialog = new ProgressDialog(Login.this);
            p_dialog.setMessage("Checking..,");
            p_dialog.setCancelable(false);
            p_dialog.setIndeterminate(false);
            p_dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser parser = new JSONParser();
            List<NameValuePair> n_pair = new ArrayList<NameValuePair>();
            n_pair.add(new BasicNameValuePair("mobilenumber", u_mob_no));
            Log.d("Pair_res", n_pair.toString());
            result_s= parser.makeHttpRequest(forgot_url, "GET", n_pair);
            if (result_s!=null) {
                try {
                    JSONObject jsonObject=new JSONObject(result_s);
                    table=jsonObject.getString("Table");
                    JSONArray jsonArray=new JSONArray(table);
                    // The last row wins. UPassword is read, but only iserror affects what the user
                    // sees.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        iserror=obj.getString("iserror");
                        message=obj.getString("message");
                        // iserror is already set when this read runs, so a row whose iserror is
                        // "false" but has no UPassword still counts as success.
                        upwd=obj.getString("UPassword");
                        Log.d("Forgot_password",iserror);
                    }
                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            p_dialog.dismiss();
            // The dialog was dismissed when the task started, so the Toast is the only feedback.
            if (iserror.equals("false")) {
                    Toast.makeText(getApplicationContext(),"Password has been Sent to your mobile number", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(),"Sending Failed.",Toast.LENGTH_LONG).show();
                }
            }
        }
    /**
     * Checks Wi-Fi first, then mobile data, then the active network, and returns true at the first
     * one that reports connected.
     */
    private boolean checkNetConnection() {
        boolean isConnected = false;
        ConnectivityManager connManager= (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            isConnected = true;
        } else {

            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobile != null && mMobile.isConnected()) {
                isConnected = true;

            } else {
                // This fallback accepts any other connected network type that the two
                // type-specific lookups do not cover.
                final ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                     isConnected = true;
                }
            }
        }
        return isConnected;
    }
    /**
     * Fetches a GCM registration id off the UI thread, stores it in regId and in preferences, or
     * shows a Toast explaining the failure.
     */
    public void registerDeviceId() {
        new AsyncTask<Void,Void,String>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // The GoogleCloudMessaging instance is created lazily and reused on later
                    // registrations.
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    // register makes a network call that blocks, which is why it runs in
                    // doInBackground. An IOException leaves regId unchanged and puts the error
                    // text in msg.
                    regId = gcmObj.register(GOOGLE_PROJ_ID);
                    msg = "Registration ID :" + regId;
                    Log.d("Registration ID :", regId);
                } catch (IOException e) {
                    msg = "Error :" + e.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Success is judged by regId, not by msg. An error leaves regId empty (on a first
                // attempt), and the error text is appended to the Toast.
                if (!TextUtils.isEmpty(regId)) {
                    Log.d("devID1111", regId);
                    sharedpreferences=getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedpreferences.edit();
                    editor.putString("dev_id",regId);
                    // commit writes to disk synchronously on the main thread before returning.
                    editor.commit();
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            "Could not get device id.\n\nEither you haven't " +
                                    "enabled Internet or GCM server is busy right now. " +
                                    "Make sure you enabled Internet and try registering " +
                                    "again after some time." + msg, Toast.LENGTH_LONG).show();
                    Log.d("devID1111", regId);
                }
            }
        }.execute(null, null, null);
    }
    /**
     * Has three outcomes: services available returns true; a user-recoverable error shows the
     * resolution dialog and returns false; any other error shows a Toast, finishes the activity
     * and returns false.
     */
    private boolean checkPlayServices() {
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
            // Returning false stops onCreate from starting registration.
            return false;
        }else{
            Log.d("Device_id", regId);
        }
        return true;
    }
    /**
     * Checks again each time the screen returns to the foreground, for example after the user
     * leaves the resolution dialog. The result is not used, so registration starts only from
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPlayServices();
    }
}
