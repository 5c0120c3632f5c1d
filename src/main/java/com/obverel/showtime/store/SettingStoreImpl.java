/*
 * Loads settings.json from the app's assets once, at construction, into a Jackson tree, and
 * answers each lookup by taking the top-level field of the requested name and converting it to the
 * asked type. Enum lookups use the constant's name, such as PROVIDER_CLIENT_ID, while the two
 * model getters use fixed camel-case field names. If the file cannot be opened or parsed, every
 * getter returns null.
 */
package com.obverel.showtime.store;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obverel.juice.util.Log;
import com.obverel.showtime.store.model.CustomerMetadataMapping;
import com.obverel.showtime.store.model.CustomerSignUpFields;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the settings from the JSON file shipped in the assets: one field per key, named as the key.
 */
public class SettingStoreImpl implements SettingStore {

    private static final String SETTINGS_FILE_NAME = "settings.json";

    private final ObjectMapper mObjectMapper = new ObjectMapper();

    private final JsonNode mSettings;

    public SettingStoreImpl(Context context) {
        // Starts as MissingNode so that a failed read still leaves a non-null tree whose get
        // returns null for any field, which keeps getValue free of a null check on mSettings.
        JsonNode settings = MissingNode.getInstance();
        try (InputStream inputStream = context.getAssets().open(SETTINGS_FILE_NAME)) {
            settings = mObjectMapper.readTree(inputStream);
        } catch (IOException e) {
            // The failure is only logged; construction goes on and every setting reads as not set.
            Log.e(SettingStoreImpl.class.getSimpleName(), e, "Unable to read %s", SETTINGS_FILE_NAME);
        }
        mSettings = settings;
    }

    @Override
    public <T> T getValue(Key key, Class<T> type) {
        return getValue(key.name(), type);
    }

    @Override
    public CustomerMetadataMapping getCustomerMetadataMapping() {
        return getValue("customerMetadataMapping", CustomerMetadataMapping.class);
    }

    @Override
    public CustomerSignUpFields getCustomerSignUpFields() {
        return getValue("customerSignUpFields", CustomerSignUpFields.class);
    }

    private <T> T getValue(String field, Class<T> type) {
        final JsonNode value = mSettings.get(field);
        // An absent field and an explicit JSON null both give null; otherwise convertValue maps
        // the node, so "ADD_ON_CHAT_ENABLED": true read with Boolean.class gives Boolean.TRUE.
        return value == null || value.isNull() ? null : mObjectMapper.convertValue(value, type);
    }
}
