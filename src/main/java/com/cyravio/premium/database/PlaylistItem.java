/*
 * Holds a playlist's id, name, URL and sort order.
 */
package com.cyravio.premium.database;

public class PlaylistItem {

    private int id;

    private String name;
    private String url;
    private int sortOrder;

    public PlaylistItem() {
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets name, URL and sort order but not id, which stays 0 until setId is called; the empty
     * constructor leaves every field at its default.
     */
    public PlaylistItem(String name, String url, int sortOrder) {
        this.name = name;
        this.url = url;
        this.sortOrder = sortOrder;
    }
}
