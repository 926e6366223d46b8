package com.cyravio.premium.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// use this class to get the value of any key from Preferences
public class PreferenceHelper {
    Context context;

    /**
     * Keeps only the application context, so holding this helper does not retain an Activity.
     */
    public PreferenceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null for a missing key. A non-string value stored under the key makes getString
     * throw ClassCastException.
     */
    public String getPreferenceValue(String key) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String var = prefs.getString(key, null);
        return var;
    }
}
