/*
 * Builds MainActivity and AboutActivity under Robolectric, with the LocalCrashReports rule around
 * each test. The tests check that the route button and each options-menu item start the expected
 * activity or finish the screen, and that About shows the about string. A reflective pass over
 * every nested R class also checks that each int field defined in the compiled resources resolves
 * back to its own package, type and name. That count must match the pinned total.
 */
package com.calsarel.android.filteredcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen and About, and the resource ids they all rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * As a JUnit rule, this sets the report address before MainActivity is built and restores the
	 * host's default exception handler after each test.
	 */
	@Rule
	public final LocalCrashReports crashReports = new LocalCrashReports();

	private static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void routeButtonOpensTheCompassAndTheMenuOpensSettingsAboutAndQuits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.findRoute).performClick();
		// nextStarted consumes each start, so every later check sees only the intent from the
		// click just before it.
		assertEquals(CompassActivity.class.getName(), nextStarted(main));

		// PopupMenu is used only to get a real Menu for onCreateOptionsMenu to fill. Its null
		// anchor is never shown.
		Menu menu = new PopupMenu(main, null).getMenu();
		main.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.settings).getTitle().toString());
		assertEquals("About", menu.findItem(R.id.about).getTitle().toString());
		assertEquals("Quit", menu.findItem(R.id.quit).getTitle().toString());

		// clickMenuItem returns true only when the activity handled the item. The following check
		// then finds the started activity.
		assertTrue(shadowOf(main).clickMenuItem(R.id.settings));
		assertEquals(SettingsActivity.class.getName(), nextStarted(main));
		assertTrue(shadowOf(main).clickMenuItem(R.id.about));
		assertEquals(AboutActivity.class.getName(), nextStarted(main));
		assertTrue(shadowOf(main).clickMenuItem(R.id.quit));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutShowsTheAboutText() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Takes the first child of the content frame, which is the view the activity set, and
		// casts it to TextView.
		TextView text = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.about), text.getText().toString());
	}

	/** aapt must give every resource the app defines the id that R.java names it by. */
	@Test
	public void compiledResourceIdsMatchR() throws Exception {
		// Counts only fields whose id resolves, which is the number the final assertion pins.
		int resolved = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// Skips non-int fields, the styleable and attr classes. Styleable int fields are
				// array indexes, not resource ids.
				if (field.getType() != int.class || type == R.styleable.class || type == R.attr.class)
					continue;
				int id = field.getInt(null);
				String name;
				try {
					// Ids that the compiled resources do not define throw NotFoundException and
					// are passed over instead of failing the test.
					name = app.getResources().getResourceName(id);
				} catch (android.content.res.Resources.NotFoundException notDefined) {
					continue;
				}
				// The expected form is "package:type/name". For example, R.id.about must resolve
				// to the app's package followed by ":id/about".
				assertEquals(app.getPackageName() + ":" + type.getSimpleName() + "/" + field.getName(), name);
				resolved++;
			}
		}
		// every pin in res/values/public.xml
		assertEquals(53, resolved);
	}
}
