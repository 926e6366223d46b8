/*
 * Shows a movie as a fixed-size, focusable poster ImageView and loads the item's icon URL with
 * Picasso, using a placeholder image while loading or when there is no URL.
 */
package com.cyravio.premium.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.sync.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import etechblitz.dm.tv.premium.R;

public class PosterPresenter extends Presenter {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Only VodItem is bound; any other item leaves the view showing what it had before.
        if (item instanceof VodItem) {
            VodItem vodItem = (VodItem) item;
            // Without an icon URL no request is made; the view drops an earlier item's poster
            // (and its pending request) for the placeholder.
            if (TextUtils.isEmpty(vodItem.getStreamIcon())) {
                Picasso.get().load((String) null).placeholder(R.drawable.noposter).into((ImageView) viewHolder.view);
                return;
            }
            RequestCreator requestCreator = Picasso.get().load(vodItem.getStreamIcon());
            // fit waits until the view is measured and scales the image to its size; centerCrop
            // then fills the view and crops what overflows.
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(R.drawable.noposter);
            requestCreator.into(((ImageView) viewHolder.view));

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        ImageView imgView = new ImageView(viewGroup.getContext());

        // Base size 240×350 is multiplied by UiUtils.scale, so a scale of 1.5 gives 360×525 px,
        // with the cast truncating any fraction.
        float scale = UiUtils.scale;
        int cardWidth = (int) (240 * scale);
        int cardHeight = (int) (350 * scale);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(cardWidth, cardHeight);
        // Margins are raw pixels and are not scaled.
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = 20;
        layoutParams.bottomMargin = 30;

        imgView.setLayoutParams(layoutParams);
        // The card must be focusable so D-pad navigation can select it.
        imgView.setFocusable(true);
        imgView.setFocusableInTouchMode(true);

        imgView.setBackgroundColor(Color.parseColor("#000000"));

        return new ViewHolder(imgView);
    }

    /**
     * Nothing is released on unbind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
