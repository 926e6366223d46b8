/*
 * A thin wrapper over the app's default SharedPreferences. Every getter reads, and every setter
 * writes, through PreferenceManager on each call. Nothing is cached here, so values written by
 * other code under the same keys are seen at once. Setters use apply, which updates the in-memory
 * map immediately and writes to disk in the background, so a read right after a set returns the
 * new value. Each background, URL, intro-video and token setting maps to one fixed key.
 */
package com.cyravio.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    /**
     * Holds the application context rather than the caller's, so the wrapper can outlive an
     * Activity. It stays null when the constructor receives null.
     */
    private Context context;

    public AppPreferences(Context context) {
        if (context == null) return;
        this.context = context.getApplicationContext();

    }

    public void putString( String key, String str) {

        // A fresh editor is taken per call and committed with apply, so writes from separate calls
        // do not batch together.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString(key, str);

        prefs.apply();
    }

    public String getString( String key) {



        // Returns null when the key is absent; use getStringWithDefault to choose another
        // fallback.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);


    }

    public String getStringWithDefault( String key, String str) {
        // str is returned only when the key has never been written or was removed.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, str);
    }

    //epg bg
    public void setEpgBg( String bg) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("EpgBg", bg);

        prefs.apply();
    }

    public String getEpgBg( String defVal) {
        // defVal is returned when "EpgBg" has never been set or has been removed.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("EpgBg",defVal);
    }


    public void removeKey( String key){
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Removing the key makes the getters fall back to their defaults; ApiClient's logout uses
        // this on "username".
        prefs.remove(key);

        prefs.apply();
    }

    //global bg
    public void setGlobalBg( String bg) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("GlobalBg", bg);

        prefs.apply();
    }

    public String getGlobalBg( String defVal) {
        // As with the other background getters, a null defVal yields null when "GlobalBg" is
        // unset.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GlobalBg",defVal);
    }


    //loading bg
    public void setLoadingBg( String bg) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("LoadingBg", bg);

        prefs.apply();
    }

    //login bg
    public void setLoginBg( String bg) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("LoginBg", bg);

        prefs.apply();
    }

    public String getLoginBg( String defVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("LoginBg",defVal);
    }

    //logo bg
    public void setLogoBg( String bg) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("LogoBg", bg);

        prefs.apply();
    }

    public String getLogoBg( String defVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("LogoBg",defVal);
    }


    //splash bg
    public void setSplashBg( String bg) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("SplashBg", bg);

        prefs.apply();
    }

    public String getSplashBg( String defVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("SplashBg",defVal);
    }

    //token
    public void setToken( String token) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // ApiClient reads this key through getToken("") to build Bearer headers, so storing an
        // empty string here makes postForm send no Authorization header.
        prefs.putString("TOKEN_VALUE", token);

        prefs.apply();
    }

    public String getToken( String defVal) {
        // Callers in ApiClient pass "" as defVal, so an unset token comes back empty rather than
        // null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TOKEN_VALUE",defVal);
    }

    //url demo

    public void setUrlDemo(String urlDemo){
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("UrlDemo", urlDemo);

        prefs.apply();
    }

    public String getUrlDemo( String defVal) {
        // defVal is returned until setUrlDemo has stored a value under "UrlDemo".
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UrlDemo",defVal);
    }

    //url epg demo

    public void setUrlEpgDemo(String urlDemo){
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("UrlEpgDemo", urlDemo);

        prefs.apply();
    }

    public String getUrlEpgDemo( String defVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UrlEpgDemo",defVal);
    }



    //video intro
    public void setVideoIntro(String urlDemo){
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("VideoIntro", urlDemo);

        prefs.apply();
    }

    public String getVideoIntro( String defVal) {
        // Shares the apply-then-read behaviour of the other setters: a value set just before this
        // call is already visible.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("VideoIntro",defVal);
    }


}
