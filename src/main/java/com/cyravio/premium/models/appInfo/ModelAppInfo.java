/*
 * A Gson model of the response root. getData returns null when the JSON has no "data" key.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the client/all response: {"data": Data}.
 */
public class ModelAppInfo {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }
}
