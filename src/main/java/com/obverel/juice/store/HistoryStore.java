package com.obverel.juice.store;

import java.util.Date;
import java.util.Map;

/**
 * Stores the items the user has seen, keyed by when they were seen.
 */
public interface HistoryStore {

    void save(HistoryId historyId, Date date);

    Map<Long, HistoryId> loadAll();

    void delete(HistoryId historyId);

    void clear();
}
