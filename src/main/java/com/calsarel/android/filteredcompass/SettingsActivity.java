/*
 * Shows the preference screen loaded from the preferences XML and reacts when its
 * "parking_notification" switch changes. Each change is copied into a separate private preferences
 * file, and then a start request is sent to a service component of this package.
 */
package com.calsarel.android.filteredcompass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity
{
	private static final String TAG = "Route Planner";
	SharedPreferences mPreferences = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// The preferences must be loaded before findPreference. If the key were missing from the
		// resource, parkPref would be null and setting the listener would throw.
		addPreferencesFromResource(R.xml.preferences);
		
		//------- park bool listener -------
		Preference parkPref = findPreference("parking_notification");
		parkPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			// Returns true in every case, so the new value is also always saved to the default
			// preferences behind this screen.
			public boolean onPreferenceChange(Preference preference,
					Object newValue)
			{
				if ("parking_notification".equals(preference.getKey())) 
				{					
					// The flag is also written to the "FENRONOR_DATA" file (private). That
					// file is separate from the default preferences this screen persists to.
					SharedPreferences preferences = getApplicationContext().getSharedPreferences("FENRONOR_DATA", MODE_PRIVATE);
					// A checkbox-style preference delivers a Boolean. Anything other than
					// Boolean.TRUE, including null, takes the false branch.
					if (Boolean.TRUE.equals(newValue)) 
					{		
						// commit() writes synchronously, so the flag is stored before startService
						// is called.
						preferences.edit().putBoolean("parking_notification", true).commit();
						
						Intent serviceInt = new Intent();
						serviceInt.setAction("fenronor.pd.service.StopMobilityService");
						serviceInt.setClassName(getPackageName(), "fenronor.pd.service.MobilityService");
						startService(serviceInt);
					}
					else
					{
						preferences.edit().putBoolean("parking_notification", false).commit();
						
						// Both branches target the same service class and differ only in the
						// action string set on the intent.
						Intent serviceIntent = new Intent();
						serviceIntent.setAction("fenronor.pd.service.MobilityService");
						serviceIntent.setClassName(getPackageName(), "fenronor.pd.service.MobilityService");
						startService(serviceIntent);		
					}
				}
				return true;
			}
		});
	}
}
