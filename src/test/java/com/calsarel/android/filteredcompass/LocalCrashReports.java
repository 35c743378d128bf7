package com.calsarel.android.filteredcompass;

import org.junit.rules.ExternalResource;

/**
 * For tests that start MainActivity, which takes over uncaught exceptions: their reports go to
 * this machine, and the host gets its handler back afterwards.
 */
public class LocalCrashReports extends ExternalResource {

	private Thread.UncaughtExceptionHandler hostHandler;

	@Override
	protected void before() {
		hostHandler = Thread.getDefaultUncaughtExceptionHandler();
		ServerClient.TEST_SERVER_ADDR = "http://127.0.0.1:9/";
	}

	@Override
	protected void after() {
		Thread.setDefaultUncaughtExceptionHandler(hostHandler);
	}
}
