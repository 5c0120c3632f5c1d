package com.obverel.juice.service.wishlist;

/**
 * Tells observers which favourite was switched, and whether it is now selected.
 */
public class WishListEntry {

    private final String favouriteId;
    private final boolean selected;

    public WishListEntry(String favouriteId, boolean selected) {
        this.favouriteId = favouriteId;
        this.selected = selected;
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    public boolean isSelected() {
        return selected;
    }
}
