/*
 * A Gson model of one playlist group. Both fields stay null when their keys are absent, so
 * getItems can return null rather than an empty list.
 */
package com.cyravio.premium.models.ppvData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One playlist group; its description is shown as its title.
 */
public class DataItem {
    @SerializedName("description")
    private String description;
    @SerializedName("items")
    private List<ItemsItem> items;

    public String getDescription() {
        return description;
    }

    public List<ItemsItem> getItems() {
        return items;
    }
}
