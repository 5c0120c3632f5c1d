/*
 * Boots the application declared in the manifest and checks what its start-up provides: the
 * Twitter guest client, the app itself as ManagerFactory singleton, its component, content from
 * the store, the region-monitoring notification, the notification channels, and MainActivity
 * registering a UserPresenter. One test runs these checks in order on the single application
 * instance.
 */
package com.obverel.showtime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.robolectric.RuntimeEnvironment;

import com.obverel.juice.manager.ManagerFactory;
import com.obverel.showtime.R;
import com.obverel.showtime.vipercomponent.user.UserPresenter;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsTheAppAsTheManifestSays() {
        // The cast holds because Robolectric builds the Application class that the manifest names,
        // which is this package's class.
        Application app = (Application) RuntimeEnvironment.getApplication();

        assertNotNull(TwitterCore.getInstance().getGuestApiClient());
        // The factory singleton is the application object itself, so managers fetched through
        // either are the same objects.
        assertSame(app, ManagerFactory.getInstance());
        assertNotNull(app.getComponent());
        assertEquals("Teatro Duse", app.getContentStore().loadApplication().getName());

        // The notification's only checked action, at index 0, is the stop button.
        Notification notification = app.generateNotification();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.location_regionMonitoring_notification_message),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.location_regionMonitoring_notification_stopButton),
                notification.actions[0].title.toString());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<NotificationChannel> channels = manager.getNotificationChannels();
        // Five channels are registered at start; only the alarm and foreground audio player
        // channels are inspected further.
        assertEquals(5, channels.size());
        NotificationChannel alarm = manager.getNotificationChannel(app.getString(R.string.alarm_channel_id));
        assertEquals(app.getString(R.string.alarm_channel_name), alarm.getName().toString());
        assertEquals(app.getString(R.string.alarm_channel_description), alarm.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, alarm.getImportance());
        NotificationChannel foreground = manager.getNotificationChannel(
                app.getString(R.string.foreground_audioplayer_channel_id));
        // The audio player channel is quiet: low importance, no badge and no sound.
        assertEquals(NotificationManager.IMPORTANCE_LOW, foreground.getImportance());
        assertFalse(foreground.canShowBadge());
        assertNull(foreground.getSound());

        // setup takes the activity through create, start and resume, after which the presenter is
        // looked up by its TAG.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getPresenter(UserPresenter.TAG) instanceof UserPresenter);
    }
}
