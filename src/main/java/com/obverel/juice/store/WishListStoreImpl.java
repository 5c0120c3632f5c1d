package com.obverel.juice.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to store and retrieve the wish list ids, each with the request code of its alarm.
 * These items are stored in SharedPreferences.
 */
public class WishListStoreImpl implements WishListStore {

    //region Fields

    // Preference name for the wish list.
    private static final String PREFS_NAME = "com.obverel.juice.wishListPrefs";

    private final Context mContext;

    //endregion Fields

    //region Methods

    public WishListStoreImpl(Context context) {
        mContext = context;
    }

    @Override
    public List<WishListId> getKeys() {
        List<WishListId> keys = new ArrayList<>();
        for (String key : getPreferences().getAll().keySet()) {
            keys.add(WishListId.parse(key));
        }
        return keys;
    }

    @Override
    public int load(WishListId wishListId) {
        return getPreferences().getInt(wishListId.toString(), 0);
    }

    @Override
    public boolean contains(WishListId wishListId) {
        return getPreferences().contains(wishListId.toString());
    }

    @Override
    public int save(WishListId wishListId) {
        SharedPreferences prefs = getPreferences();

        // The new request code follows the highest one in use, so no two entries share one.
        List<Integer> codes = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            codes.add((Integer) value);
        }
        int requestCode = codes.isEmpty() ? 1 : Collections.max(codes) + 1;

        prefs.edit().putInt(wishListId.toString(), requestCode).apply();
        return requestCode;
    }

    @Override
    public int delete(WishListId wishListId) {
        int requestCode = load(wishListId);
        getPreferences().edit().remove(wishListId.toString()).apply();
        return requestCode;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    //endregion Methods
}
