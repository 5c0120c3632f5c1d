package com.obverel.juice.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obverel.juice.model.Customer;
import com.obverel.juice.util.Log;

import java.io.IOException;

/**
 * Class to store and retrieve the signed-in customer, as JSON in SharedPreferences.
 */
public class CustomerStoreImpl implements CustomerStore {

    //region Fields

    // Preference name for the customer.
    private static final String PREFS_NAME = "com.obverel.juice.customerPrefs";

    private static final String CUSTOMER_KEY = "customer";

    private final Context mContext;

    private final ObjectMapper mObjectMapper = new ObjectMapper();

    //endregion Fields

    //region Methods

    public CustomerStoreImpl(Context context) {
        mContext = context;
    }

    @Override
    public Customer load() {
        String json = getPreferences().getString(CUSTOMER_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return mObjectMapper.readValue(json, Customer.class);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), e, "Unable to read the stored customer");
            return null;
        }
    }

    @Override
    public void save(Customer customer) {
        try {
            getPreferences().edit().putString(CUSTOMER_KEY, mObjectMapper.writeValueAsString(customer)).apply();
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), e, "Unable to store the customer");
        }
    }

    @Override
    public void clear() {
        getPreferences().edit().clear().apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    //endregion Methods
}
