package com.obverel.juice.service.season;

/**
 * Receives the outcome of each season call.
 */
public interface SeasonManagerCallback {

    void onFetchAndCacheSeasonItemFinished(SeasonManager.ResultCode resultCode, String message);
}
