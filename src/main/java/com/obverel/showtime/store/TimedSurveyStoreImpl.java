/*
 * Persists the timed survey's opening counter and show flag in a private SharedPreferences file,
 * which each call reopens through the stored context. Both writes use apply, which queues the
 * change and returns before it reaches disk.
 */
package com.obverel.showtime.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the timed survey's settings in SharedPreferences.
 */
public class TimedSurveyStoreImpl implements TimedSurveyStore {

    private static final String PREFS_NAME = "com.obverel.showtime.timedSurveyPrefs";
    private static final String OPENING_COUNTER_KEY = "openingCounter";
    private static final String SHOW_TIMED_SURVEY_KEY = "showTimedSurvey";

    private final Context mContext;

    public TimedSurveyStoreImpl(Context context) {
        mContext = context;
    }

    @Override
    public void resetSurveyOpeningCounter() {
        // Writes zero rather than removing the key, so the counter is stored as an explicit zero.
        getPreferences().edit().putInt(OPENING_COUNTER_KEY, 0).apply();
    }

    @Override
    public void setShowTimedSurvey(boolean showTimedSurvey) {
        getPreferences().edit().putBoolean(SHOW_TIMED_SURVEY_KEY, showTimedSurvey).apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
