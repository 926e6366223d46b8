package com.cyravio.premium.database;

import com.cyravio.premium.models.userData.FavouritesItem;

public class FavouriteEntity {

    private String name;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    private int type;

    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only against a "TYPE_CHANNELS" FavouritesItem with the same item id, never against
     * another FavouriteEntity. Name and type are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        return (obj instanceof FavouritesItem) && (((FavouritesItem) obj).getItemId() == getItemId())
                && "TYPE_CHANNELS".equals(((FavouritesItem) obj).getItemType());
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
