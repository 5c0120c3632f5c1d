/*
 * Keeps the user's favourited items and reruns in a WishListStore and keeps one AlarmManager alarm
 * per entry in step with it, so that LocalAlarmReceiver shows a notification a configured number
 * of minutes before each event. The int the store returns from save, load and delete is used as
 * the PendingIntent request code, which is how cancelAlarm finds the alarm setAlarm created.
 * toggle flips membership and tells registered observers. update resolves every stored key against
 * the ContentStore, deletes entries whose content is gone and re-arms the rest. getWishListItems
 * resolves keys to objects, and clear toggles each resolvable one off.
 */
package com.obverel.juice.service.wishlist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obverel.juice.model.Item;
import com.obverel.juice.model.Rerun;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.StoreLoadingException;
import com.obverel.juice.store.WishListId;
import com.obverel.juice.store.WishListStore;
import com.obverel.juice.store.descriptor.LoadItemDescriptor;
import com.obverel.juice.util.AlarmManagerCompat;
import com.obverel.juice.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * The WishListManagerImpl allows the application to track, monitor and manage an users wish list,
 * including resolving wishlist entries to application objects.
 */
public class WishListManagerImpl implements WishListManager {

    private static final String TAG = WishListManagerImpl.class.getSimpleName();
    /**
     * Two-digit day, month and year, a literal T, then hour and minute; text that does not fit
     * this pattern is logged and skipped when the extra dates are parsed.
     */
    private static final String EXTRA_DATE_PATTERN = "ddMMyy'T'HHmm";
    /**
     * Splits on runs of whitespace or semicolons, so "a; b" yields the two tokens a and b.
     */
    private static final String EXTRA_DATE_SEPARATOR = "[\\s;]+";

    private final Context context;
    private final WishListStore wishListStore;
    private final ContentStore contentStore;
    private final MetaData metaData;
    /**
     * Private per manager, so only observers registered on this instance hear its toggles.
     */
    private final WishListObservable wishListObservable;

    public WishListManagerImpl(Context context, WishListStore wishListStore, ContentStore contentStore,
                               MetaData metaData) {
        this.context = context;
        this.wishListStore = wishListStore;
        this.contentStore = contentStore;
        this.metaData = metaData;
        this.wishListObservable = new WishListObservable();
    }

    @Override
    public void update() {
        try {
            for (WishListId wishListId : wishListStore.getKeys()) {
                // The stored value is read first because cancelAlarm needs the same request code
                // after the entry has been deleted.
                int value = wishListStore.load(wishListId);
                if (wishListId.hasType(WishListEntryType.ITEM)) {
                    Item item = contentStore.loadItem(wishListId.getFavouriteId(), LoadItemDescriptor.ALL_FIELDS);
                    if (item == null) {
                        wishListStore.delete(wishListId);
                        cancelAlarm(wishListId, value);
                    } else {
                        setAlarm(wishListId, item, value);
                    }
                } else if (wishListId.hasType(WishListEntryType.RERUN)) {
                    Rerun rerun = contentStore.loadRerun(wishListId.getFavouriteId());
                    if (rerun == null) {
                        wishListStore.delete(wishListId);
                        cancelAlarm(wishListId, value);
                    } else {
                        setAlarm(wishListId, rerun, value);
                    }
                } else {
                    // Entries of unknown type are only logged; they stay in the store and keep
                    // whatever alarm they have.
                    Log.w(TAG, "Unknown wish list entry type: %s", wishListId.getType());
                }
            }
        } catch (StoreLoadingException storeException) {
            Log.e(TAG, "Error occurred while updating wish list", storeException);
        }
    }

    @Override
    public boolean toggle(Item item) {
        if (item == null) {
            Log.w(TAG, "Trying to toggle a null item!");
            return false;
        }

        String favouriteId = item.getFavouriteId();
        WishListId wishListId = new WishListId(Item.class, favouriteId);
        WishListEntry wle;
        if (wishListStore.contains(wishListId)) {
            // delete returns the value saved for this key, so the cancelled PendingIntent has the
            // same request code as the one the alarm was set with.
            cancelAlarm(wishListId, wishListStore.delete(wishListId));
            wle = new WishListEntry(favouriteId, false);
        } else {
            // The entry is saved even when setAlarm schedules nothing, for example when the item
            // has no usable date.
            setAlarm(wishListId, item, wishListStore.save(wishListId));
            wle = new WishListEntry(favouriteId, true);
        }

        // Observers hear about additions and removals alike, with the new state in the entry.
        wishListObservable.notifyFavouriteSwitch(wle);

        return wishListStore.contains(wishListId);
    }

    @Override
    public boolean toggle(Rerun rerun) {
        if (rerun == null) {
            Log.w(TAG, "Trying to toggle a null rerun!");
            return false;
        }

        String favouriteId = rerun.getFavouriteId();
        WishListId wishListId = new WishListId(Rerun.class, favouriteId);
        WishListEntry wle;
        if (wishListStore.contains(wishListId)) {
            cancelAlarm(wishListId, wishListStore.delete(wishListId));
            wle = new WishListEntry(favouriteId, false);
        } else {
            setAlarm(wishListId, rerun, wishListStore.save(wishListId));
            wle = new WishListEntry(favouriteId, true);
        }

        wishListObservable.notifyFavouriteSwitch(wle);

        return wishListStore.contains(wishListId);
    }

    /**
     * Rebuilds the intent with the same component, action and request code as setAlarm;
     * PendingIntent matching ignores extras, so those three decide which alarm is cancelled.
     */
    private void cancelAlarm(WishListId wishListId, int value) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = getAlarmIntent();
        alarmIntent.setAction(LocalAlarmReceiver.INTENT_ACTION);
        alarmIntent.putExtra("FAVOURITE_ID", wishListId.getFavouriteId());
        alarmIntent.putExtra("FAVOURITE_TYPE", wishListId.getType());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, value,
                alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        alarmManager.cancel(pendingIntent);
        // Cancelled too, so that a later entry given this request code gets an intent of its own.
        pendingIntent.cancel();
    }

    private void setAlarm(WishListId wishListId, Item item, int value) {
        // Items with neither a date nor a parseable extra date get no alarm.
        Date date = getDate(item);
        if (date == null) {
            return;
        }

        setAlarm(wishListId, item.getTranslatedTitle(), date, value);
    }

    private void setAlarm(WishListId wishListId, Rerun rerun, int value) {
        // The rerun's own date is used directly, and its item must be present to supply the title.
        setAlarm(wishListId, rerun.getItem().getTranslatedTitle(), rerun.getDate(), value);
    }

    private void setAlarm(WishListId wishListId, String favouriteTitle, Date favouriteDate, int value) {
        // Lead time read from metadata; it is subtracted from the event time below.
        int minsBeforeEvent =
                metaData.getValue("com.obverel.juice.localNotificationInAdvanceMins", Integer.class);

        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTime(favouriteDate);
        // Example: an event at 20:00 with a 30-minute lead gives an alarm at 19:30.
        alarmTime.add(Calendar.MINUTE, -minsBeforeEvent);

        // Only alarm times still in the future are scheduled; an event already inside the lead
        // window gets no alarm, although its entry stays saved.
        if (alarmTime.after(Calendar.getInstance())) {
            Intent alarmIntent = getAlarmIntent();
            alarmIntent.setAction(LocalAlarmReceiver.INTENT_ACTION);
            alarmIntent.putExtra("FAVOURITE_ID", wishListId.getFavouriteId());
            alarmIntent.putExtra("FAVOURITE_TYPE", wishListId.getType());
            alarmIntent.putExtra("FAVOURITE_TITLE", favouriteTitle);
            // Date is Serializable, so the receiver reads it back with getSerializableExtra.
            alarmIntent.putExtra("FAVOURITE_DATE", favouriteDate);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, value,
                    alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP fires at wall-clock time and wakes the device.
            AlarmManagerCompat.set(alarmManager, AlarmManager.RTC_WAKEUP, alarmTime.getTime().getTime(),
                    pendingIntent);
        }
    }

    /**
     * Prefers the item's own date and otherwise falls back to the earliest date parsed from
     * extra1; it returns null when neither is available.
     */
    private Date getDate(Item item) {
        Date date = item.getDate();
        if (date == null) {
            List<Date> dates = parseExtraDates(item.getExtra1());
            if (!dates.isEmpty()) {
                date = dates.get(0);
            }
        }
        return date;
    }

    private List<Date> parseExtraDates(String dateString) {
        // Null or empty text gives an empty list, so getDate keeps its null date.
        if (TextUtils.isEmpty(dateString)) {
            return new ArrayList<>();
        }

        DateFormat dateFormat = new SimpleDateFormat(EXTRA_DATE_PATTERN, Locale.getDefault());
        String[] dateStrings = dateString.split(EXTRA_DATE_SEPARATOR);
        List<Date> dates = new ArrayList<>();
        for (String current : dateStrings) {
            try {
                dates.add(dateFormat.parse(current));
            } catch (ParseException parseException) {
                // A bad token is skipped, so the remaining dates can still supply the alarm time.
                Log.e(TAG, parseException, "Error parsing extra date: %s", current);
            }
        }
        // Sorted ascending, so getDate's first element is the earliest parsed date.
        Collections.sort(dates);
        return dates;
    }

    /**
     * Overridable factory used by both setAlarm and cancelAlarm, so the intents they build always
     * target the same receiver component.
     */
    protected Intent getAlarmIntent() {
        return new AlarmIntent(context, LocalAlarmReceiver.class);
    }

    @Override
    public boolean isSelected(Item item) {
        if (item == null) {
            Log.w(TAG, "Trying to check selection of a null item!");
            return false;
        }

        return wishListStore.contains(new WishListId(Item.class, item.getFavouriteId()));
    }

    @Override
    public boolean isSelected(Rerun rerun) {
        if (rerun == null) {
            Log.w(TAG, "Trying to check selection of a null rerun!");
            return false;
        }

        return wishListStore.contains(new WishListId(Rerun.class, rerun.getFavouriteId()));
    }

    @Override
    public void registerFavouriteObserver(WishListObserver observer) {
        this.wishListObservable.addObserver(observer);
    }

    @Override
    public void unregisterFavouriteObserver(WishListObserver observer) {
        this.wishListObservable.deleteObserver(observer);
    }

    @Override
    public List<Object> getWishListItems() {
        try {
            List<Object> wishListItems = new ArrayList<>();
            for (WishListId wishListId : wishListStore.getKeys()) {
                if (wishListId.hasType(WishListEntryType.ITEM)) {
                    Item item = contentStore.loadItem(wishListId.getFavouriteId(), LoadItemDescriptor.ALL_FIELDS);
                    if (item != null) {
                        wishListItems.add(item);
                    }
                } else if (wishListId.hasType(WishListEntryType.RERUN)) {
                    Rerun rerun = contentStore.loadRerun(wishListId.getFavouriteId());
                    if (rerun != null) {
                        wishListItems.add(rerun);
                    }
                } else {
                    Log.w(TAG, "Unknown wish list entry type: %s", wishListId.getType());
                }
            }
            return wishListItems;
        } catch (StoreLoadingException storeException) {
            Log.e(TAG, "Error occurred while getting wish list", storeException);
        }
        return new ArrayList<>();
    }

    @Override
    public void clear() {
        for (Object object : getWishListItems()) {
            if (object instanceof Item) {
                toggle((Item) object);
            } else if (object instanceof Rerun) {
                toggle((Rerun) object);
            } else {
                Log.w(TAG, "Unknown wish list entry type: %s", object.getClass().getName());
            }
        }
    }

    /**
     * setChanged must come before notifyObservers, because java.util.Observable skips the
     * notification when no change has been flagged.
     */
    private static class WishListObservable extends Observable {

        void notifyFavouriteSwitch(WishListEntry wishListEntry) {
            setChanged();
            notifyObservers(wishListEntry);
        }
    }

}
