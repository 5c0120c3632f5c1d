package com.obverel.juice.service.season;

/**
 * Fetches and caches the season item of the signed-in customer.
 */
public interface SeasonManager {

    enum ResultCode {
        OK,
        ERROR
    }

    void fetchAndCacheSeasonItem(SeasonManagerCallback callback);

    void clear();
}
