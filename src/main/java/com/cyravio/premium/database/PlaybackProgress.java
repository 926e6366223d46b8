package com.cyravio.premium.database;

/**
 * No check ties position to duration; both default to 0.
 */
public class PlaybackProgress {
    private int duration;
    private int position;
    /** The episode_id column of episodes_watched: an episode that was watched to its end. */
    private int episodeId;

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

    public int getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

}
