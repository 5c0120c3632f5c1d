package com.obverel.juice.service.metadata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obverel.juice.util.Log;

/**
 * The settings given as meta-data in the application's manifest.
 */
public class MetaData {

    private final Context mContext;

    public MetaData(Context context) {
        mContext = context;
    }

    /**
     * Returns the value under the key, or null when it is not set. A value asked for as String
     * comes back as its text, whatever type the manifest gave it (e.g. a port number).
     */
    public <T> T getValue(String key, Class<T> type) {
        Object value = getMetaData().get(key);
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return type.cast(String.valueOf(value));
        }
        return type.cast(value);
    }

    private Bundle getMetaData() {
        try {
            Bundle metaData = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(MetaData.class.getSimpleName(), e, "No meta-data for %s", mContext.getPackageName());
            return Bundle.EMPTY;
        }
    }
}
