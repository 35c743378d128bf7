/*
 * Robolectric tests of CompassActivity, fed by sensors added to the shadow sensor manager before
 * the screen opens. Readings go straight to the listeners registered for each sensor, and the
 * tests read the heading text, the dial's heading, the menu's check and enabled states and the
 * activity's own preferences. The heading tests depend on wall time: the screen redraws no more
 * often than every 40 ms, so nextFrame sleeps between readings whose effect must show.
 */
package com.calsarel.android.filteredcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The compass screen, its menu and its filter tuning. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private final ShadowSensorManager shadowSensors = shadowOf(sensors);

	/**
	 * Each test adds its sensors before opening the compass screen, which registers listeners for
	 * them.
	 */
	private Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowSensors.addSensor(sensor);
		return sensor;
	}

	private CompassActivity openCompass() {
		return Robolectric.buildActivity(CompassActivity.class).setup().get();
	}

	/**
	 * A popup menu provides a real Menu; creating and then preparing it, in the platform's order,
	 * makes its check and enabled states match the current settings.
	 */
	private static Menu preparedMenu(CompassActivity compass) {
		Menu menu = new PopupMenu(compass, null).getMenu();
		compass.onCreateOptionsMenu(menu);
		compass.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void menuChoosesTheIndicatorKeepsItAndSwitchesTheGyroscope() {
		addSensor(Sensor.TYPE_ACCELEROMETER);
		addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor gyro = addSensor(Sensor.TYPE_GYROSCOPE);
		CompassActivity compass = openCompass();
		CompassView view = (CompassView) compass.findViewById(R.id.compass_view_01);

		Menu menu = preparedMenu(compass);
		// Defaults: the needle indicator and the gyroscope on, and the gyroscope group enabled
		// because a gyroscope exists.
		assertTrue(menu.findItem(R.id.id_mn_type_needle).isChecked());
		assertTrue(menu.findItem(R.id.id_mn_gyroscope_on).isChecked());
		assertTrue(menu.findItem(R.id.mn_gyroscope).isEnabled());
		assertSame(view.indicatorNeedle, view.mIndicator);

		// Choosing the disk swaps the view's indicator and writes the choice to the activity's
		// preferences under indicatorType.
		assertTrue(shadowOf(compass).clickMenuItem(R.id.id_mn_type_disk));
		assertSame(view.indicatorDisk, view.mIndicator);
		assertEquals(CompassActivity.INDICATOR_TYPE_DISK,
				compass.getPreferences(0).getInt("indicatorType", 0));

		// Turning the gyroscope on registers a listener for it; turning it off removes that
		// listener.
		assertTrue(shadowOf(compass).clickMenuItem(R.id.id_mn_gyroscope_on));
		assertTrue(shadowSensors.hasListener(compass, gyro));
		assertTrue(shadowOf(compass).clickMenuItem(R.id.id_mn_gyroscope_off));
		assertFalse(shadowSensors.hasListener(compass, gyro));
		assertTrue(preparedMenu(compass).findItem(R.id.id_mn_gyroscope_off).isChecked());

		// The indicator chosen is the one the next compass screen opens with.
		CompassActivity reopened = openCompass();
		// A new compass screen reads indicatorType back, so it opens with the disk checked and
		// shown.
		assertTrue(preparedMenu(reopened).findItem(R.id.id_mn_type_disk).isChecked());
		CompassView reopenedView = (CompassView) reopened.findViewById(R.id.compass_view_01);
		assertSame(reopenedView.indicatorDisk, reopenedView.mIndicator);
	}

	@Test
	public void gyroscopeItemIsDisabledWithoutAGyroscope() {
		addSensor(Sensor.TYPE_ACCELEROMETER);
		addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		CompassActivity compass = openCompass();

		// With no gyroscope sensor the whole gyroscope item is disabled.
		assertFalse(preparedMenu(compass).findItem(R.id.mn_gyroscope).isEnabled());
	}
	/** A reading from one sensor, handed to the listeners registered for it. */
	private void send(Sensor sensor, long timestampNs, float x, float y, float z) {
		// Only listeners registered for this sensor receive the reading.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setTimestamp(timestampNs).setValues(new float[] { x, y, z }).build(), sensor);
	}

	private static int degrees(TextView heading) {
		String text = heading.getText().toString();
		// The heading must be exactly three digits and a degree sign, such as 090º, before its
		// number is parsed.
		assertTrue(text, text.matches("\\d{3}º"));
		return Integer.parseInt(text.substring(0, 3));
	}

	@Test
	public void readingsGiveAKalmanFilteredHeading() throws Exception {
		Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		CompassActivity compass = openCompass();
		TextView heading = (TextView) compass.findViewById(R.id.textview_00);
		CompassView dial = (CompassView) compass.findViewById(R.id.compass_view_01);

		send(acc, 1_000_000_000L, 0.01f, 0.01f, 9.81f);   // lying flat
		send(mag, 1_020_000_000L, -20f, 0.01f, -40f);     // the first magnetometer reading is dropped
		assertEquals("", heading.getText().toString());
		send(mag, 1_040_000_000L, -20f, 0.01f, -40f);     // facing east
		assertEquals("090º", heading.getText().toString());
		// The dial turns against the heading: 360 minus 90 gives 270.
		assertEquals(270, dial.mHeading);

		nextFrame();
		send(mag, 1_100_000_000L, 0.01f, 20f, -40f);      // now facing north: the filter moves part way
		int turned = degrees(heading);
		// The filter moved part way from 90 towards 0, so the heading neither jumps to north nor
		// stays at east.
		assertTrue(String.valueOf(turned), turned > 10 && turned < 80);
		assertEquals(360 - turned, dial.mHeading);
	}

	@Test
	public void gyroscopeIsFusedInAfterTheFirstEstimate() throws Exception {
		Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor gyro = addSensor(Sensor.TYPE_GYROSCOPE);
		CompassActivity compass = openCompass();
		TextView heading = (TextView) compass.findViewById(R.id.textview_00);

		send(acc, 1_000_000_000L, 0.01f, 0.01f, 9.81f);
		send(mag, 1_020_000_000L, -20f, 0.01f, -40f);
		// The gyroscope listener is registered only after the first heading estimate.
		assertFalse(shadowSensors.hasListener(compass, gyro));
		send(mag, 1_040_000_000L, -20f, 0.01f, -40f);
		assertEquals("090º", heading.getText().toString());
		assertTrue(shadowSensors.hasListener(compass, gyro));

		// Turning left at 1 rad/s for half a second turns the heading back by some 20 degrees.
		nextFrame();
		send(gyro, 1_540_000_000L, 0f, 0f, 1f);
		int turned = degrees(heading);
		// From 90 the turn must land between 60 and 80.
		assertTrue(String.valueOf(turned), turned > 60 && turned < 80);

		// The gyroscope now carries the heading: a magnetometer reading facing north moves it little.
		nextFrame();
		send(mag, 1_560_000_000L, 0.01f, 20f, -40f);
		int pulled = degrees(heading);
		// The north-facing reading may pull the heading down, but by less than 10 degrees.
		assertTrue(pulled + " after " + turned, pulled < turned && pulled > turned - 10);

		// Gyroscope off and the filter weight at 50 %: its last rate is no longer integrated, so
		// readings facing east a second apart only draw the heading back towards 90.
		assertTrue(shadowOf(compass).clickMenuItem(R.id.id_mn_gyroscope_off));
		// Percent strings as in the tuning dialog: 50 gives a weight of 0.5 and 100 a scale of
		// 1.0.
		compass.ready("50", "100");
		// Three readings at 2.56, 3.56 and 4.56 s; each heading must not fall below the previous
		// one nor pass 90.
		for (long t = 2_560_000_000L; t < 5_560_000_000L; t += 1_000_000_000L) {
			nextFrame();
			send(mag, t, -20f, 0.01f, -40f);
			int now = degrees(heading);
			assertTrue(now + " after " + pulled, now >= pulled && now <= 90);
			pulled = now;
		}
	}

	@Test
	public void filterTuningDialogSetsWeightAndScaleInPercent() {
		addSensor(Sensor.TYPE_ACCELEROMETER);
		addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		CompassActivity compass = openCompass();

		assertEquals(compass.getString(R.string.menu_type_indicator),
				preparedMenu(compass).findItem(R.id.mn_settings).getTitle().toString());
		assertTrue(shadowOf(compass).clickMenuItem(R.id.mn_settings));
		PreferencesDialog dialog = (PreferencesDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edittext_dp_00)).setText("50");
		((EditText) dialog.findViewById(R.id.edittext_dp_01)).setText("200");
		// OK with 50 and 200 sets weight 0.5 and scale 2.0 and closes the dialog.
		dialog.findViewById(R.id.button_dp_00).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0.5f, compass.gyroWeight, 1e-6f);
		assertEquals(2.0f, compass.gyroScale, 1e-6f);

		assertTrue(shadowOf(compass).clickMenuItem(R.id.mn_settings));
		dialog = (PreferencesDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext_dp_00)).setText("10");
		((EditText) dialog.findViewById(R.id.edittext_dp_01)).setText("lots");
		dialog.findViewById(R.id.button_dp_00).performClick();
		// A scale that is not a number gives the ERROR toast, and even the valid weight of 10 is
		// not applied.
		assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
		assertEquals(0.5f, compass.gyroWeight, 1e-6f);
		assertEquals(2.0f, compass.gyroScale, 1e-6f);
	}

	/** The compass redraws at most every 40 ms of wall time. */
	private static void nextFrame() throws InterruptedException {
		// 45 ms is past the 40 ms frame limit, and it is real time, so these tests run slower for
		// it.
		Thread.sleep(45);
	}
}
