/*
 * Turns an alarm broadcast that carries a favourite's id, type, title and date into a status-bar
 * notification, but only while the favourite is still at least a minute in the future. The body
 * text is one of two string resources, chosen by how many minutes remain, followed by the event
 * time as HH:mm. Tapping the notification opens the activity the application names as its
 * notification target, with the favourite's id and type attached. WishListManagerImpl schedules
 * these broadcasts with the action and extras read here.
 */
package com.obverel.juice.service.wishlist;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.obverel.juice.R;
import com.obverel.juice.app.JuiceApplication;
import com.obverel.juice.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The Local Alarm Receiver is responsible for creating local notifications when an AlarmManager alarm
 * goes off.
 */
public class LocalAlarmReceiver extends BroadcastReceiver {
    /**
     * Action that WishListManagerImpl puts on its alarm intents; broadcasts with any other action
     * are ignored.
     */
    public static final String INTENT_ACTION = "com.obverel.juice.intent.LOCALNOTIFICATION";
    private static final String TAG = LocalAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(TAG, "Local Alarm Receiver called");

        if (!INTENT_ACTION.equals(intent.getAction())) {
            return;
        }

        // The id, type and title are read without checks and passed on as given; a missing title
        // shows an empty title.
        String favouriteId = intent.getStringExtra("FAVOURITE_ID");
        String favouriteType = intent.getStringExtra("FAVOURITE_TYPE");
        String favouriteTitle = intent.getStringExtra("FAVOURITE_TITLE");
        // The sender must supply FAVOURITE_DATE, because it is dereferenced below without a null
        // check.
        Date favouriteDate = (Date) intent.getSerializableExtra("FAVOURITE_DATE");
        long today = Calendar.getInstance().getTime().getTime();
        // Integer division truncates toward zero: an event 90 seconds away gives 1, one 59 seconds
        // away gives 0, and one in the past gives zero or a negative value.
        long diffMins = (favouriteDate.getTime() - today) / 60000;

        // Events already started or less than a minute away produce no notification.
        if (diffMins > 0) {
            // Use the "tomorrow" text when the favourite is roughly 24 to 48 hours away
            String contentText;
            // Worked bounds: 1439 minutes away (23h59) gets the tomorrow text, which leaves one
            // minute of slack for truncation, and 2879 is the last value that does; 2880 or more,
            // or anything under 1439, gets the plain body.
            if (diffMins >= 24 * 60 - 1 && diffMins < 2 * 24 * 60) {
                contentText = context.getString(R.string.localNotificationBodyTomorrow) + " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(favouriteDate);
            } else {
                contentText = context.getString(R.string.localNotificationBody) + " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(favouriteDate);
            }

            Intent notificationIntent = getNotificationIntent(context);
            notificationIntent.putExtra("FAVOURITE_ID", favouriteId);
            notificationIntent.putExtra("FAVOURITE_TYPE", favouriteType);

            // Current time in seconds, cast to int; it serves as both the PendingIntent request
            // code and the notification id, so alarms handled in different seconds yield separate
            // notifications that do not replace each other.
            int messageId = (int) (today / 1000);

            // A distinct request code per notification keeps each content intent's extras apart,
            // because PendingIntents that match on intent and request code are shared by the
            // system.
            PendingIntent contentIntent = PendingIntent.getActivity(context, messageId, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            Notification n = new NotificationCompat.Builder(context, context.getString(R.string.alarm_channel_id))
                    .setSmallIcon(R.drawable.icon)
                    .setColor(ContextCompat.getColor(context, R.color.notification_icon_color))
                    .setTicker(contentText)
                    .setContentTitle(favouriteTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications are keyed by title plus id, so one posted again with the same title
            // and id in the same second would replace the earlier one.
            notificationManager.notify(favouriteTitle, messageId, n);
        }
    }

    /**
     * Overridable so a subclass can choose another tap target; by default it asks the
     * JuiceApplication, so the application context must be that class or the cast fails.
     */
    protected Intent getNotificationIntent(Context context) {
        JuiceApplication app = (JuiceApplication) context.getApplicationContext();
        Class<?> activityClass = app.getNotificationTargetActivity();

        return new Intent(context, activityClass);
    }
}
