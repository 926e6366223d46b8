/*
 * Base for Leanback card presenters over LiveStream items: the final holder methods build a card
 * with createCardView, cast each item to LiveStream and pass it with the card to bindItem, and
 * forward unbinding to onUnbindCard, which does nothing unless overridden.
 */
package com.cyravio.premium.presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import com.cyravio.premium.database.LiveStream;

import etechblitz.dm.tv.premium.R;

public abstract class AbstractCardPresenter<T extends BaseCardView> extends
    Presenter {
    private final Context context;

    public AbstractCardPresenter(Context context) {
        this.context = context;
    }

    protected abstract T createCardView();

    public abstract void bindItem(LiveStream liveStream, T cardView);

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Needs the parent to contain a row_content grid; its spacing and margins are set again
        // for every holder created.
        HorizontalGridView hgv = parent.findViewById(R.id.row_content);
        hgv.setItemSpacing(20);
        ((ViewGroup.MarginLayoutParams)hgv.getLayoutParams()).setMargins(20,20,0,20);

        T cardView = createCardView();
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // A non-LiveStream item throws ClassCastException here.
        LiveStream liveStream = (LiveStream) item;
        bindItem(liveStream, (T) viewHolder.view);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindCard((T) viewHolder.view);
    }

    @SuppressWarnings("unchecked")
    public void onUnbindCard(T cardView) { }

    public Context getContext() {
        return context;
    }
}
