/*
 * Checks where the Welcome screen leads. Each of its two buttons starts one screen, and a session
 * already holding status "1" sends Welcome on to U_J2EE_Map with the "message" extra "A".
 */
package dcs.raj.infoniqtaxitaxiuser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dcs.raj.infoniqtaxitaxiuser.User.Login;
import dcs.raj.infoniqtaxitaxiuser.User.Registration;
import dcs.raj.infoniqtaxitaxiuser.User.U_J2EE_Map;
import dcs.raj.infoniqtaxitaxiuser.User.Welcome;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;

public class StartTest extends TestSupport {

    @Test
    public void launcherOpensLoginAndRegistration() {
        Welcome welcome = start(Welcome.class);
        click(welcome, R.id.btn_u_login);
        waitForStarted(welcome, Login.class);

        // A new Welcome is built for the second button, because waitForStarted has already taken
        // the first one's started intent.
        welcome = start(Welcome.class);
        click(welcome, R.id.btn_u_reg);
        waitForStarted(welcome, Registration.class);
    }

    @Test
    public void signedInCustomerGoesStraightToTheMap() {
        new SessionforTaxiTaxi(RuntimeEnvironment.getApplication()).checkStatus("1");
        Welcome welcome = start(Welcome.class);
        Intent map = waitForStarted(welcome, U_J2EE_Map.class);
        assertEquals("A", map.getStringExtra("message"));
    }
}
