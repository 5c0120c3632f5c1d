package com.obverel.juice.service.analytics;

import com.obverel.juice.util.Log;

/**
 * Stand-in for the analytics backend, which this app can't reach: each event is recorded in the log
 * only.
 */
public class AnalyticsManagerImpl implements AnalyticsManager {

    private static final String TAG = AnalyticsManagerImpl.class.getSimpleName();

    @Override
    public void trackEvent(Enum<?> event) {
        Log.v(TAG, "Event tracked: %s", event.name());
    }
}
