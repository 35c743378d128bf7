package fenronor.pd.service;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userstate.ActivityStateModel;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Parking detection. GPS fixes tell driving from walking by their speed; the last fix in a
 * vehicle before the user walks is where the car is parked. The start command's action says what
 * to do: start detection, stop it, or answer with the kept parking position.
 */
public class MobilityService extends Service implements LocationListener {

  public static final String ACTION_START = "fenronor.pd.service.MobilityService";
  public static final String ACTION_STOP = "fenronor.pd.service.StopMobilityService";
  public static final String ACTION_GET_PARKING_UPDATE = "fenronor.pd.service.GET_PARKING_UPDATE";

  public static final String PARKING_UPDATE = "fenronor.pd.service.intent.PARKING_UPDATE";
  public static final String PARKING_EVENT = "fenronor.pd.service.intent.PARKING_EVENT";
  public static final String DEPART_EVENT = "fenronor.pd.service.intent.DEPART_EVENT";

  // Latitude and longitude never reach -1000, so it marks a missing parking position.
  public static final double NO_POSITION = -1000;

  // Speeds in m/s: above the first the user drives, between the other two the user walks.
  static final float VEHICLE_MIN_SPEED = 7f;
  static final float FOOT_MIN_SPEED = 0.5f;
  static final float FOOT_MAX_SPEED = 2.5f;

  // One fix every 5 s is enough to see the user leave the car.
  static final long FIX_INTERVAL = 5000;

  // The parking position outlives the service, so Find my car still answers after a restart.
  private static final String PREFS = "FENRONOR_DATA";
  private static final String PARK_LAT = "ParkLat";
  private static final String PARK_LONG = "ParkLong";
  private static final String PARK_TIME = "ParkTime";

  private LocationManager locationManager;
  private boolean detecting;
  private ActivityStateModel userActivity;
  private Location lastVehicleFix;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart brings no intent: detection goes on.
    String action = intent != null ? intent.getAction() : ACTION_START;

    if (ACTION_STOP.equals(action)) {
      stopDetection();
      stopSelf();
      return START_NOT_STICKY;
    }

    if (ACTION_GET_PARKING_UPDATE.equals(action)) {
      sendParkingUpdate();
      if (!detecting) {
        stopSelf(startId);
      }
    } else {
      startDetection();
    }
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    stopDetection();
    super.onDestroy();
  }

  private void startDetection() {
    if (detecting) return;

    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, FIX_INTERVAL, 0, this);
    detecting = true;
  }

  private void stopDetection() {
    if (!detecting) return;

    locationManager.removeUpdates(this);
    detecting = false;
  }

  @Override
  public void onLocationChanged(Location fix) {
    UserStateActivityType type;
    if (fix.getSpeed() > VEHICLE_MIN_SPEED) {
      type = UserStateActivityType.InVehicle;
      lastVehicleFix = fix;
    } else if (fix.getSpeed() >= FOOT_MIN_SPEED && fix.getSpeed() <= FOOT_MAX_SPEED) {
      type = UserStateActivityType.OnFoot;
    } else {
      return;
    }

    ActivityStateModel activity = new ActivityStateModel(fix.getTime(), 1f, type);
    if (!activity.equals(userActivity)) {
      if (type == UserStateActivityType.OnFoot && userActivity != null) {
        park(lastVehicleFix);
      } else if (type == UserStateActivityType.InVehicle && prefs().contains(PARK_TIME)) {
        depart();
      }
    }
    userActivity = activity;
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

  private void park(Location car) {
    prefs().edit()
        .putLong(PARK_LAT, Double.doubleToLongBits(car.getLatitude()))
        .putLong(PARK_LONG, Double.doubleToLongBits(car.getLongitude()))
        .putLong(PARK_TIME, car.getTime())
        .commit();

    broadcast(new Intent(PARKING_EVENT)
        .putExtra("Lat", car.getLatitude())
        .putExtra("Long", car.getLongitude()));
  }

  private void depart() {
    prefs().edit().remove(PARK_LAT).remove(PARK_LONG).remove(PARK_TIME).commit();

    broadcast(new Intent(DEPART_EVENT));
  }

  private void sendParkingUpdate() {
    SharedPreferences prefs = prefs();
    Intent update = new Intent(PARKING_UPDATE);
    if (prefs.contains(PARK_TIME)) {
      update.putExtra("Lat", Double.longBitsToDouble(prefs.getLong(PARK_LAT, 0)))
          .putExtra("Long", Double.longBitsToDouble(prefs.getLong(PARK_LONG, 0)))
          .putExtra("Duration", (System.currentTimeMillis() - prefs.getLong(PARK_TIME, 0)) / 1000);
    } else {
      update.putExtra("Lat", NO_POSITION)
          .putExtra("Long", NO_POSITION)
          .putExtra("Duration", 0L);
    }
    broadcast(update);
  }

  private SharedPreferences prefs() {
    return getSharedPreferences(PREFS, MODE_PRIVATE);
  }

  // Naming the package keeps each broadcast inside the app and lets it reach the manifest receiver.
  private void broadcast(Intent intent) {
    sendBroadcast(intent.setPackage(getPackageName()));
  }
}
