/*
 * Binds LiveStream items into Leanback ImageCardViews built with the theme given at construction,
 * showing the stream name as title and content text and loading the stream icon through Picasso,
 * with nologo as placeholder and error image.
 */
package com.cyravio.premium.presenter;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.leanback.widget.ImageCardView;

import com.cyravio.premium.database.LiveStream;
import com.squareup.picasso.Picasso;

import etechblitz.dm.tv.premium.R;

public class LogoCardPresenter extends
    AbstractCardPresenter<ImageCardView> {
    public LogoCardPresenter(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId));
    }

    @Override
    protected ImageCardView createCardView() {
        return new ImageCardView(getContext());
    }

    @Override
    public void bindItem(LiveStream liveStream, ImageCardView cardView) {
        // The LiveStream is stored as the tag so it can be read back from the view.
        cardView.setTag(liveStream);
        cardView.setTitleText(liveStream.getName());
        cardView.setContentText(liveStream.getName());

        try {
            Picasso.get().load(liveStream.getStreamIcon()).placeholder(R.drawable.nologo).error(R.drawable.nologo).into(cardView.getMainImageView());
        } catch (Exception e) {
        }
    }
}
