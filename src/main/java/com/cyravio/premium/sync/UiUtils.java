/*
 * Static helpers for sizing views, loading images with Glide and applying an icon font.
 */
package com.cyravio.premium.sync;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class UiUtils {

    public static float scale = 1;

    public static void initScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Ratio of screen width to a 1920-pixel design width; a 1280-pixel-wide screen gives
        // 0.6667.
        scale = metrics.widthPixels / 1920f;
    }

    public static int dpToPx(Context context, int dp) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
        int px = Math.round(dp * (displayMetrics.density));

        return px;
    }

    public static void loadImage(
            Context context, ImageView imageView, String url, int placholder, int errorace) {
        // Null, empty or non-http URLs skip Glide and show the error image at once; https URLs
        // still pass because they start with http.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            imageView.setImageResource(errorace);
            return;
        }

        Glide.with(context)
                .load(url)
                .placeholder(placholder)
                .error(errorace)
                .into(imageView);
    }

    public static void setIconFont(Context context, TextView tv) {
        Typeface ff = Typeface.createFromAsset(context.getAssets(), "fonts/Font Awesome 5 Free-Solid-900.otf");
        tv.setTypeface(ff);
    }
}
