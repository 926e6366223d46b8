/*
 * Top-level Gson target for an EPG response: its epg_listings array becomes a list of
 * EpgListingsItem, and the list stays null when the key is absent.
 */
package com.cyravio.premium.models.modelEpgEvents;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelEpgEvents{

	@SerializedName("epg_listings")
	private List<EpgListingsItem> epgListings;

	public void setEpgListings(List<EpgListingsItem> epgListings){
		this.epgListings = epgListings;
	}

	public List<EpgListingsItem> getEpgListings(){
		return epgListings;
	}

	@Override
 	public String toString(){
		return 
			"ModelEpgEvents{" + 
			"epg_listings = '" + epgListings + '\'' + 
			"}";
		}
}
