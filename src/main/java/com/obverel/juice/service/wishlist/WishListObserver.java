package com.obverel.juice.service.wishlist;

import java.util.Observer;

/**
 * Observes the wish list; each update's argument is a {@link WishListEntry}.
 */
public interface WishListObserver extends Observer {
}
