package com.obverel.juice.model;

import com.obverel.juice.manager.ManagerFactory;

import java.util.Date;

/**
 * A content item, such as a show.
 */
public class Item {

    private String favouriteId;
    private Integer type;
    private String translatedTitle;
    private Date date;
    /**
     * Extra dates of the item, as text (see WishListManagerImpl).
     */
    private String extra1;

    public String getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public void setTranslatedTitle(String translatedTitle) {
        this.translatedTitle = translatedTitle;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    /**
     * Returns the first stored item that matches the fields set on this example, or null.
     */
    public Item queryFirstByExample() {
        return ManagerFactory.getInstance().getContentStore().queryFirstByExample(this);
    }
}
