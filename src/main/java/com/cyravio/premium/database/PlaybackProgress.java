package com.cyravio.premium.database;

/**
 * No check ties position to duration; both default to 0.
 */
public class PlaybackProgress {
    private int duration;
    private int position;

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
