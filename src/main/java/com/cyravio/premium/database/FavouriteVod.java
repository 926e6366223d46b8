/*
 * Holds one movie id for the vod_favs table. The stream, content and item accessors all share the
 * one field. Equality is tested against a FavouritesItem, not against another FavouriteVod.
 */
package com.cyravio.premium.database;

import com.cyravio.premium.models.userData.FavouritesItem;

/**
 * A favourite movie, a row of vod_favs. streamId, contentId and itemId all name its vod_id.
 */
public class FavouriteVod {

    private int vodId;

    public void setStreamId(int streamId) {
        this.vodId = streamId;
    }

    public int getContentId() {
        return vodId;
    }

    public void setContentId(int contentId) {
        this.vodId = contentId;
    }

    public int getItemId() {
        return vodId;
    }

    /**
     * As FavouriteEntity: true only against a "VOD" FavouritesItem with the same item id.
     */
    @Override
    public boolean equals(Object obj) {
        // Two FavouriteVod objects with the same id are not equal. A "Series" item with the same
        // id gives false.
        return (obj instanceof FavouritesItem) && (((FavouritesItem) obj).getItemId() == vodId)
                && "VOD".equals(((FavouritesItem) obj).getItemType());
    }
}
