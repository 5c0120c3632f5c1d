package com.obverel.juice.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

/**
 * Sets an alarm as exactly as the SDK level and the app's permissions allow.
 */
public final class AlarmManagerCompat {

    private AlarmManagerCompat() {
    }

    public static void set(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        // From Android 12 exact alarms need the user's permission; without it the alarm is inexact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else {
            alarmManager.setExact(type, triggerAtMillis, operation);
        }
    }
}
