/*
 * Acts as a launch gate that shows a terms notice and records the user's answer in the default
 * shared preferences. Agreeing saves the consent flags and moves on to StartActivity. Refusing
 * saves a flag that makes the notice appear again and closes the activity.
 */
package com.calsarel.android.filteredcompass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class FilteredCompassActivity extends Activity {
	
	public static final String PREF_BOOL_FIRST_RUN = "PrefBoolFirstRun";
	public static final String NOTICE_FIRST_RUN = "NoticeFirstRun"; 
	public static final String COLLECT_AGREE = "CollectAgree";
	
	private SharedPreferences mPreferences;
	
	public static final String TERMS_OF_USE = "This app runs in the background in order to detect where you parked your car."
						+ "This information is sent to Acme servers so you can use it at any time to locate your parked car.\n\n"
						+ "You can always disable this functionality using the opt-out option in the app Settings.";

	public Intent startIntent;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);		

		// If the first-run key is present, the notice is skipped entirely.
		if (!mPreferences.contains(PREF_BOOL_FIRST_RUN)) {
			// first run, check if this is because opt out or truly first run
			boolean bPreviousOptOut = mPreferences.getBoolean(NOTICE_FIRST_RUN, true);
			if (bPreviousOptOut) {

				// display notice dialog
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Important Notice!");
				alertDialog.setMessage(TERMS_OF_USE);
				alertDialog.setButton("Agree",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mPreferences.edit()
										.putBoolean(COLLECT_AGREE, true)
										.commit();
								mPreferences.edit()
										.putBoolean(NOTICE_FIRST_RUN, false)
										.commit();
								proceed();
							}
						});
				// Storing true keeps the notice showing on every launch until the user agrees.
				alertDialog.setButton2("Do not agree",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mPreferences.edit()
										.putBoolean(NOTICE_FIRST_RUN, true)
										.commit();
								FilteredCompassActivity.this.finish();
							}
						});
				alertDialog.show();
			} else {
				proceed();
			}
		} else {
			proceed();
		}
	}
	
	private void proceed() {
		startIntent = new Intent(this, StartActivity.class);
		// REORDER_TO_FRONT brings an existing StartActivity forward instead of stacking a new one,
		// and finish removes this gate from the back stack.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(startIntent);
		finish();
	}
	
}
