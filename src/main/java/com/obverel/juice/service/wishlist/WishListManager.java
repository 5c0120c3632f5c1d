package com.obverel.juice.service.wishlist;

import com.obverel.juice.model.Item;
import com.obverel.juice.model.Rerun;

import java.util.List;

/**
 * Tracks the user's wish list and the reminder of each entry.
 */
public interface WishListManager {

    void update();

    boolean toggle(Item item);

    boolean toggle(Rerun rerun);

    boolean isSelected(Item item);

    boolean isSelected(Rerun rerun);

    void registerFavouriteObserver(WishListObserver observer);

    void unregisterFavouriteObserver(WishListObserver observer);

    List<Object> getWishListItems();

    void clear();
}
