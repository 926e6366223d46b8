/*
 * A Leanback presenter for series grids. onCreateViewHolder builds one black, scaled, focusable
 * ImageView per cell. onBindViewHolder loads the series cover into that view with Picasso, fitted
 * and center-cropped, with the noposter drawable as the placeholder. Unbind does nothing, so a
 * recycled cell keeps its image until the next bind replaces it.
 */
package com.cyravio.premium.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.cyravio.premium.database.Series;
import com.cyravio.premium.sync.UiUtils;

import etechblitz.dm.tv.premium.R;

/**
 * Shows Series posters as fixed-size, focusable image cells.
 */
public class SeriesPosterPresenter extends Presenter {
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items that are not Series leave the view untouched. A Series without a poster URL shows
        // the placeholder instead of an earlier series' poster.
        if (item instanceof Series) {
            Series media = (Series) item;
            if (TextUtils.isEmpty(media.getCover())){
                // Loading null still makes Picasso cancel any request pending on this view, so a
                // slow earlier cover cannot land on it later.
                com.squareup.picasso.Picasso.get().load((String) null).placeholder(R.drawable.noposter).into((ImageView) viewHolder.view);
                return;
            }
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.get().load(media.getCover());
            // fit() waits until the view is measured, which the fixed layout size guarantees, and
            // scales the image to that size. centerCrop fills the cell by trimming the overflow
            // rather than stretching the image.
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(R.drawable.noposter);
            requestCreator.into((ImageView) viewHolder.view);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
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
        // The black background shows behind the poster until it loads.
        imageView.setBackgroundColor(Color.parseColor("#000000"));
        return new ViewHolder(imageView);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
