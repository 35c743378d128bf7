/*
 * Checks against hand-worked numbers the one-step Kalman filter KFilter1D, the angle helpers of
 * CompassActivity, and the duration text built by ParkingEventReceiver.
 */
package com.calsarel.android.filteredcompass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The arithmetic the compass and the parking notification rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Tolerance used for every float comparison here.
	 */
	private static final float EPS = 1e-4f;

	@Test
	public void kalmanUpdateBlendsByGainAndCarriesStateToTheNextStep() {
		KFilter1D f = new KFilter1D();
		f.setProcessCov(1);
		f.setIniEstimation(10);
		f.setIniEstimationCov(1);
		f.setObservation(20);
		f.setObservationCov(2);
		f.update();
		// gain (1+1)/(2+2) = 0.5
		assertEquals(15f, f.getEstimation(), EPS);

		f.prepareNext();
		f.setObservation(23);
		// observation noise from the jump 20 -> 23: 9; covariance carried: 0.5 * 2 = 1
		f.applyModelObsCov();
		f.update();
		// Prior covariance 1 plus process covariance 1 gives 2, so the gain is 2/(2+9) = 2/11. It
		// is applied to the innovation 23 − 15 = 8.
		assertEquals(15f + 2f / 11f * 8f, f.getEstimation(), EPS);
	}

	@Test
	public void angleHelpersWrapAcrossOneTurn() {
		CompassActivity c = new CompassActivity();
		float pi = CompassActivity.FLOAT_PI;

		// When the observation differs from the reference by more than π, it is shifted a full
		// turn toward it. For example, −3 against 3 differs by 6, so the result is −3 + 2π. 1
		// against 1.5 is left unchanged.
		assertEquals(-3.0f + 2 * pi, c.ajustarOrientacionObs(-3.0f, 3.0f), EPS);
		assertEquals(3.0f - 2 * pi, c.ajustarOrientacionObs(3.0f, -3.0f), EPS);
		assertEquals(1.0f, c.ajustarOrientacionObs(1.0f, 1.5f), EPS);

		// The three cases show the wrap lands in [−π, π). For example, π itself becomes −π.
		assertEquals(4f - 2 * pi, c.ajustarRad(4f), EPS);
		assertEquals(-4f + 2 * pi, c.ajustarRad(-4f), EPS);
		assertEquals(-pi, c.ajustarRad(pi), EPS);

		// Degrees are rounded and then wrapped into 0..359. For example, −12.4 becomes −12 and
		// then 348, and 725.6 becomes 726 and then 6. Truncating instead of rounding would give 5.
		assertEquals(348, c.ajustarGrados(-12.4f));
		assertEquals(6, c.ajustarGrados(725.6f));
		assertEquals(0, c.ajustarGrados(360f));
		assertEquals(270, c.ajustarOrientacionEst(-90));
		assertEquals(90, c.ajustarOrientacionEst(450));

		// The heading is the angle measured the other way round: 90 gives 270, and both 0 and 360
		// give 0.
		assertEquals(270, c.getHeading(90));
		assertEquals(0, c.getHeading(0));
		assertEquals(0, c.getHeading(360));
	}

	@Test
	public void parkingDurationIsHoursAndMinutes() {
		// Leftover seconds are dropped, and hours are not limited to two digits. For example, 3725
		// s is 1 h 2 min 5 s, giving "01:02", and 360000 s gives "100:00".
		assertEquals("00:00", ParkingEventReceiver.seconds2HoursMinutes(59));
		assertEquals("01:02", ParkingEventReceiver.seconds2HoursMinutes(3725));
		assertEquals("10:10", ParkingEventReceiver.seconds2HoursMinutes(36600));
		assertEquals("100:00", ParkingEventReceiver.seconds2HoursMinutes(360000));
	}
}
