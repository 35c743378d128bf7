/*
 * Posts a parking notification when a PARKING_EVENT broadcast arrives and the parking_notification
 * flag in the PARKING_DATA preferences, true when absent, allows it. A DEPART_EVENT broadcast
 * cancels it. Both paths use the fixed PARK_NOTIFICATION_ID, so a new parking notice replaces the
 * old one and a departure removes it. Tapping the notice opens MainActivity. seconds2HoursMinutes
 * is a separate static formatter.
 */
package com.calsarel.android.filteredcompass;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class ParkingEventReceiver extends BroadcastReceiver {
    String FENRONOR_PARKING = "fenronor.pd.service.intent.PARKING_EVENT";
    String FENRONOR_DEPART = "fenronor.pd.service.intent.DEPART_EVENT";
    final int PARK_NOTIFICATION_ID = 7293;

    
    @Override
    
    public void onReceive(Context aContext, Intent anIntent) {
        if (FENRONOR_PARKING.equals(anIntent.getAction())) {
            // Any exception while building or posting is logged, so the depart check below
            // still runs.
            try {
            	
            	SharedPreferences sharedPref = aContext.getSharedPreferences("PARKING_DATA", Context.MODE_PRIVATE);
		    	boolean showNotification = sharedPref.getBoolean("parking_notification", true);
                if(showNotification == true){

                    Bundle bundle = anIntent.getExtras();
                    // A broadcast without extras posts nothing, although the extras themselves are
                    // never read.
                    if (bundle != null) {
                        NotificationManager mNotificationManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        int icon = R.drawable.icon;        // icon from resources
                        CharSequence tickerText = aContext.getResources().getString(R.string.park_event_title);
                        long when = System.currentTimeMillis();         // notification time
                        
                        Notification notification = new Notification(icon, tickerText, when);
                        // AUTO_CANCEL removes the notice once the user taps it.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        
                        Intent notificationIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                        // The explicit component decides the target, so the ATTACH_DATA action
                        // does not choose the activity. Request code 0 with an equal intent yields
                        // the same PendingIntent on each post.
                        notificationIntent.setClassName("com.calsarel.android.filteredcompass", "com.calsarel.android.filteredcompass.MainActivity");

                        PendingIntent contentIntent = PendingIntent.getActivity(aContext, 0, notificationIntent, 0);
                        CharSequence contentTitle = aContext.getResources().getString(R.string.park_event_title);  // expanded message title
                        
                        CharSequence contentText = aContext.getResources().getString(R.string.park_event);      // expanded message text

                        // hand the expanded message and the tap's intent to the notification
                        notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
                        notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
                        notification.contentIntent = contentIntent;

                        // pass notification to notification manager
                        mNotificationManager.notify(PARK_NOTIFICATION_ID, notification);
                    }
                }
            } catch (Exception e) {
                Log.e("ParkingEventReceiver", "Parking notification not posted", e);
            }
        }
        
        // Checked apart from the parking branch; an intent has one action, so at most one branch
        // runs.
        if (FENRONOR_DEPART.equals(anIntent.getAction())) {
            NotificationManager mNotificationManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(PARK_NOTIFICATION_ID);
        }
    }

    /**
     * Formats as HH:MM with leftover seconds dropped. 3725 gives 1 hour and 2 minutes, which is
     * "01:02". Hours of 100 or more print in full, so 360000 gives "100:00".
     */
    public static String seconds2HoursMinutes(long seconds) {
        int parkHours = (int) (seconds / 3600);
        int parkMinutes = (int) ((seconds - parkHours * 3600) / 60);
        String hoursMinutes;
        if (parkHours < 10)
            hoursMinutes = "0" + Integer.toString(parkHours);
        else
            hoursMinutes = Integer.toString(parkHours);
        if (parkMinutes < 10)
            hoursMinutes = hoursMinutes + ":" + "0" + Integer.toString(parkMinutes);
        else
            hoursMinutes = hoursMinutes + ":" + Integer.toString(parkMinutes);
        return hoursMinutes;
    }


}
