/*
 * Sends season alarm broadcasts to SeasonAlarmReceiver and checks what it does for its own action.
 * It posts a notification whose text depends on SEASON_FREE_SHOW, logs an analytics event and
 * broadcasts a foreground command asking for a season update. Another action does none of these.
 * send fixes the default locale to US so day and month names are English, and restore puts the
 * previous locale back after each test.
 */
package com.obverel.showtime.service.season;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SeasonAlarmReceiverTest {

    private static final String ALARM = "com.obverel.juice.intent.SEASONLOCALNOTIFICATION";
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    /**
     * Adds the free-show flag, title and date, idles the main looper so the receiver runs, and
     * returns every notification posted so far in the test, not only the newest.
     */
    private List<Notification> send(Intent intent, boolean free) {
        Locale.setDefault(Locale.US);
        getApplication().sendBroadcast(intent.putExtra("SEASON_FREE_SHOW", free)
                .putExtra("SEASON_TITLE", "Duse").putExtra("SEASON_DATE", new GregorianCalendar(2031, 2, 3).getTime()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void postsTracksAndAsksForUpdate() {
        Notification n = send(new Intent(ALARM), true).get(0);

        assertEquals("Teatro Duse", n.extras.getString(Notification.EXTRA_TITLE));
        // A free show asks the user to choose; a fixed one, in the next test, states the show day.
        assertEquals("Duse: choose your show for Monday 3 March", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Event tracked: SEASON_ALERT_RECEIVED", ShadowLog.getLogsForTag("AnalyticsManagerImpl").get(0).msg);
        // Index 0 is the test's own alarm broadcast; index 1 is the one the receiver sent.
        Intent update = shadowOf(getApplication()).getBroadcastIntents().get(1);
        assertEquals("it.teatroduse.app.FOREGROUND_ACTION", update.getAction());
        assertEquals(SeasonAlarmReceiver.UPDATE_SEASON, update.getStringExtra("it.teatroduse.app.FOREGROUND_COMMAND"));
    }

    @Test
    public void fixedShowAndOtherActions() {
        Notification n = send(new Intent(ALARM), false).get(0);
        assertEquals("Duse: your show is on Monday 3 March", n.extras.getString(Notification.EXTRA_TEXT));

        // Still one notification, one logged event and three broadcasts (alarm, update, other):
        // the other action posts, tracks and sends nothing.
        assertEquals(1, send(new Intent(getApplication(), SeasonAlarmReceiver.class).setAction("other"), true).size());
        assertEquals(1, ShadowLog.getLogsForTag("AnalyticsManagerImpl").size());
        assertEquals(3, shadowOf(getApplication()).getBroadcastIntents().size());
    }
}
