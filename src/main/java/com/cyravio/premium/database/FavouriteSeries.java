/*
 * Holds one series id for the series_favs table. All three accessor pairs read or write the same
 * field. Equality is tested against a FavouritesItem, not against another FavouriteSeries.
 */
package com.cyravio.premium.database;

import com.cyravio.premium.models.userData.FavouritesItem;

/**
 * A favourite series, a row of series_favs. seriesId, contentId and itemId all name its series_id.
 */
public class FavouriteSeries {

    private int seriesId;

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getContentId() {
        return seriesId;
    }

    public void setContentId(int contentId) {
        this.seriesId = contentId;
    }

    public int getItemId() {
        return seriesId;
    }

    /**
     * As FavouriteEntity: true only against a "Series" FavouritesItem with the same item id.
     */
    @Override
    public boolean equals(Object obj) {
        // Two FavouriteSeries with the same id are not equal. A "VOD" item that carries the same
        // id also gives false, because the type must match too.
        return (obj instanceof FavouritesItem) && (((FavouritesItem) obj).getItemId() == seriesId)
                && "Series".equals(((FavouritesItem) obj).getItemType());
    }
}
