/*
 * Holds one programme entry of an EPG listing as Gson maps it from JSON: each annotated field is
 * filled from the snake_case key named in its @SerializedName, and a key missing from the JSON
 * leaves the field at null or 0. Times and ids arrive as given, with the timestamps kept as
 * strings and no parsing or checks done here. The two unannotated fields, channelName and
 * streamId, are carried alongside the parsed data and can be set through their setters.
 */
package com.cyravio.premium.models.modelEpgEvents;

import com.google.gson.annotations.SerializedName;

public class EpgListingsItem{

	@SerializedName("start_timestamp")
	private String startTimestamp;

	/**
	 * Kept as an int, so a missing now_playing key reads as 0.
	 */
	@SerializedName("now_playing")
	private int nowPlaying;

	@SerializedName("stop_timestamp")
	private String stopTimestamp;

	@SerializedName("start")
	private String start;

	@SerializedName("description")
	private String description;

	@SerializedName("epg_id")
	private String epgId;

	@SerializedName("end")
	private String end;

	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	@SerializedName("lang")
	private String lang;

	@SerializedName("channel_id")
	private String channelId;

	private String channelName;
	/**
	 * Like now_playing, an absent has_archive key gives 0.
	 */
	@SerializedName("has_archive")
	private int hasArchive;

	private int streamId;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getStreamId() {
		return streamId;
	}

	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}

	public void setStartTimestamp(String startTimestamp){
		this.startTimestamp = startTimestamp;
	}

	public String getStartTimestamp(){
		return startTimestamp;
	}

	public void setNowPlaying(int nowPlaying){
		this.nowPlaying = nowPlaying;
	}

	public int getNowPlaying(){
		return nowPlaying;
	}

	public void setStopTimestamp(String stopTimestamp){
		this.stopTimestamp = stopTimestamp;
	}

	public String getStopTimestamp(){
		return stopTimestamp;
	}

	public void setStart(String start){
		this.start = start;
	}

	public String getStart(){
		return start;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setEpgId(String epgId){
		this.epgId = epgId;
	}

	public String getEpgId(){
		return epgId;
	}

	public void setEnd(String end){
		this.end = end;
	}

	public String getEnd(){
		return end;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setLang(String lang){
		this.lang = lang;
	}

	public String getLang(){
		return lang;
	}

	public void setChannelId(String channelId){
		this.channelId = channelId;
	}

	public String getChannelId(){
		return channelId;
	}

	public void setHasArchive(int hasArchive){
		this.hasArchive = hasArchive;
	}

	public int getHasArchive(){
		return hasArchive;
	}

	/**
	 * Lists only the JSON-mapped fields under their JSON names; channelName and streamId are left
	 * out.
	 */
	@Override
 	public String toString(){
		return 
			"EpgListingsItem{" + 
			"start_timestamp = '" + startTimestamp + '\'' + 
			",now_playing = '" + nowPlaying + '\'' + 
			",stop_timestamp = '" + stopTimestamp + '\'' + 
			",start = '" + start + '\'' + 
			",description = '" + description + '\'' + 
			",epg_id = '" + epgId + '\'' + 
			",end = '" + end + '\'' + 
			",id = '" + id + '\'' + 
			",title = '" + title + '\'' + 
			",lang = '" + lang + '\'' + 
			",channel_id = '" + channelId + '\'' + 
			",has_archive = '" + hasArchive + '\'' + 
			"}";
		}
}
