package com.obverel.showtime.store;

import com.obverel.showtime.store.model.CustomerMetadataMapping;
import com.obverel.showtime.store.model.CustomerSignUpFields;

/**
 * The app's settings.
 */
public interface SettingStore {

    enum Key {
        ADD_ON_CAMPAIGN_ENABLED,
        ADD_ON_CHAT_ENABLED,
        ADD_ON_BEACON_ENABLED,
        ADD_ON_BEACON_EVENTS_ENABLED,
        ADD_ON_SEASON_ENABLED,
        PROVIDER_CLIENT_ID,
        TICKET_IN_APP_ENABLED
    }

    /**
     * @return the setting's value, or null when it is not set.
     */
    <T> T getValue(Key key, Class<T> type);

    CustomerMetadataMapping getCustomerMetadataMapping();

    CustomerSignUpFields getCustomerSignUpFields();
}
