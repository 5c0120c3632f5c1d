package com.obverel.showtime.common.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.obverel.showtime.R;

public final class Notifications {

  private Notifications() {
  }

  /**
   * A notification with the app icon, the given colour, title and text, on the channel whose id is
   * the given string resource. A given intent opens an activity when the notification is tapped.
   */
  public static NotificationCompat.Builder createDefaultNotificationBuilder(Context context,
      String title, int iconColor, int requestCode, Intent activityIntent, String message,
      int channelIdRes) {
    final NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, context.getString(channelIdRes))
            .setSmallIcon(R.drawable.icon)
            .setColor(iconColor)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true);
    if (activityIntent != null) {
      builder.setContentIntent(PendingIntent.getActivity(context, requestCode, activityIntent,
          PendingIntent.FLAG_IMMUTABLE));
    }
    return builder;
  }
}
