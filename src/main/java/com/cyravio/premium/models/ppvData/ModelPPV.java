/*
 * A Gson model of the root. getData returns null when "data" is missing, and the list keeps the
 * order of the JSON array.
 */
package com.cyravio.premium.models.ppvData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the client/getPlaylists response: {"data": [DataItem]}.
 */
public class ModelPPV {
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
