/*
 * Models one VodItem entry, parses a JSON array of them, and connects an entry to favourites and
 * visits through DatabaseProvider.getDao, which builds a new database instance on each call.
 * Details are requested through ApiClient, and the info object of the reply is passed to an
 * ActivityVodDetails.
 */
package com.cyravio.premium.database;

import android.content.Context;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.ResponseCallback;
import com.cyravio.premium.ui.ActivityVodDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodItem {

    private int num;
    private String name;

    private int streamId;

    private String streamIcon;
    private String rating;

    private int added;
    private int categoryId;

    private String containerExtension;

    /**
     * Only the stream id is set on the FavouriteVod before insert; removeFromFavourites and
     * isFavourite look it up by the same id.
     */
    public void addToFavourites(Context context) {
        AppDao dao = DatabaseProvider.getDao(context);
        FavouriteVod favourite = new FavouriteVod();
        favourite.setStreamId(getStreamId());
        dao.insertVodFavourite(favourite);
    }

    /**
     * Deletes this stream's earlier visits before inserting, so this path keeps one visit row per
     * stream; the new VodVisit carries only the stream id, and its date is left unset.
     */
    public void recordVisit(Context context) {
        AppDao dao = DatabaseProvider.getDao(context);

        dao.deleteVodVisits(getStreamId());

        VodVisit visit = new VodVisit();
        visit.setStreamId(getStreamId());
        dao.insertVodVisit(visit);

    }

    public int getAdded() {
        return added;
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

    public String getRating() {
        return rating;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public int getStreamId() {
        return streamId;
    }


    /**
     * Requests get_vod_info with this stream id as vod_id; only the reply's info object reaches
     * activity.showDetails. A reply without info, a parse error or an exception inside showDetails
     * is caught and dropped, and the other callbacks are empty, so a failure reaches the activity
     * as no call at all.
     */
    public void loadVodInfo(final ActivityVodDetails activity) {
        ApiClient client = new ApiClient(activity);
        client.requestApi("player_api.php?action=get_vod_info&vod_id=" + getStreamId() + "&", new ResponseCallback() {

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
                    JSONObject infoObj = obj.getJSONObject("info");
                    activity.showDetails(infoObj);
                } catch (Exception e) {
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Unlike Series.parseSeries, added and container_extension are read from each object and are
     * required: a missing key raises JSONException, ends the loop and returns the items before it.
     * category_id alone falls back to 0, so "5" gives 5 and a missing key gives 0.
     */
    public List<VodItem> parseVod(String json) {
        List<VodItem> items = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                VodItem item = new VodItem();
                item.setNum(obj.getInt("num"));
                item.setName(obj.getString("name"));
                item.setStreamId(obj.getInt("stream_id"));
                item.setRating(obj.getString("rating"));
                item.setAdded(obj.getInt("added"));
                item.setStreamIcon(obj.getString("stream_icon"));
                int category_id = 0;
                try {
                    category_id = Integer.parseInt(obj.getString("category_id"));
                }catch (Exception e){

                }

                item.setCategoryId(category_id);
                item.setContainerExtension(obj.getString("container_extension"));

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public boolean isFavourite(Context context) {
        return DatabaseProvider.getDao(context).getFavouriteVod(getStreamId()) != null;
    }

    public void removeFromFavourites(Context context) {
        DatabaseProvider.getDao(context).deleteVodFavourite(getStreamId());
    }

    public void setAdded(int added) {
        this.added = added;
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

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }
}
