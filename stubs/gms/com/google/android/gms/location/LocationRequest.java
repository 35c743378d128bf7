/*
 * Stand-in for Google Play services' LocationRequest, which is not served here: the builder
 * calls MainActivity makes. Only the interval reaches the platform's LocationManager.
 */
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	private long interval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	// LocationManager takes no fastest interval or priority: the platform decides both.
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}

	long getInterval() {
		return interval;
	}
}
