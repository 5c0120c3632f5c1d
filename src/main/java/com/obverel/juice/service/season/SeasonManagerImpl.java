package com.obverel.juice.service.season;

import android.content.Context;
import android.content.SharedPreferences;

import com.obverel.juice.service.ws.AbstractWebService;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.CustomerStore;

/**
 * Fetches the stored customer's season item from the Juice web service and keeps it in
 * SharedPreferences.
 */
public class SeasonManagerImpl extends AbstractWebService implements SeasonManager {

    private static final String GET_SEASON_ITEM_ACTION = "getSeasonItem";

    private static final String PREFS_NAME = "com.obverel.juice.seasonPrefs";
    private static final String SEASON_ITEM_KEY = "seasonItem";

    private final Context mContext;

    public SeasonManagerImpl(Context context, ContentStore contentStore, CustomerStore customerStore) {
        super(contentStore, customerStore);
        mContext = context;
    }

    @Override
    public void fetchAndCacheSeasonItem(final SeasonManagerCallback callback) {
        postCustomerInBackground(GET_SEASON_ITEM_ACTION, (reply, failure) -> {
            if (reply == null) {
                callback.onFetchAndCacheSeasonItemFinished(ResultCode.ERROR, failure);
            } else {
                getPreferences().edit().putString(SEASON_ITEM_KEY, reply).apply();
                callback.onFetchAndCacheSeasonItemFinished(ResultCode.OK, null);
            }
        });
    }

    @Override
    public void clear() {
        getPreferences().edit().clear().apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
