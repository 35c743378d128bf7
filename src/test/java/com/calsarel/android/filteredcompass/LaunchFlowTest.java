/*
 * Walks through the two consent dialogs under Robolectric: FilteredCompassActivity opens with the
 * "Important Notice!" dialog and StartActivity with "Terms of use". Each test builds an activity,
 * presses one dialog button, and then checks three things: what the default shared preferences now
 * hold, which activity was started next, and whether the screen is finishing. Within one test, the
 * preferences written by the first click stay in place for a second launch. That lets a test check
 * both the immediate result and what a later start does. The recorded dialog is reset between the
 * two launches so that the second check sees only the new launch.
 */
package com.calsarel.android.filteredcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notice and the terms that stand before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

	/**
	 * The activities write to this same default preference store, so the tests read their consent
	 * flags straight from it after each click.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** Starts the activity the launcher starts, with the launcher's intent. */
	private Activity launch() {
		// Reads the intent the manifest gives the launcher. The check on the next line makes a
		// change to the launcher activity fail here instead of quietly testing another screen.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FilteredCompassActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() takes the activity through its start-up lifecycle, so any dialog it opens is
		// already showing when this returns.
		return Robolectric.buildActivity(FilteredCompassActivity.class, launcher).setup().get();
	}

	/**
	 * Fails the test unless the most recently created AlertDialog is still showing and carries
	 * exactly the expected title.
	 */
	private static AlertDialog latestDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without idling, the button's listener has not yet run, and the assertions that follow
		// would see the state from before the click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next recorded start from the activity's queue, so each call returns a different
	 * intent. Returns null when nothing was started.
	 */
	private static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void agreeingToTheNoticeRecordsConsentAndOpensTheTerms() {
		Activity notice = launch();
		click(latestDialog("Important Notice!"), AlertDialog.BUTTON_POSITIVE);

		// Each default is the opposite of the expected value, so a key that was never written
		// fails the assertion.
		assertTrue(prefs.getBoolean(FilteredCompassActivity.COLLECT_AGREE, false));
		assertFalse(prefs.getBoolean(FilteredCompassActivity.NOTICE_FIRST_RUN, true));
		assertEquals(StartActivity.class.getName(), nextStarted(notice));
		assertTrue(notice.isFinishing());

		// Agreed once: the next start goes on to the terms without the notice.
		ShadowAlertDialog.reset();
		// Because the reset cleared the first dialog, the null check below can only pass if this
		// launch showed no dialog at all.
		Activity again = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(StartActivity.class.getName(), nextStarted(again));
	}

	@Test
	public void refusingTheNoticeClosesTheAppAndAsksAgainNextTime() {
		Activity notice = launch();
		click(latestDialog("Important Notice!"), AlertDialog.BUTTON_NEGATIVE);

		assertTrue(notice.isFinishing());
		// Refusing starts nothing. The app just closes.
		assertNull(nextStarted(notice));

		ShadowAlertDialog.reset();
		// Nothing was stored when the user refused, so the notice must appear again on this
		// launch.
		launch();
		latestDialog("Important Notice!");
	}

	@Test
	public void acceptingTheTermsOpensTheMainScreenNowAndOnLaterStarts() {
		// StartActivity is built directly, with no launcher intent, since it is the step that
		// comes after the notice.
		Activity terms = Robolectric.buildActivity(StartActivity.class).setup().get();
		click(latestDialog("Terms of use"), AlertDialog.BUTTON_POSITIVE);

		assertFalse(prefs.getBoolean(StartActivity.PREF_BOOL_FIRST_RUN, true));
		assertEquals(MainActivity.class.getName(), nextStarted(terms));
		assertTrue(terms.isFinishing());

		ShadowAlertDialog.reset();
		// The stored flag from the first accept makes this start skip the dialog, open
		// MainActivity and finish at once.
		Activity later = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MainActivity.class.getName(), nextStarted(later));
		assertTrue(later.isFinishing());
	}

	@Test
	public void decliningTheTermsClosesWithoutTheMainScreen() {
		Activity terms = Robolectric.buildActivity(StartActivity.class).setup().get();
		click(latestDialog("Terms of use"), AlertDialog.BUTTON_NEGATIVE);

		// The default here is false, so this passes only if declining leaves the key stored as
		// true.
		assertTrue(prefs.getBoolean(StartActivity.PREF_BOOL_FIRST_RUN, false));
		assertNull(nextStarted(terms));
		assertTrue(terms.isFinishing());
	}
}
