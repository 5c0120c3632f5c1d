package com.obverel.juice.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.obverel.juice.model.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to store and retrieve a list of history ids, which represent the items in the history.
 * These items are stored in SharePreferences.
 *
 * TODO: Possible optimisation to format data.
 */
public class HistoryStoreImpl implements HistoryStore {

    //region Fields

    // Preference name for history.
    private static final String PREFS_NAME = "com.obverel.juice.historyPrefs";

    // Maximum items to be stored in history.
    private static final int MAX_HISTORY_SIZE = 100;

    /**
     * In-memory mirror of the preferences file, keyed by save time in milliseconds; each key is
     * also the preference key in decimal string form.
     */
    private Map<Long, HistoryId> mHistoryMap;

    private Context mContext;

    //endregion Fields

    //region Methods

    public HistoryStoreImpl(Context context) {

        // Get history from preferences.
        mContext = context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Create list.
        mHistoryMap = new HashMap<>();

        // Get previous ids.
        Map<String, ?> ids = prefs.getAll();

        // Every key in the file must parse as a long, or Long.valueOf throws NumberFormatException
        // and the whole constructor fails.
        for (String keyString : ids.keySet()) {
            Object value = ids.get(keyString);

            final String id;
            // Non-String values are read back with getInt, so any other stored type makes
            // SharedPreferences throw ClassCastException.
            if (value instanceof String) {
                // Id in string form.
                id = (String) value;
            } else {
                // Legacy entries stored a plain int item id.
                int legacyId = prefs.getInt(keyString, 0);
                // A legacy int id becomes a HistoryId tagged with Item's simple name, so it parses
                // like new entries.
                id = new HistoryId(legacyId, Item.class.getSimpleName()).toString();
            }

            // Parse key.
            long timestamp = Long.valueOf(keyString);

            // Create pair
            mHistoryMap.put(timestamp, HistoryId.parse(id));
        }
    }

    @Override
    public void save(HistoryId historyId, Date date) {

        // Get editor.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Add item.
        long timeMs = date.getTime();
        // Two saves in the same millisecond share one key, so the later one replaces the earlier
        // in both the file and the map.
        editor.putString(String.valueOf(timeMs), historyId.toString());

        // History list.
        mHistoryMap.put(timeMs, historyId);

        // Remove earlier history items if list is too big.
        while (mHistoryMap.size() > MAX_HISTORY_SIZE) {

            // Get earliest item.
            Long earliestMs = Collections.min(mHistoryMap.keySet());

            // Remove entry.
            mHistoryMap.remove(earliestMs);
            // The trim and the new entry go out in one apply(), so the file never keeps more than
            // 100 entries, e.g. a 101st save drops the oldest timestamp.
            editor.remove(String.valueOf(earliestMs));
        }

        // Perform edits for saving.
        editor.apply();
    }

    @Override
    public Map<Long, HistoryId> loadAll() {
        // A copy, so callers cannot change the store's map.
        return new HashMap<>(mHistoryMap);
    }

    @Override
    public void delete(HistoryId historyId) {

        // Create list of items to remove.
        List<Long> toRemove = new ArrayList<>();

        // Find a way to improve the search of timestamps via history id as key.
        for (Map.Entry<Long, HistoryId> item : mHistoryMap.entrySet()) {
            // Every timestamp holding this id is removed, not just the latest; keys are collected
            // first because removing while iterating would throw ConcurrentModificationException.
            if (historyId.equals(item.getValue())) {
                toRemove.add(item.getKey());
            }
        }

        // Get editor and all items to remove.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (Long timestamp : toRemove) {
            mHistoryMap.remove(timestamp);
            editor.remove(String.valueOf(timestamp));
        }

        // Remove items from preferences.
        editor.apply();
    }

    @Override
    public void clear() {

        // Get editor.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Remove all items.
        editor.clear().apply();
        mHistoryMap.clear();
    }

    //endregion Methods

}
