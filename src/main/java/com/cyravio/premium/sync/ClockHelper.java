/*
 * Sets the TextClock with id text_clock in the given Activity to show weekday, month, day and a
 * k:mm time (hour 1–24) in both its 24-hour and 12-hour modes.
 */
package com.cyravio.premium.sync;

import android.app.Activity;
import android.content.Context;
import android.widget.TextClock;

import com.cyravio.premium.AppPreferences;

import etechblitz.dm.tv.premium.R;

public class ClockHelper {

    public static void setupClock(Context context) {

        // Any exception, such as a context that is not an Activity, is caught and leaves the clock
        // unchanged.
        try {
            TextClock textClock = ((Activity) context).findViewById(R.id.text_clock);

            AppPreferences preferences = new AppPreferences(context);
            String timeFormat = preferences.getString("time_format");

            if (timeFormat.equals("0")) {
                textClock.setFormat24Hour("E, MMM dd  k:mm");
                textClock.setFormat12Hour("E, MMM dd  k:mm");
            } else {
                textClock.setFormat24Hour("E, MMM dd  k:mm");
                textClock.setFormat12Hour("E, MMM dd  k:mm");
            }
        } catch (Exception e) {

        }
    }
}
