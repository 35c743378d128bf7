package com.calsarel.android.filteredcompass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import crashserver.CrashReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host, Robolectric, the way the launcher does (the manifest's MAIN/LAUNCHER
 * intent), and prints what the first screen shows. Not part of the test suite; run it with
 * mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// Crash reports go to the local stand-in server, never to the address the code names.
		try (CrashReportServer reports = new CrashReportServer(0)) {
			ServerClient.TEST_SERVER_ADDR = reports.address();

			Application app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> first =
					Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(first, launcher).setup().get();

			System.out.println("Started " + screen.getClass().getSimpleName());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("[" + shadowOf(dialog).getTitle() + "]");
				System.out.println(shadowOf(dialog).getMessage());
				System.out.println("[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
						+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			}
		}
	}
}
