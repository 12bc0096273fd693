/*
 * Lets a signed-in customer change their password. The old-password field is pre-filled from the
 * stored session. On submit, four checks run in order: old, new and confirm must be filled, then
 * confirm must equal new. A connectivity check comes next, and only after that an AsyncTask sends
 * the confirmed password and the session's customer id through the shared JSONParser helper.
 * onPostExecute either clears the new-password fields or saves the new password into the session
 * and closes the screen.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Change_password extends AppCompatActivity {
    private TextView old_pass;
    private EditText new_pass;
    private EditText con_pass;
    private Button submit;
    /**
     * Snapshot of the three fields, taken on each click. doInBackground reads st_con from here, so
     * the value sent is the one that was validated even if the field is edited while the request
     * runs.
     */
    private String st_old, st_new, st_con;

    boolean isnetconected;
    String change_url = "http://rides.example/taxiapp/CustomerChangePassword.aspx";
    SessionforTaxiTaxi sessionforTaxiTaxi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        old_pass = (TextView) findViewById(R.id.old_pass);
        new_pass = (EditText) findViewById(R.id.new_pass);
        con_pass = (EditText) findViewById(R.id.con_pass);
        submit = (Button) findViewById(R.id.chan_sub);

        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());
        // Shows the session's stored password, so the old-password check passes whenever the
        // session holds a non-empty value.
        old_pass.setText(sessionforTaxiTaxi.getCpassword());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st_old = old_pass.getText().toString();
                st_new = new_pass.getText().toString();
                st_con = con_pass.getText().toString();


                // Only the first failing check shows its toast. Example: old filled, new "abc" and
                // confirm "abd" reach the equality test and show the mismatch toast.
                if (!st_old.equals("")) {
                    if (!st_new.equals("")) {
                        if (!st_con.equals("")) {
                            if (st_con.equals(st_new)) {

                                isnetconected = checkNetConnection();
                                // When offline, nothing is sent and no message is shown.
                                if (isnetconected) {
                                    new Change_Password_Async().execute();
                                }
                            } else
                                Toast.makeText(Change_password.this, "Confrom Password Not Match", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(Change_password.this, "Confrom Password must be filled", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(Change_password.this, "New Password must be filled", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(Change_password.this, "Old password must be filled", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Tries Wi-Fi, then mobile data, then whatever network is active. It returns false only when
     * all three are missing or disconnected.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as true and is cleared only in the innermost branch, after every check has
        // failed.
        boolean isConnected = true;

        // Check for wifi, then mobile data, then any active network
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork == null || !wifiNetwork.isConnected()) {
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork == null || !mobileNetwork.isConnected()) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    isConnected = false;
                }
            }
        }
        return isConnected;
    }


    /**
     * iserror1 and message1 start empty and are filled from the reply. onPostExecute therefore
     * sees the empty defaults if the request or its parsing fails.
     */
    private class Change_Password_Async extends AsyncTask<String, String, String> {
        String iserror1 = "", message1 = "";
        String Table;
        ProgressDialog progressDialog1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog1 = new ProgressDialog(getApplicationContext());
            progressDialog1.setIndeterminate(false);
            progressDialog1.setCancelable(false);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any value other than the exact string "false" counts as failure, including the empty
            // default left by a failed parse. The user then has to retype both new-password
            // fields.
            if (!iserror1.equals("false")) {

                new_pass.setText("");
                con_pass.setText("");
                Toast.makeText(getApplicationContext(), "Password Not Changed", Toast.LENGTH_LONG).show();
            } else {

                // Stores the confirm field's current text as the session password; before the
                // request it was checked equal to the new password.
                sessionforTaxiTaxi.updatePassword(con_pass.getText().toString());
                Toast.makeText(getApplicationContext(), "Password Changed ",Toast.LENGTH_LONG).show();
                // The screen closes only on success, so after a failure the form stays open for
                // another try.
                finish();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser j_parser = new JSONParser();
            String user_link;
            JSONObject mainJsonobj;
            ArrayList<NameValuePair> UserList = new ArrayList<NameValuePair>();
            UserList.add(new BasicNameValuePair("UPassword", st_con));
            UserList.add(new BasicNameValuePair("CustomerId", sessionforTaxiTaxi.getCustomerid()));
            // Passes the method name GET, the confirmed password as UPassword and the session's
            // CustomerId to the helper. Its string result is logged, then parsed below.
            user_link = j_parser.makeHttpRequest(change_url,
                    "GET", UserList);
            Log.d("user_link : ", String.valueOf(user_link));
            try {
                // Expects an object whose Table1 value is a JSON array in string form. Any error
                // here, including a null response, is caught and printed, which leaves iserror1
                // empty.
                mainJsonobj = new JSONObject(user_link);
                Table = mainJsonobj.getString("Table1");
                JSONArray j_array = new JSONArray(Table);
                // Each row overwrites iserror1 and message1, so the last row decides the outcome.
                // The posted Runnable reads these fields when it runs, not when it is posted.
                for (int i = 0; i < j_array.length(); i++) {
                    JSONObject jsonObject = j_array.getJSONObject(i);
                    iserror1 = jsonObject.getString("iserror");
                    message1 = jsonObject.getString("message");
                    // Toasts must be shown on the UI thread, so the server's success message is
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iserror1.equals("false")) {
                                Toast.makeText(getApplicationContext(), message1, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return user_link;

        }

    }
}
