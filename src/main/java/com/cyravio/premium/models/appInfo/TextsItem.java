/*
 * Holds a named text entry that Gson maps from name, text and active_at; a string name takes the
 * place of the numeric id the other entries carry, and toString prints all three fields.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class TextsItem {
    @SerializedName("name")
    private String name;
    @SerializedName("text")
    private String text;
    /**
     * Parsed as an int, so a missing active_at key leaves it at 0.
     */
    @SerializedName("active_at")
    private int activeAt;

    public int getActiveAt() {
        return activeAt;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setActiveAt(int activeAt) {
        this.activeAt = activeAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "TextsItem{" +
                        "name = '" + name + '\'' +
                        ",text = '" + text + '\'' +
                        ",active_at = '" + activeAt + '\'' +
                        "}";
    }
}
