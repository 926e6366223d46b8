/*
 * Row for one series visit: an id with a getter only, the series id, and a date string, which
 * Series.recordVisit sets to "now".
 */
package com.cyravio.premium.database;

public class SeriesVisit {

    private int id;
    private int seriesId;
    private String date;

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }
}
