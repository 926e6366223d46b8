/*
 * Carries one announcement entry that Gson maps from the keys id, text and active_at, with plain
 * getters and setters and a toString that prints each field.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class Announcement {
    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;
    /**
     * Mapped to an int, so Gson needs a whole number within int range for active_at, and a missing
     * key leaves it at 0.
     */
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

    @Override
    public String toString() {
        return "Announcement{" +
                        "id = '" + id + '\'' +
                        ",text = '" + text + '\'' +
                        ",active_at = '" + activeAt + '\'' +
                        "}";
    }
}
