/*
 * A Gson model of one playlist item. streamId is kept as a String, so non-numeric values survive
 * parsing. categoryId defaults to 0 when its key is missing, and the string fields stay null.
 */
package com.cyravio.premium.models.ppvData;

import com.google.gson.annotations.SerializedName;

/**
 * One playable item of a group. A numeric streamId plays that live stream; any other plays url.
 */
public class ItemsItem {
    @SerializedName("name")
    private String name;
    @SerializedName("logoUrl")
    private String logoUrl;
    @SerializedName("streamId")
    private String streamId;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getUrl() {
        return url;
    }
}
