/*
 * Checks that an exception no thread catches, thrown after the main screen opens, is posted once
 * to a local CrashReportServer and still handed to the handler set before the screen opened. The
 * report's fields are checked by parsing them, and a second crash without the phone-state
 * permission must still produce a report with a valid user id.
 */
package com.calsarel.android.filteredcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import crashserver.CrashReportServer;

import java.sql.Timestamp;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An uncaught exception in the app reaches the crash-report server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	/** Throws on a worker thread of the running app and waits for its handlers to finish. */
	private static void crash() throws InterruptedException {
		// The thread has no handler of its own, so its exception goes to the default handler.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("compass lost", new ArithmeticException("root cause"));
		});
		worker.start();
		// Uncaught-exception handlers run on the dying thread, so join returns only after they
		// finish.
		worker.join();
	}

	@Test
	public void uncaughtExceptionIsPostedAsOneReport() throws Exception {
		// Restored in finally so later tests keep the handler they started with.
		Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
		AtomicReference<Throwable> passedOn = new AtomicReference<>();
		// Port 0 lets the server take any free port; the try block closes it afterwards.
		try (CrashReportServer server = new CrashReportServer(0)) {
			ServerClient.TEST_SERVER_ADDR = server.address();
			// the platform's handler, which ends the crashed app
			Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> passedOn.set(crash));
			// The handler is set before the screen opens; the last check of this part shows the
			// crash still reaches it.
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

			crash();

			Map<String, String> report = server.nextReport(20, TimeUnit.SECONDS);
			assertNotNull(report);
			assertTrue(report.get("crash").contains("IllegalStateException: compass lost"));
			assertTrue(report.get("crash").contains("ArithmeticException: root cause"));
			// Each parse throws on a malformed field, so these calls act as format checks.
			UUID.fromString(report.get("userID"));
			assertEquals("1.0", report.get("version"));
			Timestamp.valueOf(report.get("date"));
			assertEquals(main.getPackageName(), report.get("package"));
			assertEquals(Build.MODEL, report.get("phone"));
			assertEquals(Build.VERSION.RELEASE, report.get("android"));
			// A short wait that yields nothing proves the crash produced only one report.
			assertNull(server.nextReport(200, TimeUnit.MILLISECONDS));
			assertEquals("compass lost", passedOn.get().getMessage());

			// Without the right to read the phone's ids the report still goes out.
			shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE))
					.setReadPhoneStatePermission(false);
			crash();
			report = server.nextReport(20, TimeUnit.SECONDS);
			assertNotNull(report);
			UUID.fromString(report.get("userID"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(hostHandler);
		}
	}
}
