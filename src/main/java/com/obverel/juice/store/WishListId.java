package com.obverel.juice.store;

import com.obverel.juice.service.wishlist.WishListEntryType;

/**
 * Identifies a wish list entry by the type of its content and its favourite id.
 */
public class WishListId {

    private static final String SEPARATOR = ":";

    private final String type;
    private final String favouriteId;

    public WishListId(Class<?> type, String favouriteId) {
        this(type.getSimpleName(), favouriteId);
    }

    private WishListId(String type, String favouriteId) {
        this.type = type;
        this.favouriteId = favouriteId;
    }

    /**
     * Reads back the string form of {@link #toString()}.
     */
    public static WishListId parse(String value) {
        int separator = value.indexOf(SEPARATOR);
        return new WishListId(value.substring(0, separator), value.substring(separator + 1));
    }

    public boolean hasType(WishListEntryType entryType) {
        return entryType.name().equalsIgnoreCase(type);
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WishListId)) {
            return false;
        }
        WishListId other = (WishListId) o;
        return type.equals(other.type) && favouriteId.equals(other.favouriteId);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + favouriteId.hashCode();
    }

    @Override
    public String toString() {
        return type + SEPARATOR + favouriteId;
    }
}
