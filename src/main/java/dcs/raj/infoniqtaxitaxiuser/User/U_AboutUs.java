/*
 * Shows the static about-us screen by inflating its layout; it keeps no state and handles no
 * input.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dcs.raj.infoniqtaxitaxiuser.R;

public class U_AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_u__about_us);
    }
}
