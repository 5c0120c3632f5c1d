package com.obverel.juice.service.analytics;

/**
 * Records the app's analytics events.
 */
public interface AnalyticsManager {

    void trackEvent(Enum<?> event);
}
