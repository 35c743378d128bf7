/*
 * Stand-in for Google Play services' LocationClient, which is not served here. It hands on to the
 * platform's LocationManager: connecting succeeds at once, updates come from every enabled
 * provider, and the last location is the newest last-known fix of the manager's providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {

	private final LocationManager manager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;
	private android.location.LocationListener updates;

	public LocationClient(Context context,
			GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		callbacks.onConnected(null);
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		if (updates != null) {
			manager.removeUpdates(updates);
			updates = null;
		}
		connected = false;
	}

	public Location getLastLocation() {
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null && (newest == null || fix.getTime() > newest.getTime()))
				newest = fix;
		}
		return newest;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		if (updates != null)
			manager.removeUpdates(updates);
		updates = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			// Before API 30 a LocationListener has to implement these too.
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		for (String provider : manager.getProviders(true))
			manager.requestLocationUpdates(provider, request.getInterval(), 0, updates);
	}
}
