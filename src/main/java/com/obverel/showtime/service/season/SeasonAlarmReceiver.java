/*
 * Turns a season alarm broadcast into a user notification that opens the app's notification target
 * activity, then records an analytics event and asks the foreground side of the app to refresh
 * season data. The intent extras supply the show title, an optional date and whether the show is
 * choosable, and that flag picks the message text from string resources by name. Dependencies are
 * injected from the Application component only once the expected action arrives.
 */
package com.obverel.showtime.service.season;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.obverel.juice.service.analytics.AnalyticsManager;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.store.ContentStore;
import com.obverel.showtime.R;
import com.obverel.showtime.app.Application;
import com.obverel.showtime.common.util.Analytics;
import com.obverel.showtime.common.util.Dates;
import com.obverel.showtime.common.util.Notifications;
import com.obverel.showtime.service.resource.ResourceManager;
import com.obverel.showtime.service.theme.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.inject.Inject;

public class SeasonAlarmReceiver extends com.obverel.juice.service.season.SeasonAlarmReceiver {
    /**
     * Command value placed in the foreground broadcast sent after each posted alert.
     */
    public static final String UPDATE_SEASON = "com.obverel.showtime.UPDATE_SEASON";

    @Inject
    MetaData mMetaData;
    @Inject
    ContentStore mContentStore;
    @Inject
    ResourceManager mResourceManager;
    @Inject
    ThemeManager mThemeManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.obverel.juice.intent.SEASONLOCALNOTIFICATION".equals(action)) {
            final Application app = (Application) context.getApplicationContext();
            // Injection happens only inside this branch, so the injected fields stay unset for any
            // other action and must not be used outside it.
            app.getComponent().inject(this);

            final Class<?> targetActivity = app.getNotificationTargetActivity();

            final Calendar calendar = Calendar.getInstance();
            final Date now = calendar.getTime();
            // Seconds since the epoch, cast to int, serve as the builder's request code; for
            // example 1,700,000,000,000 ms gives 1,700,000,000, which still fits in an int.
            final int requestCode = (int) (now.getTime() / 1000);
            final int iconColor = mThemeManager.getColor("app_notification_iconColor", Color.TRANSPARENT);

            final boolean freeShow = intent.getBooleanExtra("SEASON_FREE_SHOW", false);
            final String title = intent.getStringExtra("SEASON_TITLE");
            final Date date = (Date) intent.getSerializableExtra("SEASON_DATE");
            final String dateString;
            // A missing date leaves its part of the message empty rather than failing; otherwise
            // the date shows as the full weekday name, the day number and the full month name.
            if (date == null) {
                dateString = "";
            } else {
                SimpleDateFormat format = Dates.createSimpleDateFormat("EEEE d MMMM");
                dateString = format.format(date);
            }

            final String message;
            if (freeShow) {
                message = mResourceManager.getString("season_notification_message_choosableShow", title, dateString);
            } else {
                message = mResourceManager.getString("season_notification_message_fixedShow", title, dateString);
            }
            // The message hash becomes the notification tag and the random intentId its id, so
            // repeats of the same text usually post as separate notifications rather than
            // replacing each other.
            final int messageId = message.hashCode();
            final String applicationName = mContentStore.loadApplication().getName();
            NotificationCompat.Builder builder = Notifications.createDefaultNotificationBuilder(
                    context, applicationName, iconColor, requestCode, null, message, R.string.alarm_channel_id);
            // A random request code keeps each alert's PendingIntent distinct, so one alert's tap
            // target is not matched to an earlier one.
            int intentId = new Random(System.nanoTime()).nextInt();
            final Intent activityIntent = new Intent(context, targetActivity);
            activityIntent.putExtra("showSeason", true);

            final PendingIntent contentIntent = PendingIntent.getActivity(context, intentId, activityIntent, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Analytics and the refresh broadcast happen only after a notification has actually
            // been posted.
            if (notificationManager != null) {
                notificationManager.notify(String.valueOf(messageId), intentId, builder.build());

                mAnalyticsManager.trackEvent(Analytics.Event.SEASON_ALERT_RECEIVED);
                sendUpdateSeasonBroadcast(context);
            }
        }
    }

    private void sendUpdateSeasonBroadcast(Context context) {
        final Intent intent = new Intent("it.teatroduse.app.FOREGROUND_ACTION");
        intent.putExtra("it.teatroduse.app.FOREGROUND_COMMAND", UPDATE_SEASON);
        context.sendBroadcast(intent);
    }

}
