/*
 * A menu screen whose buttons open the compass or handle the car. The car button reads a stored
 * flag: when the flag is set it offers to open settings, and otherwise it asks MobilityService for
 * a parking update. While the flag is unset, each resume also starts that service and connects a
 * location client, which keeps the user's position in userLoc. A receiver registered in onStart
 * takes parking broadcasts and opens CarFinderActivity with the user and car coordinates. The
 * activity also installs itself as the process-wide uncaught exception handler, posting a crash
 * report and then passing the crash to the previous handler.
 */
package com.calsarel.android.filteredcompass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MainActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		com.google.android.gms.location.LocationListener,
		GooglePlayServicesClient.OnConnectionFailedListener,
		Thread.UncaughtExceptionHandler{

	/**
	 * Set to the newest instance in onCreate, so this static field holds that activity until
	 * another instance replaces it.
	 */
	public static Activity main;

	/**
	 * The handler that was the default before any MainActivity took over; it ends the crashed app.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Built for id 0 in onCreateDialog and kept here as well as being returned to the framework.
	 */
	ProgressDialog dialog;

	private LocationClient mLocationClient;
	
	/**
	 * Shared by every instance: updates are requested hourly with balanced power use, but may be
	 * delivered as often as once a minute.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
		    .setInterval(3600000)         // 1 Hour
		    .setFastestInterval(60000)    // 1 min
		    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

	/**
	 * Registered in onStart and unregistered in onDestroy; onStart unregisters the old one first,
	 * so at most one is registered at a time.
	 */
	IncomingReceiver parkingUpdateReceiver;

	/**
	 * The client is created once, with this activity as both the connection callback and the
	 * failure callback. Later resumes reconnect the same client.
	 */
	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null)
			mLocationClient = new LocationClient(getApplicationContext(), this, // ConnectionCallbacks
					this); // OnConnectionFailedListener
	}

	/**
	 * Refreshed on each location update and again before a parking broadcast is handled. It stays
	 * null until a client reports a position.
	 */
	Location userLoc;

	final Activity activity = this;

	/**
	 * Only id 0 yields a dialog: an indeterminate, cancelable progress dialog. Any other id
	 * returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			this.dialog = new ProgressDialog(this);
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(true);
			dialog = this.dialog;
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or requestFeature throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		main = this;
		
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		
		setContentView(R.layout.menu);

		Button route = (Button) findViewById(R.id.findRoute);
		Button car = (Button) findViewById(R.id.findCar);

		route.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(MainActivity.this, CompassActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		car.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				
				// The flag is read from the FENRONOR_DATA preferences and counts as false when it
				// is absent.
				SharedPreferences sharedPref = view.getContext().getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE);
		    	boolean automaticFindMyCar = sharedPref.getBoolean("parking_notification", false);
		    	
		    	// With the flag set, a non-cancelable dialog is shown whose OK opens
		    	// SettingsActivity. Without it, an explicit intent starts MobilityService with the
		    	// GET_PARKING_UPDATE action.
		    	if(automaticFindMyCar){
		    		
		    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
		    		alertDialogBuilder.setTitle("Automatic Car Finder");
		    		
		    		alertDialogBuilder
		    		.setMessage("Automatic Car Finder is Disabled. To enable this feature click OK")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						Intent i = new Intent(MainActivity.this, SettingsActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					}
					})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(
						DialogInterface dialog, int id) {
					dialog.cancel();
					}
				});

		    		
		    		AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
		    		
		    	} else {
			    	Intent i = new Intent("fenronor.pd.service.GET_PARKING_UPDATE");
					i.setClassName(MainActivity.this.getPackageName(),
							"fenronor.pd.service.MobilityService");
					startService(i);
		    	}
			}

		});
		
		// Replaces the process-wide default handler. Every thread's uncaught exception goes to
		// uncaughtException, which then hands it on to the handler it replaced.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof MainActivity))
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Quit finishes only this activity. Settings and about bring an existing instance to the
		// front rather than stacking a new one.
		switch (item.getItemId()) {

		case R.id.quit:
			finish();
			return true;

		case R.id.settings: {
			Intent i = new Intent(MainActivity.this, SettingsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			return true;
		}

		case R.id.about: {
			Intent i = new Intent(MainActivity.this, AboutActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			return true;
		}

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("fenronor.pd.service.intent.PARKING_UPDATE");

		// The receiver of the last start is still registered after a stop; it is replaced, not
		// joined by a second one.
		if (parkingUpdateReceiver != null)
			unregisterReceiver(parkingUpdateReceiver);
		parkingUpdateReceiver = new IncomingReceiver();

		// From API 33 the export flag is passed at registration, so only broadcasts from within
		// this app reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(parkingUpdateReceiver, ifilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(parkingUpdateReceiver, ifilter);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The service start and client connection happen only while the flag is unset. With the
		// flag set, onPause disconnects only a client made on an earlier resume.
		SharedPreferences sharedPref = getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE);
    	boolean automaticFindMyCar = sharedPref.getBoolean("parking_notification", false);
    	
    	if(!automaticFindMyCar){
			Intent i = new Intent();
			i.setAction("fenronor.pd.service.MobilityService");
			i.setClassName(this.getPackageName(),
					"fenronor.pd.service.MobilityService");
			startService(i);
	
			setUpLocationClientIfNeeded();
			mLocationClient.connect();
    	}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The client exists only after a resume has created it, so a pause before that skips the
		// disconnect.
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver from the most recent onStart, which also covers any receiver
		// left over from earlier starts.
		if (parkingUpdateReceiver != null)
			unregisterReceiver(parkingUpdateReceiver);

	}

	@Override
	public void onLocationChanged(Location location) {
		// The passed location is ignored; userLoc is read from getLastLocation, and only while the
		// client is connected.
		if (mLocationClient.isConnected()) {
			userLoc = mLocationClient.getLastLocation();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates are requested only after the connection succeeds, using the shared REQUEST and
		// this activity as the listener.
		mLocationClient.requestLocationUpdates(REQUEST, this);
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * An inner class, so it reads and writes the activity's client and userLoc directly.
	 */
	public class IncomingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("fenronor.pd.service.intent.PARKING_UPDATE")) {
				Bundle bundle = intent.getExtras();
				// Missing keys read as 0. A coordinate equal to -1000 is treated as having no car
				// position: a toast shows and nothing opens.
				double parkLat = bundle.getDouble("Lat");
				double parkLon = bundle.getDouble("Long");
				long parkTime = bundle.getLong("Duration");

				if(parkLat == -1000 || parkLon == -1000){
					Toast t = Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.no_addr),
							Toast.LENGTH_LONG);

					t.show();
					return;
				}
				// With no client, the userLoc left from earlier updates is used, and it may still
				// be null.
				if(mLocationClient != null)
					userLoc = mLocationClient
							.getLastLocation();
				Intent i = new Intent(MainActivity.this,
						CarFinderActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				// CarFinderActivity starts only when a user position exists; otherwise a toast
				// reports that the user has no position.
				if (userLoc != null) {
					i.putExtra("UserLat", userLoc.getLatitude());
					i.putExtra("UserLon", userLoc.getLongitude());
					i.putExtra("CarLat", parkLat);
					i.putExtra("CarLon", parkLon);
					startActivity(i);

				} else {
					Toast t = Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.user_no_addr),
							Toast.LENGTH_LONG);

					t.show();
				}
			}
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Gathers the trace, a device-derived id, the version, the time, the package, the model
		// and the OS release as form fields for the crash endpoint.
		String stacktrace = getStackTrace(ex);
		String serverAddress = ServerClient.TEST_SERVER_ADDR + "php/services/crash_report.php";
		Map<String, String> baseData = new HashMap<String, String>();
		baseData.put("crash", stacktrace);
		baseData.put("userID", loggerDeviceId());
		baseData.put("version", getVersion());
		baseData.put("date", new Timestamp(System.currentTimeMillis()).toString());
		baseData.put("package", getPackageName());
		baseData.put("phone", android.os.Build.MODEL);
		baseData.put("android", android.os.Build.VERSION.RELEASE);
		// The UI thread may not use the network; a crash there still sends its report, so the
		// check is lifted for the dying thread.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		ServerClient.sendDataToServer(serverAddress, baseData,  "CrashReport", 30000);
		// The saved handler ends the app. If none was saved, this method returns after sending and
		// the thread ends.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
	
	/**
	 * Writes the trace of the throwable and then, in turn, of each cause down the chain into one
	 * string.
	 */
	private String getStackTrace(Throwable th) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		Throwable cause = th;
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		final String stacktraceAsString = result.toString();
		printWriter.close();
		return stacktraceAsString;
	}
	
	/**
	 * Returns this package's versionName, or an empty string when the package lookup fails.
	 */
	private String getVersion() {
		String mVersion = "";
		PackageManager pm = getApplication().getPackageManager();
		PackageInfo pi = null;
	    try {
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    if (pi != null)
	    	mVersion = pi.versionName;
	    return mVersion;
	}
	
	/**
	 * Builds a UUID from hashes of ANDROID_ID, the device id and the SIM serial. Without
	 * telephony, or without the right to read them, the last two are empty strings, and null
	 * values become "null" through concatenation. The same inputs always give the same id.
	 */
	private String loggerDeviceId() {
		
        TelephonyManager td = null;
        if (getSystemService(TELEPHONY_SERVICE) != null) 
              td = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        
        String tmDevice = "", tmSerial = "";
        if (td != null) {
              try {
                    tmDevice = "" + td.getDeviceId();
                    tmSerial = "" + td.getSimSerialNumber();
              } catch (SecurityException noRight) {
                    tmDevice = "";
              }
        }
        String androidId = "" + android.provider.Settings.Secure.getString(
              getContentResolver(), 
              android.provider.Settings.Secure.ANDROID_ID);
 
        // The high 64 bits come from the ANDROID_ID hash. The low 64 bits hold the device-id hash
        // shifted into the upper half, ORed with the serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), 
              ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
  }
	
}
