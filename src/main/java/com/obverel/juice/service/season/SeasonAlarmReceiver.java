package com.obverel.juice.service.season;

import android.content.BroadcastReceiver;

/**
 * The base of an app's receiver of the season reminder alarm
 * (action com.obverel.juice.intent.SEASONLOCALNOTIFICATION).
 */
public abstract class SeasonAlarmReceiver extends BroadcastReceiver {
}
