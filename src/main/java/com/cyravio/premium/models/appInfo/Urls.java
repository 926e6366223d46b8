/*
 * Holds two URL strings from the app info payload, mapped by Gson from the keys download and base;
 * either getter returns null when its key is absent.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class Urls {
    @SerializedName("download")
    private String download;
    @SerializedName("base")
    private String base;

    public String getBase() {
        return base;
    }

    public String getDownload() {
        return download;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
