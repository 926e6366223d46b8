/*
 * Gson target for user data whose favourites array becomes a list of FavouritesItem; the list is
 * null when the JSON has no favourites key.
 */
package com.cyravio.premium.models.userData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelUserData {

	@SerializedName("favourites")
	private List<FavouritesItem> favourites;

	public void setFavourites(List<FavouritesItem> favourites){
		this.favourites = favourites;
	}

	public List<FavouritesItem> getFavourites(){
		return favourites;
	}

	@Override
 	public String toString(){
		return 
			"ModelUserData{" + 
			"favourites = '" + favourites + '\'' + 
			"}";
		}
}
