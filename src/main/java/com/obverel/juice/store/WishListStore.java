package com.obverel.juice.store;

import java.util.List;

/**
 * Stores the wish list entries, each with the request code of its reminder alarm.
 */
public interface WishListStore {

    List<WishListId> getKeys();

    int load(WishListId wishListId);

    boolean contains(WishListId wishListId);

    /**
     * @return the request code given to the new entry.
     */
    int save(WishListId wishListId);

    /**
     * @return the request code the entry was stored with.
     */
    int delete(WishListId wishListId);
}
