/*
 * Builds focusable poster cards sized by the type given at construction, and focus on a card's
 * root toggles a theme-color frame and full opacity on the poster. Binding picks the image by item
 * class, VodItem stream icon, JSONObject cover or Series cover, falling back to the noposter
 * drawable, and for a Series shows or hides a watched mark depending on hasProgress.
 */
package com.cyravio.premium.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.cyravio.premium.database.Series;
import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.sync.UiUtils;
import com.squareup.picasso.Picasso;

import etechblitz.dm.tv.premium.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterCardPresenter extends Presenter {
    /**
     * Shared by every instance and reassigned each time a holder is created; the focus listener
     * reads them when focus changes, not when it is set.
     */
    private static int unselectedColor ;
    private static int selectedColor;
    /**
     * Each presenter keeps its own type, read whenever it creates a view holder.
     */
    private int posterType = 0;
    public PosterCardPresenter(int type) {
        posterType = type;
    }
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View insertedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item_layout, parent, false);
        ImageView poster = insertedView.findViewById(R.id.poster);
        ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();
        //200 x 300
        ((ViewGroup.MarginLayoutParams)layoutParams).leftMargin = 10;
        ((ViewGroup.MarginLayoutParams)layoutParams).rightMargin = 10;
        // Type 0 or any unmatched type keeps 200x300 design pixels; with UiUtils.scale of 1.5,
        // type 1 becomes 420x600 and type 2 becomes 681x430, the cast dropping the fraction of
        // 430.5.
        layoutParams.width = (int)(200 * UiUtils.scale);
        layoutParams.height = (int) (300 * UiUtils.scale);
        if (posterType == 1) {
            layoutParams.width = (int)(280 * UiUtils.scale);
            layoutParams.height = (int) (400 * UiUtils.scale);
        }else if (posterType == 2) {
            layoutParams.width = (int)(454 * UiUtils.scale);
            layoutParams.height = (int) (287 * UiUtils.scale);
        }

        poster.setLayoutParams(layoutParams);
        poster.setFocusable(true);
        poster.setFocusableInTouchMode(true);


        unselectedColor = parent.getResources().getColor(android.R.color.transparent);
        selectedColor = parent.getResources().getColor(R.color.main_theme_color);
        poster.setBackgroundColor(unselectedColor);

        // A freshly inflated view has no focus yet, so posters start at half opacity until the
        // listener raises them.
        poster.setAlpha(poster.hasFocus() ? 1f : 0.5f);
        // The listener sits on the root view, not the poster; the 8-pixel padding on focus lets
        // the theme-color background show as a border around the image.
        insertedView.setOnFocusChangeListener((view, hasFocus) -> {
            poster.setBackgroundColor(hasFocus ? selectedColor : unselectedColor);
                poster.setAlpha(hasFocus ? 1f : 0.5f);
               if(hasFocus) {
                   poster.setPadding(8,8,8,8);
               }
               else{
                   poster.setPadding(0,0,0,0);
               }
            });
        return new Presenter.ViewHolder(insertedView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof VodItem) {
            VodItem vodItem = (VodItem) item;
            try {
                // The bitmap is decoded at 200x300 pixels whatever the view size; noposter shows
                // while loading and on a load error.
                Picasso.get().load(vodItem.getStreamIcon()).resize(200,300).placeholder(R.drawable.noposter).error(R.drawable.noposter).into((ImageView) viewHolder.view.findViewById(R.id.poster));
            } catch (Exception e) {
                // Reached when building the request throws, for example for an empty icon path,
                // which Picasso rejects with IllegalArgumentException.
                Picasso.get().load(R.drawable.noposter).resize(200, 300).into((ImageView) viewHolder.view.findViewById(R.id.poster));
                e.printStackTrace();
            }
        }else if (item instanceof JSONObject) {
            JSONObject jsonItem = (JSONObject) item;
            try {
                // If the cover key is missing, getString throws JSONException, and an empty cover
                // makes Picasso throw IllegalArgumentException; the noposter drawable is loaded
                // instead.
                Picasso.get().load(jsonItem.getString("cover")).resize(280, 400).placeholder(R.drawable.noposter).error(R.drawable.noposter).into((ImageView) viewHolder.view.findViewById(R.id.poster));
            } catch (JSONException | IllegalArgumentException e) {
                Picasso.get().load(R.drawable.noposter).resize(280, 400).into((ImageView) viewHolder.view.findViewById(R.id.poster));
                e.printStackTrace();
            }
        }else if (item instanceof Series) {
            Series series = (Series) item;
            try {
                // Series covers are decoded at 454x287, the unscaled size of type 2.
                Picasso.get().load(series.getCover()).placeholder(R.drawable.noposter).error(R.drawable.noposter).resize(454, 287).into((ImageView) viewHolder.view.findViewById(R.id.poster));
            } catch (Exception e) {
                Picasso.get().load(R.drawable.noposter).resize(454, 287).into((ImageView) viewHolder.view.findViewById(R.id.poster));
                e.printStackTrace();
            }
            // The mark is set on every bind, visible or gone, because a recycled view keeps the
            // state of its last item.
            if(series.hasProgress(viewHolder.view.getContext())){
                viewHolder.view.findViewById(R.id.check_already_watched).setVisibility(View.VISIBLE);
            }else{
                viewHolder.view.findViewById(R.id.check_already_watched).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Nothing is cleared on unbind; the poster keeps its last image until the next bind loads
     * another.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
