package com.obverel.juice.service.metadata;

import android.os.Bundle;

/**
 * The settings given as meta-data in the application's manifest.
 */
public class MetaData {

    private final Bundle mMetaData;

    public MetaData(Bundle metaData) {
        mMetaData = metaData;
    }

    /**
     * Returns the value under the key, or null when it is not set. A value asked for as String
     * comes back as its text, whatever type the manifest gave it (e.g. a port number).
     */
    public <T> T getValue(String key, Class<T> type) {
        Object value = mMetaData == null ? null : mMetaData.get(key);
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return type.cast(String.valueOf(value));
        }
        return type.cast(value);
    }
}
