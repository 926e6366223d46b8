/*
 * Visit row keyed by stream id; id and date have getters only, so VodItem.recordVisit leaves date
 * unset.
 */
package com.cyravio.premium.database;

public class VodVisit {

    private int id;
    private int streamId;
    private String date;

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }
}
