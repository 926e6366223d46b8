/*
 * Favourite entry carried in JSON as itemId and itemType, which can be compared directly with the
 * stored favourite entities.
 */
package com.cyravio.premium.models.userData;

import com.google.gson.annotations.SerializedName;
import com.cyravio.premium.database.FavouriteEntity;
import com.cyravio.premium.database.FavouriteSeries;
import com.cyravio.premium.database.FavouriteVod;

public class FavouritesItem {

    @SerializedName("itemId")
    private int itemId;

    @SerializedName("itemType")
    private String itemType;

    public FavouritesItem(int itemId, String itemType) {
        this.itemId = itemId;
        this.itemType = itemType;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "FavouritesItem{"
                + "itemId = '"
                + itemId
                + '\''
                + ",itemType = '"
                + itemType
                + '\''
                + "}";
    }

    /**
     * Matches only database entities: a FavouriteVod when itemType is "VOD", a FavouriteSeries
     * when it is "Series", a FavouriteEntity when it is "TYPE_CHANNELS", each also needing the
     * same item id. For example, id 42 with type "Series" equals a FavouriteSeries of id 42 but
     * not a FavouriteVod of id 42. Any other object, including another FavouritesItem, gives
     * false, and a null itemType throws once an entity type matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof FavouriteVod) {
            FavouriteVod item = (FavouriteVod) obj;
            return item.getItemId() == itemId && itemType.equals("VOD");
        }
        if (obj instanceof FavouriteSeries) {
            FavouriteSeries item = (FavouriteSeries) obj;
            return item.getItemId() == itemId && itemType.equals("Series");
        }
        if (obj instanceof FavouriteEntity) {
            FavouriteEntity item = (FavouriteEntity) obj;
            return item.getItemId() == itemId && itemType.equals("TYPE_CHANNELS");
        }

        return false;
    }
}
