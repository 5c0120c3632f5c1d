package com.obverel.juice.model;

/**
 * The application whose content the app shows.
 */
public class Application {

    private int pk;
    private String name;

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
