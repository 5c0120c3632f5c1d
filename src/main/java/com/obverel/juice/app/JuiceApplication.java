package com.obverel.juice.app;

/**
 * The application of an app built on Juice: it names the activity that notifications open.
 */
public interface JuiceApplication {

    Class<?> getNotificationTargetActivity();
}
