/*
 * Groups the app info payload: Gson fills its four nested objects from the keys images, texts,
 * urls and videos, and each stays null when its key is absent from the JSON. Setters let any part
 * be replaced after parsing.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("images")
    private Images images;
    @SerializedName("texts")
    private Texts texts;
    @SerializedName("urls")
    private Urls urls;
    @SerializedName("videos")
    private Videos videos;

    public Images getImages() {
        return images;
    }

    public Texts getTexts() {
        return texts;
    }

    public Urls getUrls() {
        return urls;
    }

    public Videos getVideos() {
        return videos;
    }

    public void setImages(Images images){
        this.images = images;
    }

    public void setTexts(Texts texts){
        this.texts = texts;
    }

    public void setUrls(Urls urls){
        this.urls = urls;
    }

    public void setVideos(Videos videos){
        this.videos = videos;
    }
}
