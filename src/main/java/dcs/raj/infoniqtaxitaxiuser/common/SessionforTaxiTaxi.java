/*
 * Stores the customer's session in the app's private SharedPreferences file "My_TaxiTaxi".
 * createLoginSession writes the login flag and identity values, the update and checkStatus methods
 * overwrite groups of keys, and the getters and getUserDetails read them back, with null for keys
 * never written. checkLoginM and logoutUser open the Login screen, and logoutUser first erases
 * every key. Every method uses the preferences and editor made in the Context constructor, so on
 * an object from the no-argument constructor they throw NullPointerException.
 */
package dcs.raj.infoniqtaxitaxiuser.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dcs.raj.infoniqtaxitaxiuser.User.Login;

import java.util.HashMap;

/**
 * The editor is kept in a field and committed inside each writing method, which is the pattern
 * this lint suppression covers.
 */
@SuppressLint("CommitPrefEdits")
public class SessionforTaxiTaxi 
{

	SharedPreferences preferences;

	Context context;
	/**
	 * One editor serves every write, and each writing method commits, so no change is left pending
	 * between calls.
	 */
	SharedPreferences.Editor editor;

	/**
	 * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
	 */
	int private_mode = 0;

	private static final String pref_Name = "My_TaxiTaxi";
	private static final String is_login = "Loggin";

   	public static final String customerid="CustomerId";
   	public static final String customername="CustomerName";
   	public static final String cardno="CardNumber";
   	public static final String customermobile="MobileNo";
   	public static final String customerpwd="UPassword";
   	public static final String email="EmailID";	
   	public static final String emcnt="EmergencyContact";
   	public static final String emname="emname";
   	public static final String emrelation="EmergencyRelation";
   	public static final String cus_emrmail="EmergencyEmailId";
   	public static final String userid="UserId";
	/**
	 * Like the other constants, this string is a preference key, not a stored value.
	 */
	public static final String cst_dev_ID="000";
   	public static final String chkstatus="Status";

   	public SessionforTaxiTaxi() {

	}

	public SessionforTaxiTaxi(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(pref_Name, private_mode);
		editor = preferences.edit();

	}

	public void createLoginSession(String customerid, String customername, String customermobile, String customerpwd,String userid,String cst_dev_ID) {

		// Keys are qualified with the class name because the parameters share the constants'
		// names; unqualified, each value would also serve as its own key.
		editor.putBoolean(is_login, true);
		editor.putString(SessionforTaxiTaxi.customerid, customerid);
		editor.putString(SessionforTaxiTaxi.customername, customername);
		editor.putString(SessionforTaxiTaxi.customermobile, customermobile);
		editor.putString(SessionforTaxiTaxi.customerpwd, customerpwd);
		editor.putString(SessionforTaxiTaxi.userid,userid);
		editor.putString(SessionforTaxiTaxi.cst_dev_ID,cst_dev_ID);

		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();

	}
	
	public void updatePassword(String customerpwd)
	{
		editor.putString(SessionforTaxiTaxi.customerpwd, customerpwd);
		editor.commit();
	}

	/**
	 * createLoginSession never writes email, cardno or the emergency keys, so they read as null
	 * until this method runs.
	 */
	public void updateEmergencydetail(String cusname, String email,
			String cardno, String emname, String emcnt, String emrelation,String cus_emrmail) {
		editor.putString(SessionforTaxiTaxi.customername, cusname);
		editor.putString(SessionforTaxiTaxi.email, email);
		editor.putString(SessionforTaxiTaxi.cardno, cardno);
		editor.putString(SessionforTaxiTaxi.emname, emname);
		editor.putString(SessionforTaxiTaxi.emcnt, emcnt);
		editor.putString(SessionforTaxiTaxi.emrelation, emrelation);
		editor.putString(SessionforTaxiTaxi.cus_emrmail, cus_emrmail);

		editor.commit();

	}
	
	public void updateEmergencyCnt(String customername,String emcnt)
	{
		editor.putString(SessionforTaxiTaxi.customername, customername);		
		editor.putString(SessionforTaxiTaxi.emcnt, emcnt);
		editor.commit();
		
	}
	
	public void checkStatus(String chkstatus)
	{
		editor.putString(SessionforTaxiTaxi.chkstatus, chkstatus);					
		editor.commit();
		
	}

	public void checkLoginM()
	{
		// When the flag is set nothing happens and the caller carries on.
		if (!this.is_loggedinM()) {  			
  			
  			Intent i = new Intent(context, Login.class);

  			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

  			// NEW_TASK is needed because context may not be an Activity, and CLEAR_TOP removes
  			// activities above an existing Login in the task.
  			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

  			context.startActivity(i);			
		}
	}

	public boolean is_loggedinM()
	{
		// Returns false until createLoginSession runs, and again after logoutUser clears the file.
		return preferences.getBoolean(is_login, false);

	}

	public HashMap<String, String> getUserDetails() {
		// Returns a new map keyed by the same constant names, so callers look values up with
		// SessionforTaxiTaxi.customerid and the others; the login flag is not included.
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(SessionforTaxiTaxi.customerid, preferences.getString(SessionforTaxiTaxi.customerid, null));
		user.put(SessionforTaxiTaxi.customername, preferences.getString(SessionforTaxiTaxi.customername, null));
		user.put(SessionforTaxiTaxi.customermobile, preferences.getString(SessionforTaxiTaxi.customermobile, null));
		user.put(SessionforTaxiTaxi.customerpwd, preferences.getString(SessionforTaxiTaxi.customerpwd, null));
		user.put(SessionforTaxiTaxi.email,preferences.getString(SessionforTaxiTaxi.email, null));
		user.put(SessionforTaxiTaxi.cardno,preferences.getString(SessionforTaxiTaxi.cardno, null));
		user.put(SessionforTaxiTaxi.emname,preferences.getString(SessionforTaxiTaxi.emname,null));
		user.put(SessionforTaxiTaxi.emcnt,preferences.getString(SessionforTaxiTaxi.emcnt,null));
		user.put(SessionforTaxiTaxi.emrelation, preferences.getString(SessionforTaxiTaxi.emrelation, null));
		user.put(SessionforTaxiTaxi.cus_emrmail, preferences.getString(SessionforTaxiTaxi.cus_emrmail, null));
		user.put(SessionforTaxiTaxi.userid,preferences.getString(SessionforTaxiTaxi.userid, null));
		user.put(SessionforTaxiTaxi.cst_dev_ID,preferences.getString(SessionforTaxiTaxi.cst_dev_ID, null));
		user.put(SessionforTaxiTaxi.chkstatus,preferences.getString(SessionforTaxiTaxi.chkstatus, null));

		return user;
	}

	public void logoutUser() {

		// clear removes every key, the login flag included, so afterwards is_loggedinM returns
		// false and every getter returns null.
		editor.clear();
		editor.commit();

		Intent i = new Intent(context, Login.class);
		
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(i);

	}
	
	public String getCustomerid()
	{
		return preferences.getString(SessionforTaxiTaxi.customerid, null);
	}

	public String getCustomername()
	{
		return  preferences.getString(SessionforTaxiTaxi.customername, null);
	}
	
	public String getCuserid()
	{
		return  preferences.getString(SessionforTaxiTaxi.userid, null);
	}

	public String getcst_dev_ID()
	{
		return preferences.getString(SessionforTaxiTaxi.cst_dev_ID, null);
	}

	public String getCmobile()
	{
		return  preferences.getString(SessionforTaxiTaxi.customermobile, null);
	}
	
	public String getCemail()
	{
		return  preferences.getString(SessionforTaxiTaxi.email, null);
	}
	
	public String getCcardno()
	{
		return  preferences.getString(SessionforTaxiTaxi.cardno, null);
	}
	
	public String getCEmergencyname()
	{
		return  preferences.getString(SessionforTaxiTaxi.emname, null); 
	}
	
	
	public String getCEmergencyContact()
	{
		return  preferences.getString(SessionforTaxiTaxi.emcnt, null);
		}
	
	public String getCEmergencyRelation()
	{
		return  preferences.getString(SessionforTaxiTaxi.emrelation, null);		
	}

	
	public String getCEmergencyemail()
	{
		return  preferences.getString(SessionforTaxiTaxi.cus_emrmail, null);		
	}
	
	public String getCpassword()
	{
		return  preferences.getString(SessionforTaxiTaxi.customerpwd, null);
	}
	
	public String getCchkstatus()
	{
		return  preferences.getString(SessionforTaxiTaxi.chkstatus, null);
	}
}
