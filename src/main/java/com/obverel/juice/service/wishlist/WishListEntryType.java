package com.obverel.juice.service.wishlist;

/**
 * The kinds of content a wish list entry can hold.
 */
public enum WishListEntryType {
    ITEM,
    RERUN
}
