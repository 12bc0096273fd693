/*
 * Robolectric tests of the account screens: registration, login, forgotten password, profile and
 * password change. Each test drives an activity through its views, then checks the toast, the next
 * screen started, or what SessionforTaxiTaxi now stores. register and logIn wrap the two entry
 * screens so MapTest can reuse them. Several tests stop TaxiServer partway through, to check that
 * a failed request neither shows success nor changes the session.
 */
package dcs.raj.infoniqtaxitaxiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import dcs.raj.infoniqtaxitaxiuser.User.Change_password;
import dcs.raj.infoniqtaxitaxiuser.User.Login;
import dcs.raj.infoniqtaxitaxiuser.User.Registration;
import dcs.raj.infoniqtaxitaxiuser.User.U_J2EE_Map;
import dcs.raj.infoniqtaxitaxiuser.User.U_Profile;
import dcs.raj.infoniqtaxitaxiuser.common.SessionforTaxiTaxi;
import server.TaxiServer;

public class AccountTest extends TestSupport {

    /**
     * Opens the session on the Robolectric application context, so assertions read what the
     * screens stored.
     */
    static SessionforTaxiTaxi session() {
        return new SessionforTaxiTaxi(RuntimeEnvironment.getApplication());
    }

    /** Registers a new customer through the Registration screen; the session then holds them. */
    static void register(String name, String mobile) {
        Registration registration = start(Registration.class);
        type(registration, R.id.u_reg_nam, name);
        type(registration, R.id.u_reg_mob, mobile);
        click(registration, R.id.btn_U_regis);
        // The map starting marks the end of registration, so callers can read the session straight
        // afterwards.
        waitForStarted(registration, U_J2EE_Map.class);
    }

    /**
     * Returns without waiting, so the caller decides whether to expect the map or an error toast.
     */
    static Login logIn(String mobile, String password) {
        Login login = start(Login.class);
        type(login, R.id.et_u_log_mobno, mobile);
        type(login, R.id.et_u_log_pw, password);
        click(login, R.id.btn_U_login);
        return login;
    }

    @Test
    public void registerMakesTheCustomerAndOpensTheMap() {
        // Only a name and a mobile are given; the session then holds status "1" and a generated
        // password six characters long.
        register("Meena Das", "9000000001");
        SessionforTaxiTaxi session = session();
        assertEquals("1", session.getCchkstatus());
        assertEquals("Meena Das", session.getCustomername());
        assertEquals("9000000001", session.getCmobile());
        assertNotNull(session.getCustomerid());
        assertEquals(6, session.getCpassword().length());
    }

    @Test
    public void registerChecksNameAndRefusesAKnownMobile() {
        Registration registration = start(Registration.class);
        type(registration, R.id.u_reg_mob, "9000000002");
        click(registration, R.id.btn_U_regis);
        waitForToast("Enter Name");

        // The seeded customer's mobile is already registered, so this second attempt fails.
        type(registration, R.id.u_reg_nam, "Someone Else");
        type(registration, R.id.u_reg_mob, SEEDED_MOBILE);
        click(registration, R.id.btn_U_regis);
        waitForToast("Sorry!\n Registration Failed");
    }

    @Test
    public void logInOpensTheMapAndSendsThePushRegistrationId() {
        Login login = logIn(SEEDED_MOBILE, SEEDED_PASSWORD);
        waitForStarted(login, U_J2EE_Map.class);
        assertEquals("Asha Raman", session().getCustomername());
        assertEquals("1", session().getCchkstatus());

        // The push registration id is kept under dev_id in the login screen's shared preferences.
        // The test checks its package-name prefix, and checks that the login request logged under
        // loginpair_result sent the same id as DeviceId.
        String devId = RuntimeEnvironment.getApplication().getSharedPreferences(Login.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString("dev_id", null);
        assertTrue(devId, devId.startsWith("dcs.raj.infoniqtaxitaxiuser:"));
        String sent = ShadowLog.getLogsForTag("loginpair_result").get(0).msg;
        assertTrue(sent, sent.contains("DeviceId=" + devId));
    }

    @Test
    public void logInRefusesAWrongPasswordAndEmptyFields() {
        // A wrong password leaves the session without a status. Empty fields are checked mobile
        // first, then password.
        logIn(SEEDED_MOBILE, "0000");
        waitForToast("Login Failed.");
        assertEquals(null, session().getCchkstatus());

        logIn("", "");
        waitForToast("Enter Mobile no.");
        logIn(SEEDED_MOBILE, "");
        waitForToast("Enter Password");

        // with the server down, the answer to an earlier login is not taken for this one
        waitForStarted(logIn(SEEDED_MOBILE, SEEDED_PASSWORD), U_J2EE_Map.class);
        // Clearing the session first means the status check below can only pass if the offline
        // attempt stores nothing.
        session().logoutUser();
        TaxiServer.stop();
        logIn(SEEDED_MOBILE, "0000");
        waitForToast("Login Failed.");
        assertEquals(null, session().getCchkstatus());
    }

    @Test
    public void forgotPasswordSendsItToAKnownTenDigitNumber() {
        Login login = start(Login.class);
        click(login, R.id.btn_u_f_pw);
        // A five-digit number is refused with the invalid-number toast; the seeded ten-digit
        // mobile is accepted next.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_ent_mobno)).setText("98765");
        dialog.findViewById(R.id.btn_not_ok).performClick();
        waitForToast("Sorry!\nPlease Enter Valid Mobile Number");

        ((android.widget.EditText) dialog.findViewById(R.id.et_ent_mobno)).setText(SEEDED_MOBILE);
        dialog.findViewById(R.id.btn_not_ok).performClick();
        waitForToast("Password has been Sent to your mobile number");

        click(login, R.id.btn_u_f_pw);
        // The dialog is fetched again after reopening; a ten-digit number the server does not know
        // gives "Sending Failed.".
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_ent_mobno)).setText("9999999999");
        dialog.findViewById(R.id.btn_not_ok).performClick();
        waitForToast("Sending Failed.");
    }

    @Test
    public void profileLoadsFromTheServerAndUpdateStoresIt() {
        register("Kiran Rao", "9000000003");
        U_Profile profile = start(U_Profile.class);
        // The profile counts as loaded once its wait dialog exists and is no longer showing.
        waitFor("profile to load", () -> !profile.isFinishing() && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Kiran Rao", text(profile, R.id.u_cust_nam));
        assertEquals("", text(profile, R.id.u_cust_email));

        type(profile, R.id.u_cust_email, "kiran@example.com");
        type(profile, R.id.u_cust_card, "5500000000000004");
        type(profile, R.id.u_cust_ename, "Latha Rao");
        type(profile, R.id.u_cust_emobile, "9000000033");
        type(profile, R.id.u_cust_eemail, "latha@example.com");
        // Every field but the relationship is filled, so the update is refused until a
        // relationship is given.
        click(profile, R.id.btn_U_pro_update);
        waitForToast("Enter Relationship");

        type(profile, R.id.u_cust_erelation, "Mother");
        click(profile, R.id.btn_U_pro_update);
        waitForToast("Updated Succesfully ");
        // A successful update finishes the screen and copies the emergency mobile into the
        // session.
        assertTrue(profile.isFinishing());
        assertEquals("9000000033", session().getCEmergencyContact());

        // A new profile screen must show the saved relationship, email and emergency name.
        U_Profile again = start(U_Profile.class);
        waitFor("profile to load again", () -> "Mother".equals(text(again, R.id.u_cust_erelation)));
        assertEquals("kiran@example.com", text(again, R.id.u_cust_email));
        assertEquals("Latha Rao", text(again, R.id.u_cust_ename));

        // a profile without a card number still shows its other details
        session().logoutUser();
        waitForStarted(again, Login.class);
        waitForStarted(logIn("9876543211", "5678"), U_J2EE_Map.class);
        U_Profile noCard = start(U_Profile.class);
        waitFor("the profile without a card", () -> "gopal@example.com".equals(text(noCard, R.id.u_cust_email)));
        assertEquals("", text(noCard, R.id.u_cust_card));
        assertEquals("Wife", text(noCard, R.id.u_cust_erelation));
    }

    @Test
    public void changedPasswordLogsInAfterwards() {
        register("Devi Nair", "9000000004");
        Change_password change = start(Change_password.class);
        // The change screen opens with the old password filled in from the session.
        assertEquals(session().getCpassword(), text(change, R.id.old_pass));
        type(change, R.id.new_pass, "newpass1");
        type(change, R.id.con_pass, "newpass2");
        click(change, R.id.chan_sub);
        waitForToast("Confrom Password Not Match");

        type(change, R.id.con_pass, "newpass1");
        click(change, R.id.chan_sub);
        waitForToast("Password Changed ");
        // A confirmed change is stored in the session, and the next login with the new password
        // reaches the map.
        assertEquals("newpass1", session().getCpassword());

        session().logoutUser();
        waitForStarted(change, Login.class);
        Login login = logIn("9000000004", "newpass1");
        waitForStarted(login, U_J2EE_Map.class);

        // a change the server did not make is neither shown as done nor kept
        TaxiServer.stop();
        Change_password offline = start(Change_password.class);
        type(offline, R.id.new_pass, "newpass3");
        type(offline, R.id.con_pass, "newpass3");
        click(offline, R.id.chan_sub);
        waitForToast("Password Not Changed");
        assertEquals("newpass1", session().getCpassword());
    }
}
