/*
 * Start screen that decides where a customer goes. If the session's check status is "1", it opens
 * U_J2EE_Map at once with a bundle of twenty fixed values and closes itself. Otherwise it wires
 * the login and registration buttons, each of which opens its screen and closes this one.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import dcs.raj.infoniqtaxitaxiuser.R;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

public class Welcome extends AppCompatActivity {
    Button btn_u_login, btn_u_reg;
    SessionforTaxiTaxi sessionforTaxiTaxi;
    SharedPreferences sharedPreferences;
    boolean comp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        btn_u_reg = (Button) findViewById(R.id.btn_u_reg);
        btn_u_login = (Button) findViewById(R.id.btn_u_login);
        sessionforTaxiTaxi = new SessionforTaxiTaxi(getApplicationContext());

        sharedPreferences = getSharedPreferences(
                "My_TaxiTaxi", MODE_PRIVATE);

        comp = sharedPreferences.getBoolean("Loggin", false);
        // The null check comes first, so a missing status does not throw; any value other than
        // "1", including none, shows the buttons.
        if (sessionforTaxiTaxi.getCchkstatus() != null && sessionforTaxiTaxi.getCchkstatus().equals("1")) {
            // Already logged in: go straight to the map screen
            Bundle bnd = new Bundle();
            Intent in = new Intent(this, U_J2EE_Map.class);
            // Each of the twenty keys gets the same value "A".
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
            // Finishing here means Back on the map screen does not return to this screen.
            Welcome.this.finish();
        } else {
            // Buttons are wired only in this branch; in the other branch the activity finishes
            // before the user can tap anything.
            btn_u_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(Welcome.this, Login.class);
                    startActivity(in);
                    // Closed after launching, so Back from Login does not return here;
                    // registration below does the same.
                    Welcome.this.finish();
                }
            });
            btn_u_reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(Welcome.this, Registration.class);
                    startActivity(in);
                    Welcome.this.finish();

                }
            });
        }
    }
}
