package com.cyravio.premium.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.n0;

import com.cyravio.premium.database.Series;
import com.cyravio.premium.sync.UiUtils;

import etechblitz.dm.tv.premium.R;

/**
 * Shows Series posters as fixed-size, focusable image cells.
 */
public class PosterPresenter2 extends n0 {
    @Override
    public void c(a_2 viewHolder, Object item) {
        // Items that are not Series, and Series without a poster URL, leave the view untouched.
        if (item instanceof Series) {
            Series media = (Series) item;
            if (TextUtils.isEmpty(media.getPosterUrl())){
                return;
            }
            com.squareup.picasso.x requestCreator = com.squareup.picasso.t.h().l(media.getPosterUrl());
            requestCreator.f();
            requestCreator.a();
            requestCreator.k(R.drawable.noposter);
            requestCreator.h((ImageView) viewHolder.b_4);

        }
    }

    @Override
    public a_2 e(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        // The size is scaled by UiUtils.scale, e.g. scale 1.5 gives 360 × 525 px. The margins
        // below are raw pixels and are not scaled.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams((int) (240 * UiUtils.scale), (int) (350 * UiUtils.scale));
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = 20;
        layoutParams.bottomMargin = 30;
        imageView.setLayoutParams(layoutParams);
        // Focusable in both modes so the D-pad can select a poster.
        imageView.setFocusable(true);
        imageView.setFocusableInTouchMode(true);
        imageView.setBackgroundColor(Color.parseColor("#000000"));
        return new a_2(imageView);
    }

    @Override
    public void f(a_2 viewHolder) {

    }
}
