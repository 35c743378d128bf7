/*
 * Robolectric tests of the car finder that run MainActivity, CarFinderActivity, SettingsActivity
 * and MobilityService together in one process. Fixes go through the shadow location manager, so
 * the service and the main screen's own location listener see the same positions, though calling
 * the service's onLocationChanged directly hides a fix from the screen. The tests play the host's
 * part: runStartedServices delivers each queued service start and destroys a service that stopped
 * itself, and idling the main looper lets posted callbacks and broadcasts run before each
 * assertion. Outcomes are read from notifications, broadcasts, toasts, dialogs, started activities
 * and the map page's URL.
 */
package com.calsarel.android.filteredcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import fenronor.pd.service.MobilityService;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Find my car, the map, the opt-out, parking detection and its notification. */
@RunWith(RobolectricTestRunner.class)
public class CarFinderTest {

	/**
	 * The id the tests look up the parking notification under; it has to match the one the app
	 * posts with.
	 */
	private static final int PARK_NOTIFICATION_ID = 7293;

	/**
	 * Started services and sent broadcasts are recorded on this application's shadow, where the
	 * tests read them back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Rule
	public final LocalCrashReports crashReports = new LocalCrashReports();
	/**
	 * simulateLocation on this shadow hands a fix to every listener registered for its provider,
	 * the service's and the main screen's alike.
	 */
	private final ShadowLocationManager locations =
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	private final NotificationManager notifications =
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Null whenever no service instance is running, so the next delivered start creates one.
	 */
	private ServiceController<MobilityService> service;
	/**
	 * Counts up across all starts, so each startCommand gets a new id and stopSelf(startId)
	 * behaves as it does for the latest start.
	 */
	private int startId;

	/**
	 * The host's part: each service start the app asked for reaches MobilityService, created when
	 * it is not running and destroyed when it stops itself.
	 */
	private void runStartedServices() {
		Intent start;
		// Each call takes one start off the recorded queue, so the loop ends once every pending
		// start has been delivered, including any queued while earlier ones ran.
		while ((start = shadowOf(app).getNextStartedService()) != null) {
			// Only MobilityService is expected among the started services; anything else fails the
			// test here.
			assertEquals(MobilityService.class.getName(), start.getComponent().getClassName());
			// A running instance gets the next start without a second create, so onCreate runs
			// once per instance.
			if (service == null)
				service = Robolectric.buildService(MobilityService.class, start).create();
			service.withIntent(start).startCommand(0, ++startId);
			// After a stop action, or a parking-update request while not detecting, the service
			// calls stopSelf; destroying it then runs onDestroy, which removes its location
			// updates, and the next start creates a fresh instance.
			if (shadowOf(service.get()).isStoppedBySelf()) {
				service.destroy();
				service = null;
			}
		}
		// Broadcasts the service sent are queued on the main looper; idling delivers them so
		// receivers have acted before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fix times start an hour ago. */
	private long fixTime = System.currentTimeMillis() - 3600_000;

	/** A fix ten seconds after the last one. */
	private Location fix(String provider, double lat, double lon, float speed) {
		// Moving the shadow clock by the same 10 s as fixTime keeps each fix's elapsed-realtime
		// stamp in step with its wall-clock time.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		fixTime += 10_000;
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setSpeed(speed);
		// MobilityService keeps this time as the parking time and later measures the parked
		// duration from it.
		fix.setTime(fixTime);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return fix;
	}

	/** A fix handed to the location manager's listeners. */
	private void locate(String provider, double lat, double lon, float speed) {
		// Listeners run on the main looper, so idling it makes the fix take effect before the next
		// step.
		locations.simulateLocation(fix(provider, lat, lon, speed));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Always GPS, the only provider MobilityService asks for updates from; the speed alone decides
	 * driving, walking or neither.
	 */
	private void drive(double lat, double lon, float speed) {
		locate(LocationManager.GPS_PROVIDER, lat, lon, speed);
	}

	/**
	 * setup() runs the screen through create, start and resume; a service start it asks for stays
	 * queued until runStartedServices delivers it.
	 */
	private MainActivity openMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runStartedServices();
		return main;
	}

	/**
	 * The click queues a service start; delivering it lets the service answer with a broadcast
	 * that the main screen acts on.
	 */
	private void findMyCar(MainActivity main) {
		main.findViewById(R.id.findCar).performClick();
		runStartedServices();
	}

	@Test
	public void driveThenWalkParksAndFindMyCarWalksBackToTheCarUntilDrivingAgain() {
		MainActivity main = openMain();

		// 15 and then 12 m/s are above the 7 m/s vehicle threshold, so the second fix, 48.8510,
		// 2.3510, becomes the last vehicle fix.
		drive(48.8500, 2.3500, 15f);
		drive(48.8510, 2.3510, 12f);
		assertNull(shadowOf(notifications).getNotification(PARK_NOTIFICATION_ID));
		// 1.2 m/s falls in the 0.5 to 2.5 m/s walking band right after driving, so the service
		// parks at the last vehicle fix and the notification appears.
		drive(48.8512, 2.3513, 1.2f);
		Notification parked = shadowOf(notifications).getNotification(PARK_NOTIFICATION_ID);
		assertEquals(app.getString(R.string.park_event_title), parked.tickerText.toString());
		assertEquals(app.getString(R.string.park_event), parked.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(parked.contentIntent).getSavedIntent().getComponent().getClassName());

		// The walking fix also reached the main screen's GPS listener, so both the car and the
		// user position are known.
		findMyCar(main);
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(CarFinderActivity.class.getName(), map.getComponent().getClassName());
		CarFinderActivity finder = Robolectric.buildActivity(CarFinderActivity.class, map).setup().get();
		WebView web = (WebView) finder.findViewById(R.id.webview);
		// saddr is the user's walking fix and daddr the parked car; doubles print without trailing
		// zeros, so 48.8510 appears as 48.851.
		assertEquals("https://maps.google.com/maps?saddr=48.8512,2.3513&daddr=48.851,2.351"
				+ "&directionsmode=walking", shadowOf(web).getLastLoadedUrl());
		// The page's loading dialog belongs to the map screen.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		// The loading dialog's context wraps the finder activity, which shows the dialog is tied
		// to that screen and not to the main one.
		assertSame(finder, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

		// 14 m/s while a parking time is stored makes the service depart: it clears the stored
		// position and broadcasts the departure.
		drive(48.8520, 2.3520, 14f);
		assertNull(shadowOf(notifications).getNotification(PARK_NOTIFICATION_ID));
		findMyCar(main);
		// With the position cleared the update carries -1000 for both coordinates, which the main
		// screen answers with the no_addr toast.
		assertEquals(app.getString(R.string.no_addr), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findMyCarWithoutParkingOrWithoutUserPositionShowsWhatIsMissing() {
		// back from another screen: stopped and started again, it still answers once
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().start().resume().get();
		runStartedServices();
		findMyCar(main);
		// A count of one rules out a duplicate answer after the stop and start of the screen.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.no_addr), ShadowToast.getTextOfLatestToast());

		// The service sees the drive and the walk; the user's own position is still unknown.
		service.get().onLocationChanged(fix(LocationManager.GPS_PROVIDER, 40.0, -3.0, 20f));
		// 1 m/s after a 20 m/s fix parks the car at 40.0, -3.0, and since the fixes went straight
		// to the service the main screen never saw either.
		service.get().onLocationChanged(fix(LocationManager.GPS_PROVIDER, 40.001, -3.001, 1f));
		findMyCar(main);
		assertEquals(app.getString(R.string.user_no_addr), ShadowToast.getTextOfLatestToast());
		// Without a user position no map screen is opened.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void parkingIsTheLastFixInTheVehicleAndOutlivesTheService() {
		// ACTION_START with an explicit class, as the manifest-free shadow needs to route the
		// start to MobilityService.
		Intent start = new Intent(MobilityService.ACTION_START).setClassName(app, MobilityService.class.getName());
		app.startService(start);
		runStartedServices();

		drive(41.0, 2.0, 1.5f);        // walking first: no car to park
		// 16 m/s makes 41.1, 2.1 the last vehicle fix; the preferences hold no parking time yet,
		// so no departure is sent.
		drive(41.1, 2.1, 16f);
		// A fix outside both speed bands returns early, leaving the last vehicle fix and the
		// current activity as they were.
		drive(41.2, 2.2, 4f);          // neither driving nor walking
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		// 2 m/s is walking after driving, so the car is parked at the 16 m/s fix, not at the 4 m/s
		// one.
		drive(41.3, 2.3, 2f);

		Intent parked = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(MobilityService.PARKING_EVENT, parked.getAction());
		// Every broadcast names the app's package, which the service sets before sending.
		assertEquals(app.getPackageName(), parked.getPackage());
		assertEquals(41.1, parked.getDoubleExtra("Lat", 0), 0);
		assertEquals(2.1, parked.getDoubleExtra("Long", 0), 0);

		// Ending the service here shows the parking position comes back from the preferences, not
		// from the old instance.
		service.destroy();
		service = null;
		// A fresh instance gets only the parking-update request, so it answers without starting
		// detection and stops itself.
		app.startService(new Intent(MobilityService.ACTION_GET_PARKING_UPDATE)
				.setClassName(app, MobilityService.class.getName()));
		runStartedServices();
		// Index 0 is the parking event, so the update is the second broadcast.
		Intent update = shadowOf(app).getBroadcastIntents().get(1);
		assertEquals(MobilityService.PARKING_UPDATE, update.getAction());
		assertEquals(41.1, update.getDoubleExtra("Lat", 0), 0);
		assertEquals(2.1, update.getDoubleExtra("Long", 0), 0);
		// parked at the second of four fixes ten seconds apart, the first an hour ago
		long duration = update.getLongExtra("Duration", 0);
		// The second fix is stamped 20 s after the hour-ago start, about 3580 s before now, so the
		// duration must lie from 3580 up to just under 3600.
		assertTrue(duration >= 3600 - 20 && duration < 3600);
		// Started only to answer, it does not stay.
		assertNull(service);
	}

	@Test
	public void optingOutStopsDetectionAndFindMyCarLeadsToSettings() {
		MainActivity main = openMain();
		// the service's and the main screen's location client's
		assertEquals(2, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The box is stored under this key in the same FENRONOR_DATA preferences file the service
		// uses for the parking position.
		CheckBoxPreference optOut = (CheckBoxPreference) settings.findPreference("parking_notification");
		optOut.performClick(settings.getPreferenceScreen());
		assertTrue(optOut.isChecked());
		assertTrue(app.getSharedPreferences("FENRONOR_DATA", 0).getBoolean("parking_notification", false));
		// Opting out queued a stop; once it is delivered the service destroys itself and removes
		// its listener, leaving only the main screen's.
		runStartedServices();
		assertNull(service);
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

		main.findViewById(R.id.findCar).performClick();
		// While opted out, the click starts no service and shows the disabled dialog instead.
		assertNull(shadowOf(app).getNextStartedService());
		AlertDialog disabled = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Automatic Car Finder is Disabled. To enable this feature click OK",
				shadowOf(disabled).getMessage().toString());
		// OK on the dialog is what opens the settings screen.
		disabled.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A second click clears the opt-out, and delivering the start it queues brings the
		// service's listener back.
		optOut.performClick(settings.getPreferenceScreen());
		assertFalse(app.getSharedPreferences("FENRONOR_DATA", 0).getBoolean("parking_notification", true));
		runStartedServices();
		assertEquals(2, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void userPositionFollowsLocationUpdatesWhileTheMainScreenIsResumed() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertNull(main.userLoc);

		// A network fix reaches the main screen's own listener; the service does not listen to
		// that provider.
		locate(LocationManager.NETWORK_PROVIDER, 10.0, 20.0, 0f);
		assertEquals(10.0, main.userLoc.getLatitude(), 0);
		assertEquals(20.0, main.userLoc.getLongitude(), 0);

		// Once the screen is paused its listener no longer gets fixes, so the 11.0 fix leaves
		// userLoc at 10.0.
		controller.pause();
		locate(LocationManager.NETWORK_PROVIDER, 11.0, 21.0, 0f);
		assertEquals(10.0, main.userLoc.getLatitude(), 0);
	}
}
