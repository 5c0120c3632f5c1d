/*
 * Exercises the wish list manager against Robolectric's alarm and notification shadows. It covers
 * toggling items and reruns from the content store, the observer events and reminder alarms that
 * follow, update and clear, and the broadcast receiver that turns a fired alarm into a
 * notification. The fields take the manager and store from the ManagerFactory singleton. The
 * helpers read the first scheduled alarm's saved intent and replay broadcasts, so each use of
 * intent() refers to whichever alarm is first in the shadow's list at that moment.
 */
package com.obverel.juice.service.wishlist;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;

import com.obverel.juice.manager.ManagerFactory;
import com.obverel.juice.model.Item;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.descriptor.LoadItemDescriptor;
import com.obverel.showtime.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WishListManagerImplTest {

    private final ContentStore cs = ManagerFactory.getInstance().getContentStore();
    private final WishListManager m = ManagerFactory.getInstance().getWishListManager();
    private final AlarmManager am = getApplication().getSystemService(AlarmManager.class);
    private final NotificationManager nm = getApplication().getSystemService(NotificationManager.class);

    private Item item(String id) throws Exception {
        return cs.loadItem(id, LoadItemDescriptor.ALL_FIELDS);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(am).getScheduledAlarms();
    }

    private Intent intent() {
        // Reads the intent saved in the first scheduled alarm's PendingIntent; with no alarm
        // scheduled, get(0) throws.
        return shadowOf(alarms().get(0).operation).getSavedIntent();
    }

    private Notification fire(Intent alarm) {
        // Cancelling first makes get(0) the notification posted by this broadcast rather than one
        // left by an earlier call.
        nm.cancelAll();
        getApplication().sendBroadcast(alarm);
        // The receiver runs only once the main looper is idled; if it posts nothing the helper
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private void assertText(String body, long minutesAhead) {
        // The extra 30 seconds puts the date between minutesAhead and minutesAhead + 1 minutes
        // from now, so the moments before the receiver reads the clock stay inside that minute.
        // The expected text ends with the date's hours and minutes in local time.
        Date date = new Date(System.currentTimeMillis() + minutesAhead * 60000 + 30000);
        Intent alarm = new Intent(LocalAlarmReceiver.INTENT_ACTION).putExtra("FAVOURITE_DATE", date);
        assertEquals(body + new SimpleDateFormat(" HH:mm").format(date), fire(alarm).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void togglesWithReminders() throws Exception {
        List<WishListEntry> told = new ArrayList<>();
        // The observer gets the WishListEntry as its argument; told collects one entry per toggle,
        // so index 2 below belongs to the third toggle.
        m.registerFavouriteObserver((o, arg) -> told.add((WishListEntry) arg));
        Item item = item("101");

        assertTrue(m.toggle(item));
        assertTrue(m.toggle(cs.loadRerun("201")));
        assertTrue(m.isSelected(item));
        assertEquals(2, m.getWishListItems().size());
        assertEquals("101", told.get(0).getFavouriteId());
        assertTrue(told.get(0).isSelected());
        assertEquals(item.getDate(), intent().getSerializableExtra("FAVOURITE_DATE"));
        // The reminder fires 30 minutes before the item's date, that is 30 * 60000 ms subtracted
        // from its time.
        assertEquals(item.getDate().getTime() - 30 * 60000, alarms().get(0).triggerAtTime);

        // toggle returns the new selection state, so false means 101 was removed; its alarm goes
        // and 201's stays.
        assertFalse(m.toggle(item));
        assertFalse(told.get(2).isSelected());
        assertEquals(1, alarms().size());
        assertEquals("201", intent().getStringExtra("FAVOURITE_ID"));
    }

    @Test
    public void updateDropsGoneEntries() throws Exception {
        m.toggle(item("101"));
        // Cancelling 101's alarm by hand lets the test see that update schedules it again.
        am.cancel(alarms().get(0).operation);
        // An entry whose id the content store is not expected to hold, given a fixed date so a
        // reminder can be computed for it.
        Item gone = new Item();
        gone.setFavouriteId("999");
        gone.setDate(new Date(2000000000000L));
        m.toggle(gone);

        // update is expected to drop the entry that no longer loads and restore 101's reminder,
        // leaving exactly one alarm.
        m.update();

        assertFalse(m.isSelected(gone));
        assertEquals(1, alarms().size());
        assertEquals("101", intent().getStringExtra("FAVOURITE_ID"));
    }

    @Test
    public void datesByExtra1AndClears() throws Exception {
        m.toggle(item("102"));
        m.toggle(cs.loadRerun("201"));
        // GregorianCalendar months count from zero, so 2 is March; the trigger time for 102 is
        // compared in local time.
        assertEquals(new GregorianCalendar(2031, 2, 1, 20, 30).getTimeInMillis(), alarms().get(0).triggerAtTime);

        // clear empties the list and cancels every alarm; toggling 201 afterwards schedules again
        // from nothing.
        m.clear();

        assertTrue(m.getWishListItems().isEmpty());
        assertTrue(alarms().isEmpty());
        m.toggle(cs.loadRerun("201"));
        assertEquals("201", intent().getStringExtra("FAVOURITE_ID"));
    }

    @Test
    public void receiverPostsTheReminder() throws Exception {
        m.toggle(item("101"));
        // Replays the scheduled alarm's own intent, so the title and tap target come from what
        // toggle stored in it.
        Notification n = fire(intent());

        assertEquals("La locandiera", n.extras.getString(Notification.EXTRA_TITLE));
        // The content intent opens MainActivity and carries the favourite's id and type.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("FAVOURITE_ID"));
        assertEquals("Item", tap.getStringExtra("FAVOURITE_TYPE"));
    }

    @Test
    public void receiverTextByMinutesAhead() {
        // 1438 and 2880 minutes give the plain wording while 1439 and 2879 give the "tomorrow"
        // wording, each pair one minute apart at the edges of that form.
        assertText("Your favourite starts at", 1438);
        assertText("Your favourite starts tomorrow at", 1439);
        assertText("Your favourite starts tomorrow at", 2879);
        assertText("Your favourite starts at", 2880);
        // A date equal to now posts nothing, and neither does an intent aimed at the receiver with
        // a different action.
        assertNull(fire(new Intent(LocalAlarmReceiver.INTENT_ACTION).putExtra("FAVOURITE_DATE", new Date())));
        Intent other = new Intent(getApplication(), LocalAlarmReceiver.class).setAction("other");
        assertNull(fire(other.putExtra("FAVOURITE_DATE", new Date(2000000000000L))));
    }
}
