/*
 * Checks the history store: entries keyed by save time in milliseconds, deletion by id, clearing,
 * persistence in SharedPreferences seen through fresh HistoryStoreImpl instances, plain int values
 * already in the prefs file, and a cap on how many entries are kept.
 */
package com.obverel.juice.store;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import com.obverel.juice.manager.ManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreImplTest {

    @Test
    public void savesDeletesAndClears() {
        HistoryStore store = ManagerFactory.getInstance().getHistoryStore();
        HistoryId item = new HistoryId(101, "Item"), rerun = new HistoryId(201, "Rerun");
        store.save(item, new Date(1000));
        store.save(rerun, new Date(2000));
        // Saving the same id again adds a second entry under the new time, hence three entries.
        store.save(item, new Date(3000));
        assertEquals(3, store.loadAll().size());

        // Deleting by id removes both entries saved for item, leaving only rerun's at 2000.
        store.delete(item);

        Map<Long, HistoryId> left = Collections.singletonMap(2000L, rerun);
        assertEquals(left, store.loadAll());
        // A new instance reads the same prefs file, so the deletion was written out and not just
        // held in memory.
        assertEquals(left, new HistoryStoreImpl(getApplication()).loadAll());
        store.clear();
        assertTrue(store.loadAll().isEmpty());
        assertTrue(new HistoryStoreImpl(getApplication()).loadAll().isEmpty());
    }

    @Test
    public void capsAndReadsLegacyInts() {
        // A bare int under key "5" is read as an Item id keyed by time 5; commit writes it
        // synchronously before the store is built.
        getApplication().getSharedPreferences("com.obverel.juice.historyPrefs", 0).edit().putInt("5", 7).commit();
        HistoryStore store = new HistoryStoreImpl(getApplication());
        assertEquals(Collections.singletonMap(5L, new HistoryId(7, "Item")), store.loadAll());

        for (int i = 10; i < 110; i++) {
            store.save(new HistoryId(i, "Item"), new Date(i));
        }

        Map<Long, HistoryId> all = new HistoryStoreImpl(getApplication()).loadAll();
        // One older entry plus 100 new ones makes 101; the store keeps 100, and the one dropped is
        // the oldest, time 5.
        assertEquals(100, all.size());
        assertFalse(all.containsKey(5L));
    }
}
