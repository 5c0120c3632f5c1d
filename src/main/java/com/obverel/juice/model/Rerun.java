package com.obverel.juice.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

/**
 * A further performance of an item.
 */
public class Rerun {

    private String favouriteId;
    private String itemId;
    private Date date;
    private Item item;

    public String getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The item performed, set by the content store from the item id.
     */
    @JsonIgnore
    public Item getItem() {
        return item;
    }

    @JsonIgnore
    public void setItem(Item item) {
        this.item = item;
    }
}
