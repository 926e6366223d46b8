/*
 * Models one series, parses a JSON array of series, and ties a series to the local store for
 * favourites, visits and progress through DatabaseProvider.getDao, which builds a new database
 * instance on each call. Details come from an ApiClient request whose parsed JSON goes straight to
 * an ActivitySeriesDetails. Season count and plot have setters, but parseSeries fills neither.
 */
package com.cyravio.premium.database;

import android.content.Context;
import android.util.Log;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.ResponseCallback;
import com.cyravio.premium.ui.ActivitySeriesDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Series {

    private int num;

    private String name;

    private int seriesId;

    private String cover;

    private String rating;

    private int seasonCount;

    private int categoryId;

    private String containerExtension;

    private String plot;

    /**
     * Only the series id is set on the FavouriteSeries before insert.
     */
    public void addToFavourites(Context context) {
        AppDao dao = DatabaseProvider.getDao(context);
        FavouriteSeries favourite = new FavouriteSeries();
        favourite.setSeriesId(getSeriesId());
        dao.insertFavouriteSeries(favourite);
    }

    /**
     * Existing visits for this series are deleted before the insert, so this path leaves one visit
     * row per series; the date is the literal string "now", not a timestamp.
     */
    public void recordVisit(Context context) {


        AppDao dao = DatabaseProvider.getDao(context);

        dao.deleteSeriesVisits(getSeriesId());

        SeriesVisit visit = new SeriesVisit();
        visit.setSeriesId((getSeriesId()));
        visit.setDate("now");
        dao.insertSeriesVisit(visit);
        Log.e("df", "add visit"+ String.valueOf(visit.getSeriesId()));

    }

    public int getSeasonCount() {
        return seasonCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    /**
     * Requests get_series_info for this series id, with a trailing & in the path; on response the
     * whole body is parsed as a JSONObject and handed to activity.showDetails. A parse error or an
     * exception from showDetails is caught and dropped, and onDone, onFailure and onException do
     * nothing, so the activity gets no call on failure.
     */
    public void loadSeriesInfo(final ActivitySeriesDetails activity) {
        ApiClient client = new ApiClient(activity);
        client.requestApi("player_api.php?action=get_series_info&series_id=" + getSeriesId() + "&", new ResponseCallback() {
            @Override
            public void onDone() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    activity.showDetails(obj);
                } catch (Exception e) {
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * The loop stops at the first object missing num, name, series_id, rating or cover, keeping
     * earlier items. category_id is read as a string and parsed: "12" gives 12, while a missing or
     * non-numeric value gives 0. Every parsed series gets the container extension "ts".
     */
    public List<Series> parseSeries(String json) {
        List<Series> items = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                Series item = new Series();
                item.setNum(obj.getInt("num"));
                item.setName(obj.getString("name"));
                item.setSeriesId(obj.getInt("series_id"));
                item.setRating(obj.getString("rating"));
                item.setCover(obj.getString("cover"));
                int category_id = 0;
                try {
                     category_id = Integer.parseInt(obj.getString("category_id"));
                }catch (Exception e){
                }
                item.setCategoryId(category_id);
                item.setContainerExtension("ts");

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public String getCover() {
        return cover;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public boolean isFavourite(Context context) {
        return DatabaseProvider.getDao(context).getFavouriteSeries(getSeriesId()) != null;
    }

    /**
     * Passes seriesId to getProgress, whose parameter is named streamId; a non-null row counts as
     * progress.
     */
    public boolean hasProgress(Context context) {
        return DatabaseProvider.getDao(context).getProgress(seriesId) != null;
    }

    public void removeFromFavourites(Context context) {
        DatabaseProvider.getDao(context).deleteSeriesFavourite(getSeriesId());
    }

    public void setSeasonCount(int seasonCount) {
        this.seasonCount = seasonCount;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }
}
