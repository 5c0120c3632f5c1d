package com.obverel.juice.service.season;

import com.obverel.juice.util.Log;

/**
 * The SimpleSeasonManagerCallback provides simple, logging-only implementations of the
 * {@link SeasonManagerCallback} methods.
 */
public abstract class SimpleSeasonManagerCallback implements SeasonManagerCallback {

    private static final String TAG = SimpleSeasonManagerCallback.class.getSimpleName();

    @Override
    public void onFetchAndCacheSeasonItemFinished(SeasonManager.ResultCode resultCode, String message) {
        Log.v(TAG, TAG + ".onFetchAndCacheSeasonItemFinished called");
    }
}
