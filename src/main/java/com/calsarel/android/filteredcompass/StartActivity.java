/*
 * Acts as a launch gate that shows a terms-of-use dialog until the user accepts it once, then
 * forwards to MainActivity. Acceptance is stored as PREF_BOOL_FIRST_RUN=false in the default
 * shared preferences, and each later launch reads it in onCreate and forwards at once. Declining
 * leaves the flag true and closes the activity, so the dialog appears again on the next launch.
 */
package com.calsarel.android.filteredcompass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class StartActivity extends Activity {
    /**
     * Key of the acceptance flag in the default shared preferences. Only the two dialog buttons
     * below write it.
     */
    public static final String PREF_BOOL_FIRST_RUN = "PrefBoolFirstRun";
    /**
     * Shown as the dialog message. The \n and \t sequences give the paragraph breaks and the
     * indentation of the numbered items.
     */
    public static final String TERMS_OF_USE = 
    		"By clicking on \"Accept\" you confirm that: \n\n" +
    		"1.\tYou have read and agreed to Our terms of use further detailed at " +
    		"www.vendor.example (\"Terms of Use\"), privacy policy further detailed at " +
    		"www.vendor.example (\"Privacy Policy\"), and copyright policy further detailed at " +
    		"www. vendor.example (\"Copyright Policy\"). The use of this application - " +
    		"Steady Compass (\"Application\")- is subject to Your agreement to the terms " +
    		"of the aforementioned Terms of Use, Privacy Policy, and Copyright Policy " +
    		"(collectively, the \"Agreements\"), and indicates Your consent to such terms. " +
    		"This summary does not replace any of the Agreements, and is intended for " +
    		"Your convenience only.\n\n" +    	
    		"2.\tYour use of the Application is at Your sole risk. Location and other data " +
    		"may not be accurate. \n\n" +
    		"3.\tYou agree to use the Application solely in accordance with any applicable " +
    		"law, including all laws and regulations governing transportation. \n\n" +
    		"4.\tWe have neither control over nor responsibility for the online connection " +
    		"required to use the Application in any way nor control over or responsibility " +
    		"for any disruption, failure or breakdown of such online connection. \n\n" +
    		"5.\tThe Application is distributed without any warranty, and only in the hope " +
    		"it will be useful. For more details see the Terms of Use. \n\n" +
    		"6.\tYou hereby confirm that You own all exclusive rights to any data and/or " +
    		"information and/or content which you provide to Us through the Application " +
    		"(collectively, the \"Content\"), and may license such rights to Us. You keep " +
    		"all title and rights to the Content, but You grant Us a worldwide, free, " +
    		"non-exclusive, irrevocable, transferrable and perpetual license to use, " +
    		"copy, distribute, create derivate works of, publicly display, publicly " +
    		"perform, sub-license and exploit in any other manner the Content. Subject " +
    		"to the aforementioned, We and Our licensors keep all title and rights to " +
    		"the Application's database, which You may use for non-commercial and " +
    		"private purposes only. \n\n" +
    		"7.\tNeither We nor any of Our shareholders, directors, employees, advisors, " +
    		"service providers (including anyone on behalf of any of them) shall be " +
    		"liable to You and/or to any third party for any reason whatsoever, " +
    		"as a result of usage of the Application. You hereby irrevocably release " +
    		"all of the above from any liability of any kind, for any consequences " +
    		"arising out of any use of the Application, including without limitation " +
    		"for any loss of profit, damage to reputation, fee, expense, and any kind " +
    		"of damage (whether direct or indirect and/or financial or non-financial).\n";
	
	private SharedPreferences mPreferences;
	
	/**
	 * Holds the intent used to open MainActivity. It is set just before startActivity in both the
	 * accept path and the already-accepted path.
	 */
	public Intent startIntent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	  
	   // True means the terms have not been accepted yet. A fresh install has no key, so the
	   // dialog shows.
	   boolean firstRun = mPreferences.getBoolean(PREF_BOOL_FIRST_RUN, true);
	   if (firstRun) {
		   // setButton and setButton2 are the older AlertDialog calls for the positive and
		   // negative buttons.
		   AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		   alertDialog.setTitle("Terms of use");
		   alertDialog.setMessage(TERMS_OF_USE);
		   alertDialog.setButton("Accept", new DialogInterface.OnClickListener() {				
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
				   // The flag is committed before MainActivity starts, so a later launch skips the
				   // dialog even if the process ends right after.
				   mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, false).commit();
				   
				   startIntent = new Intent(StartActivity.this, MainActivity.class);
					// FLAG_ACTIVITY_REORDER_TO_FRONT brings a MainActivity already in the task to
					// the front instead of creating a second instance.
					startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(startIntent);
					// finish() removes this gate, so pressing Back from MainActivity does not
					// return to it.
					finish();
			   }
		   });
		   alertDialog.setButton2("Decline", new DialogInterface.OnClickListener() {				
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
				   // Writing true has the same effect as leaving the flag unset, so the dialog
				   // shows again on the next launch.
				   mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, true).commit();
				   finish();
			   }
		   });
		   // show() returns immediately. Navigation happens only from the button callbacks, not
		   // from onCreate.
		   alertDialog.show();
	   } else {
		  // Terms already accepted: forward with the same flag and finish, without building any
		  // dialog.
		  startIntent = new Intent(this, MainActivity.class);
		  startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		  startActivity(startIntent);
		  finish();
	   }
	}
	
}
