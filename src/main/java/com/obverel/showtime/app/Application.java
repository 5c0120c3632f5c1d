/*
 * Application entry point that sets up third-party and dependency-injection state when the process
 * starts. onCreate first initializes the Twitter SDK with a logging HTTP client, then builds the
 * Dagger component, passing in a foreground notification made by generateNotification, and only
 * then calls the superclass and registers notification channels. That notification opens the
 * target activity when tapped and carries a stop action that reopens it with a boolean extra.
 * Channels are registered only on Android O and later.
 */
package com.obverel.showtime.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDex;

import com.obverel.juice.app.JuiceApplication;
import com.obverel.juice.manager.ManagerFactory;
import com.obverel.showtime.R;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The base application.
 * The entry point of the project.
 */
public class Application extends ManagerFactory implements JuiceApplication {

    //region Fields

    private ApplicationComponent mApplicationComponent;
    /**
     * Passed to ApplicationModule together with the notification built in generateNotification.
     */
    private static final int NOTIFICATION_ID = 456;
    /**
     * Request code for the tap PendingIntent; it must differ from the stop code because both
     * intents target the same activity and PendingIntent matching ignores extras.
     */
    private static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 100;
    private static final int FOREGROUND_SERVICE_NOTIFICATION_STOP_ID = 200;

    /**
     * Boolean extra, always set to true, that marks the intent fired by the notification's stop
     * button.
     */
    public static final String EXTRA_DISABLE_MONITORING = "it.teatroduse.app.monitoring.stop";
    //endregion Fields

    //region Methods

    /**
     * Builds the Dagger2 component used to connect the graph.
     */
    @Override
    public void onCreate() {

        //init twitter
        initTwitter();

        // Assigned before super.onCreate() so getComponent() is already non-null during the
        // superclass setup; generateNotification() runs here and only needs resources, which exist
        // after attachBaseContext.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this, NOTIFICATION_ID, generateNotification()))
                .build();

        super.onCreate();


        // On API levels below 26 this is a no-op.
        createNotificationChannels();
    }

    /**
     * Reads the consumer credentials from string resources, initializes Twitter, then registers a
     * custom API client built on the logging OkHttp client.
     */
    private void initTwitter() {

        String consumerKey = getString(R.string.twitter_consumer_key);
        String consumerSecret = getString(R.string.twitter_consumer_secret);

        // add user network logging
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines, not headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        //custom okhttp client
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        //init twitter
        TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);
        TwitterConfig config = new TwitterConfig.Builder(this)
                .twitterAuthConfig(authConfig)
                .build();
        Twitter.initialize(config);

        //add api client
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // With no logged-in user, the client is registered as the guest client instead of against
        // a session.
        if (session != null) {
            TwitterApiClient customApiClient = new TwitterApiClient(session, okHttpClient);
            TwitterCore.getInstance().addApiClient(session, customApiClient);
        } else {
            TwitterApiClient customApiClient = new TwitterApiClient(okHttpClient);
            TwitterCore.getInstance().addGuestApiClient(customApiClient);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public ApplicationComponent getComponent() {
        return mApplicationComponent;
    }

    @Override
    public Class<?> getNotificationTargetActivity() {
        // Both the tap action and the stop action in generateNotification launch this activity.
        return MainActivity.class;
    }

    /**
     * Override to define your own notification.
     */
    public Notification generateNotification() {

        //MainActivity Intent
        Intent actionIntent = new Intent(this, getNotificationTargetActivity());
        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TASK
        // removes the existing task so the activity starts fresh.
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CANCEL_CURRENT drops any earlier PendingIntent with this request code before creating
        // the new one.
        PendingIntent pendingActionIntent = PendingIntent.getActivity(this, FOREGROUND_SERVICE_NOTIFICATION_ID, actionIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);


        //Stop monitoring Intent
        Intent stopForegroundIntent = new Intent(this, getNotificationTargetActivity());
        stopForegroundIntent.putExtra(EXTRA_DISABLE_MONITORING, true);
        // Separate request code keeps this PendingIntent distinct from the tap one even though
        // only the extra differs.
        PendingIntent pendingStopForegroundIntent = PendingIntent.getActivity(this, FOREGROUND_SERVICE_NOTIFICATION_STOP_ID, stopForegroundIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);


        // The channel id must match one registered in createNotificationChannels, here the
        // foreground localization channel.
        return new NotificationCompat.Builder(this, getResources().getString(R.string.foreground_localization_channel_id))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setColor(getResources().getColor(R.color.app_notification_iconColor))
                .setContentText(getResources().getString(R.string.location_regionMonitoring_notification_message))
                .setContentIntent(pendingActionIntent)
                .setSmallIcon(R.drawable.icon)
                .addAction(0, getString(R.string.location_regionMonitoring_notification_stopButton), pendingStopForegroundIntent)
                .setColorized(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(getResources().getString(R.string.location_regionMonitoring_notification_message)))
                .build();
    }

    @SuppressLint("WrongConstant")
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // ids, titles and descriptions are parallel arrays read with the same index, so all
            // three must keep the same length and order; for example index 3 pairs the foreground
            // localization id, name and description.
            int[] ids = {
                    R.string.alarm_channel_id,
                    R.string.localization_channel_id,
                    R.string.push_channel_id,
                    R.string.foreground_localization_channel_id,
                    R.string.foreground_audioplayer_channel_id};

            int[] titles = {
                    R.string.alarm_channel_name,
                    R.string.localization_channel_name,
                    R.string.push_channel_name,
                    R.string.foreground_localization_channel_name,
                    R.string.foreground_audioplayer_channel_name
            };
            int[] descriptions = {
                    R.string.alarm_channel_description,
                    R.string.localization_channel_description,
                    R.string.push_channel_description,
                    R.string.foreground_localization_channel_description,
                    R.string.foreground_audioplayer_channel_description
            };

            for (int i = 0; i < ids.length; i++) {
                // Create the NotificationChannel
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Channels used for foreground notifications get low importance, no badge and no
                // sound; every other channel keeps default importance.
                boolean isForegroundChannel = ids[i] == R.string.foreground_localization_channel_id || ids[i] == R.string.foreground_audioplayer_channel_id;

                if (isForegroundChannel)
                    importance = NotificationManager.IMPORTANCE_LOW;

                NotificationChannel channel = new NotificationChannel(getString(ids[i]), getString(titles[i]), importance);

                if (isForegroundChannel) {
                    channel.setShowBadge(false);
                    channel.setSound(null, null);
                }

                channel.setDescription(getString(descriptions[i]));

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                // getSystemService can return null, in which case that channel is skipped.
                if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            }

        }
    }

    //endregion Methods
}
