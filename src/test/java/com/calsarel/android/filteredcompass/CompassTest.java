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
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Jobs 4 to 6: the compass screen, its menu and its filter tuning. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private final ShadowSensorManager shadowSensors = shadowOf(sensors);

	private Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowSensors.addSensor(sensor);
		return sensor;
	}

	private CompassActivity openCompass() {
		return Robolectric.buildActivity(CompassActivity.class).setup().get();
	}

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
		assertTrue(menu.findItem(R.id.id_mn_type_needle).isChecked());
		assertTrue(menu.findItem(R.id.id_mn_gyroscope_on).isChecked());
		assertTrue(menu.findItem(R.id.mn_gyroscope).isEnabled());
		assertSame(view.indicatorNeedle, view.mHorizon);

		assertTrue(shadowOf(compass).clickMenuItem(R.id.id_mn_type_disk));
		assertSame(view.indicatorDisk, view.mHorizon);
		assertEquals(CompassActivity.INDICATOR_TYPE_DISK,
				compass.getPreferences(0).getInt("indicatorType", 0));

		assertTrue(shadowOf(compass).clickMenuItem(R.id.id_mn_gyroscope_on));
		assertTrue(shadowSensors.hasListener(compass, gyro));
		assertTrue(shadowOf(compass).clickMenuItem(R.id.id_mn_gyroscope_off));
		assertFalse(shadowSensors.hasListener(compass, gyro));
		assertTrue(preparedMenu(compass).findItem(R.id.id_mn_gyroscope_off).isChecked());

		// The indicator chosen is the one the next compass screen opens with.
		CompassActivity reopened = openCompass();
		assertTrue(preparedMenu(reopened).findItem(R.id.id_mn_type_disk).isChecked());
		CompassView reopenedView = (CompassView) reopened.findViewById(R.id.compass_view_01);
		assertSame(reopenedView.indicatorDisk, reopenedView.mHorizon);
	}

	@Test
	public void gyroscopeItemIsDisabledWithoutAGyroscope() {
		addSensor(Sensor.TYPE_ACCELEROMETER);
		addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		CompassActivity compass = openCompass();

		assertFalse(preparedMenu(compass).findItem(R.id.mn_gyroscope).isEnabled());
	}
}
