package com.obverel.showtime.store;

/**
 * When the timed survey is shown: after a number of app openings, unless turned off.
 */
public interface TimedSurveyStore {

    void resetSurveyOpeningCounter();

    void setShowTimedSurvey(boolean showTimedSurvey);
}
