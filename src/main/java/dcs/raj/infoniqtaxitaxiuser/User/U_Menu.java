/*
 * Shows the customer's menu and sends each tapped entry to its target. Eight entries open another
 * screen with startActivityForResult under the shared request code 501, the book-ride entry only
 * closes the menu, and the two call entries dial straight away once the CALL_PHONE permission is
 * held. The emergency number comes from the SessionforTaxiTaxi store made in onCreate and is read
 * again on each tap. The other call entry dials a fixed number. All listeners are wired once in
 * onCreate, so every view lookup has to succeed before a tap can be handled.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.RidesHistory.U_RidesList;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

public class U_Menu extends AppCompatActivity {
    TextView u_profilepage, u_book_myride, u_myrides, u_ratecard, u_ridestm, u_emergencycnt, u_call,
            u_about, u_long_trip, u_package_trip, u_chng_pwd;
    ImageView imb_go_profile;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    boolean isnetconnected;
    public String user, cust_id, bookingid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u__menu);

        // Each id has to exist in activity_u__menu; otherwise findViewById returns null and the
        // setOnClickListener call below throws.
        imb_go_profile = (ImageView) findViewById(R.id.imb_go_profile);
        u_profilepage = (TextView) findViewById(R.id.u_profilepage);
        u_book_myride = (TextView) findViewById(R.id.u_book_myride);
        u_myrides = (TextView) findViewById(R.id.u_myrides);
        u_ratecard = (TextView) findViewById(R.id.u_ratecard);
        u_ridestm = (TextView) findViewById(R.id.u_ridestm);
        u_emergencycnt = (TextView) findViewById(R.id.u_emergencycnt);
        u_call = (TextView) findViewById(R.id.u_call);
        u_about = (TextView) findViewById(R.id.u_about);
        u_long_trip = (TextView) findViewById(R.id.u_long_trip);
        u_package_trip = (TextView) findViewById(R.id.u_package_trip);
        u_chng_pwd = (TextView) findViewById(R.id.u_chng_pwd);

        // Built on the application context. The listeners read it only when tapped, so they see
        // whatever the session holds at that moment.
        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());
        imb_go_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, U_Profile.class);
                // Every screen opened from this menu uses the same request code 501, so a returned
                // result cannot tell which entry launched it.
                startActivityForResult(int_prof, 501);
            }
        });
        u_chng_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, Change_password.class);
                startActivityForResult(int_prof, 501);
            }
        });

        u_book_myride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens nothing. Finishing the menu drops the user back to the activity beneath it
                // in the back stack.
                U_Menu.this.finish();
            }
        });
        u_myrides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, U_RidesList.class);
                startActivityForResult(int_prof, 501);
            }
        });
        u_ratecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, Menu_raecard.class);
                startActivityForResult(int_prof, 501);
            }
        });
        u_ridestm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, U_J2EE_Map.class);
                // This extra is the only difference between this launch of U_J2EE_Map and a plain
                // one.
                int_prof.putExtra("Estimate", "RideEstimate");
                startActivityForResult(int_prof, 501);
            }
        });
        u_emergencycnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call without a dialer confirmation, which is why it needs
                // the CALL_PHONE runtime permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The contact is read on every tap, so a number saved after the menu opened is
                // still used.
                intent.setData(Uri.parse("tel:" +
                        sessionforTaxiTaxi.getCEmergencyContact()));
                // The intent is built before the check; if the permission is missing, the intent
                // is dropped and only the permission prompt appears.
                if (may_call()) {
                    startActivity(intent);
                }
            }
        });
        u_long_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, Long_Tariff.class);
                startActivityForResult(int_prof, 501);
            }
        });
        u_package_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, Package_Tariff.class);
                startActivityForResult(int_prof, 501);
            }
        });
        u_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // A fixed number that does not depend on the session, unlike the emergency entry
                // above.
                intent.setData(Uri.parse("tel:" +
                        "18005550100"));
                if (may_call()) {
                    startActivity(intent);
                }
            }
        });
        u_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_prof = new Intent(U_Menu.this, U_AboutUs.class);
                startActivityForResult(int_prof, 501);
            }
        });
    }

    // The call needs the runtime permission: without it, ask for it; the next tap calls
    private boolean may_call() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1. The method does not wait for the user's answer and returns false at
        // once, so the caller never starts the call on this tap.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        return false;
    }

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


}
