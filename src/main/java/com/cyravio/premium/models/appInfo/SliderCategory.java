/*
 * Holds a text entry with only text and active_at, mapped by Gson; unlike the sibling entries it
 * has no id field, so an id key in the JSON is skipped, and toString prints both fields.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class SliderCategory {

    @SerializedName("text")
    private String text;
    @SerializedName("active_at")
    private int activeAt;

    public int getActiveAt() {
        return activeAt;
    }


    public String getText() {
        return text;
    }


    public void setActiveAt(int activeAt) {
        this.activeAt = activeAt;
    }


    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return
                "PackageName{" +
                        "text = '" + text + '\'' +
                        ",active_at = '" + activeAt + '\'' +
                        "}";
    }
}
