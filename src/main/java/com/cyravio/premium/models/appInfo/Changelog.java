/*
 * Holds the changelog text entry that Gson maps from id, text and active_at, reached through the
 * changelog key of Texts; with no toString, printing it gives Object's default form.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class Changelog {
    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;
    @SerializedName("active_at")
    private int activeAt;

    public int getActiveAt() {
        return activeAt;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setActiveAt(int activeAt) {
        this.activeAt = activeAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
