/*
 * Plain holder for one EpgEvent: channel id and number, category, start and end times, title and
 * description, with equality by id.
 */
package com.cyravio.premium.database;

public class EpgEvent {
    /**
     * Starts non-null, so equals can call id.equals on an event whose id was never set.
     */
    private String id = "";


    private String channelId;
    private String category;

    private int channelNum;

    /**
     * Start and end are stored as longs with no unit fixed by this class.
     */
    private long startTime;
    private long endTime;

    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Two events are equal when the other is an EpgEvent with the same id; channel, times and
     * title are ignored, so two events with id "a" but different start times compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof EpgEvent) {
            EpgEvent obj2 = (EpgEvent) obj;
            return obj2.id.equals(getId());
        }
        return false;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
