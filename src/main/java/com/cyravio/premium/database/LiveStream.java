/*
 * Models one live channel, parsed from a JSON array with org.json and also annotated with Gson
 * field names, and links it to the favourites store. Favourite changes go through
 * ApplicationCore's database, then FavouritesSync, then a Toast posted to the UI thread, which
 * needs the passed Context to be an Activity. Stream URLs are built from ApiClient's server URL,
 * user name and password plus the stream id.
 */
package com.cyravio.premium.database;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.cyravio.premium.ApiClient;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.sync.FavouritesSync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStream {

    @SerializedName("num")
    private int num;
    @SerializedName("name")
    private String name;
    @SerializedName("stream_id")
    private int streamId;
    @SerializedName("stream_icon")
    private String streamIcon;
    @SerializedName("added")
    private int added;
    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("tv_archive")
    private int tvArchive;

    @SerializedName("epg_channel_id")
    private String epgChannelId;

    /**
     * Not read by parseStreams, so parsed items keep this default until setChannelStreamLink is
     * called.
     */
    @SerializedName("channelStreamLink")
    private String channelStreamLink = "";

    /**
     * Stores only the stream id as item id; name and type keep their defaults.
     */
    public void addToFavourites(final Context context) {

        FavouriteEntity f = new FavouriteEntity();
        f.setItemId(getStreamId());
        ApplicationCore.getDatabase().getDao().insertFavourite(f);

        // Sync follows the local insert and comes before the Toast; the cast to Activity after it
        // throws ClassCastException for any other Context, once the favourite is already saved.
        FavouritesSync.syncFavourites(context,false);

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,"Channel Added to favorite",Toast.LENGTH_LONG).show();
            }
        });

    }

    public int getAdded() {
        return added;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Reads each object's fields with getInt and getString, which throw when a key is missing or
     * not convertible; that JSONException ends the loop, and the items parsed so far are returned.
     * Only category_id has its own fallback: a bad or missing value becomes 0 and the item is
     * kept. For an array whose third object lacks stream_id, the result holds two items.
     */
    public List<LiveStream> parseStreams(String json) {
        List<LiveStream> items = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                LiveStream item = new LiveStream();
                item.setNum(obj.getInt("num"));
                item.setName(obj.getString("name"));
                item.setStreamId(obj.getInt("stream_id"));
                item.setAdded(obj.getInt("added"));
                item.setStreamIcon(obj.getString("stream_icon"));
                item.setEpgChannelId(obj.getString("epg_channel_id"));

                try {
                    item.setCategoryId(obj.getInt("category_id"));
                } catch (Exception ignored) {
                    item.setCategoryId(0);
                }

                item.setTvArchive(obj.getInt("tv_archive"));

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public String getChannelStreamLink() {
        return channelStreamLink;
    }

    /**
     * Compares the exact class, so a subclass instance never equals a LiveStream, and then only
     * streamId: two channels with id 7 but different names are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() == LiveStream.class) {
            LiveStream obj2 = (LiveStream) obj;
            return streamId == obj2.streamId;
        }
        return false;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public int getStreamId() {
        return streamId;
    }

    /**
     * Joins the server URL directly with "live/", then user name, password and id: stream 42 gives
     * <server>live/<user>/<pass>/42.ts, so any separator must already end the server URL.
     */
    public String getStreamUrl(Context context) {
        ApiClient api = new ApiClient(context);
        return api.getServerUrl() + "live/" + api.getUsername() + "/" + api.getPassword() + "/" + streamId + ".ts";
    }

    /**
     * Builds the same URL as getStreamUrl but for the given id, ignoring this object's streamId.
     */
    public String getStreamUrlFor(Context context,int streamId) {
        ApiClient api = new ApiClient(context);
        return api.getServerUrl() + "live/" + api.getUsername() + "/" + api.getPassword() + "/" + streamId + ".ts";
    }

    public int getTvArchive() {
        return tvArchive;
    }

    /**
     * The context argument is not used; the lookup goes through ApplicationCore's database.
     */
    public boolean isFavourite(Context context) {
        return ApplicationCore.getDatabase().getDao().getFavourite(getStreamId()) != null;
    }


    public void removeFromFavourites( final Context context) {

        ApplicationCore.getDatabase().getDao().deleteChannelFavourite(getStreamId());
        FavouritesSync.syncFavourites(context,true);

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,"Channel removed from favorite",Toast.LENGTH_LONG).show();

            }
        });
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelStreamLink(String channelStreamLink) {
        this.channelStreamLink = channelStreamLink;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setTvArchive(int tvArchive) {
        this.tvArchive = tvArchive;
    }
}
