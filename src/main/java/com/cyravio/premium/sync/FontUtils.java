/*
 * All three public methods run the same reflective swap on Typeface. A view that already holds the
 * old Typeface object keeps it, because only the static field changes. Any failure is printed and
 * ignored.
 */
package com.cyravio.premium.sync;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's default families (the static field named "SERIF", "MONOSPACE", ...)
 * with a font from the assets, so views that use that family draw with it. Failures are ignored and
 * the default stays.
 */
public class FontUtils {

    public static void applyFont(Context context, String defaultFontName, String fontAssetPath) {
        try {
            // A missing or unreadable asset throws here, before any field is touched.
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            // The name must match the field exactly, for example "SERIF". A name that Typeface
            // does not declare throws NoSuchFieldException.
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void overrideFont(Context context, String defaultFontName, String fontAssetPath) {
        applyFont(context, defaultFontName, fontAssetPath);
    }

    public static void setFont(Context context, String defaultFontName, String fontAssetPath) {
        applyFont(context, defaultFontName, fontAssetPath);
    }
}
