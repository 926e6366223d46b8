/*
 * Holds the image references of the app info payload as plain strings, one per JSON key, with a
 * getter and setter for each; Gson leaves a field null when its key is missing.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class Images {
    @SerializedName("logo")
    private String logo;
    @SerializedName("icon")
    private String icon;
    /**
     * Several keys here contain spaces, this one included, so the SerializedName value must match
     * the JSON key exactly, space and all; renaming the Java field does not change which key is
     * read.
     */
    @SerializedName("global background")
    private String globalBackground;
    @SerializedName("login page")
    private String loginPage;
    /**
     * This key is written as one word while others such as login page and loading screen keep a
     * space, so each annotation has to follow the payload's exact spelling.
     */
    @SerializedName("iconbanner")
    private String iconbanner;
    @SerializedName("loading screen")
    private String loadingScreen;
    @SerializedName("splash")
    private String splash;
    @SerializedName("epgbg")
    private String epgbg;
    @SerializedName("placeholder")
    private String placeholder;

    public String getEpgbg() {
        return epgbg;
    }

    public String getGlobalBackground() {
        return globalBackground;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconbanner() {
        return iconbanner;
    }

    public String getLoadingScreen() {
        return loadingScreen;
    }

    public String getLoginPage() {
        return loginPage;
    }

    public String getLogo() {
        return logo;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSplash() {
        return splash;
    }

    public void setEpgbg(String epgbg){
        this.epgbg = epgbg;
    }

    public void setGlobalBackground(String globalBackground){
        this.globalBackground = globalBackground;
    }

    public void setIcon(String icon){
        this.icon = icon;
    }

    public void setIconbanner(String iconbanner){
        this.iconbanner = iconbanner;
    }

    public void setLoadingScreen(String loadingScreen){
        this.loadingScreen = loadingScreen;
    }

    public void setLoginPage(String loginPage){
        this.loginPage = loginPage;
    }

    public void setLogo(String logo){
        this.logo = logo;
    }

    public void setPlaceholder(String placeholder){
        this.placeholder = placeholder;
    }

    public void setSplash(String splash){
        this.splash = splash;
    }
}
