/*
 * Base for channel lists whose rows track the tapped row: subclasses supply getChannel, and the
 * ViewHolder handlers store the row's adapter position in selectedPosition before reporting to an
 * optional OnItemActionListener. A click reports the channel at that position, while a long press
 * reports only the index.
 */
package com.cyravio.premium.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.database.LiveStream;

public abstract class AbstractChannelAdapter extends RecyclerView.Adapter<AbstractChannelAdapter.ViewHolder> {
    /**
     * Position of the last row clicked or long-pressed; only the ViewHolder handlers write it.
     */
    private int selectedPosition;
    private OnItemActionListener listener;

    public abstract LiveStream getChannel(int position);

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView TV_NOW_PLAYING;
        public TextView TV_ON_NEXT;

        protected ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            // The clicked or pressed row becomes the adapter's selectedPosition.
            selectedPosition = getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(getChannel(selectedPosition));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            selectedPosition = getAdapterPosition();
            if (listener != null) {
                listener.onItemLongClick(selectedPosition);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    public interface OnItemActionListener {
        void onItemClick(LiveStream channel);

        void onItemLongClick(int position);
    }
}
