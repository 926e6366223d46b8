/*
 * Lists live channels with a logo, name and playing indicator, each sized by UiUtils.scale. Rows
 * store their position in selectedPosition on focus gain, click or long press, and clicks and long
 * presses are then reported to a ChannelListener. Binding compares each row's stream id with
 * selectedChannel: the match shows the indicator with white text, and the other rows hide it and
 * use grey text. To move the mark, callers set selectedChannel and then refresh the list.
 */
package com.cyravio.premium.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.sync.UiUtils;

import etechblitz.dm.tv.premium.R;

import java.util.List;

public class ChannelRecyclerAdapter extends RecyclerView.Adapter<ChannelRecyclerAdapter.ChannelViewHolder> {
    private List<LiveStream> channels;
    private ChannelListener listener;
    private LayoutInflater inflater;
    /**
     * Position of the last row that gained focus, was clicked or was long-pressed.
     */
    private int selectedPosition;
    /**
     * The playing channel; while it is null, binding leaves colours and indicator as they are.
     */
    private LiveStream selectedChannel;

    public ChannelRecyclerAdapter(Context context, List<LiveStream> channels) {
        inflater = LayoutInflater.from(context);
        this.channels = channels;
    }

    /**
     * Indexes the list directly, so a position outside 0 to size minus one throws.
     */
    public LiveStream getChannel(int position) {
        return channels.get(position);
    }


    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView logoView;
        TextView nameView;
        TextView playingView;


        ChannelViewHolder(View itemView) {
            super(itemView);

            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.name);
            playingView = itemView.findViewById(R.id.playing);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only gaining focus or a click updates the position. Losing focus keeps
                        // the last value.
                        selectedPosition = getAdapterPosition();
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            // A touch tap moves no focus, so the clicked row becomes selectedPosition here too.
            selectedPosition = getAdapterPosition();
            if (listener != null) {
                // The channel passed is looked up at the position just stored, so the listener and
                // selectedPosition agree.
                listener.onChannelClick(getChannel(selectedPosition), selectedPosition);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            selectedPosition = getAdapterPosition();
            if (listener != null) {
                listener.onChannelLongClick(selectedPosition);
            }
            return true;
        }
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int i) {
        // Positions map straight onto the list, with no wrapping as in the category adapters.
        LiveStream channel = channels.get(i);

        ViewGroup.LayoutParams lp = holder.logoView.getLayoutParams();
        // The logo box is 60 by 50 scaled; e.g. a scale of 1.5 gives 90 by 75 pixels, and the int
        // cast truncates fractions.
        lp.width  = (int) (60 * UiUtils.scale);
        lp.height = (int) (50 * UiUtils.scale);
        holder.logoView.setLayoutParams(lp);
        holder.nameView.setText(channel.getName());
        // The one-argument setTextSize takes sp, so 16 at a scale of 1.5 is 24 sp.
        holder.nameView.setTextSize(16 * UiUtils.scale);
        Context context = holder.itemView.getContext();
        UiUtils.setIconFont(context, holder.playingView);
        // When selectedChannel is null neither branch runs, so a recycled row keeps the colour and
        // indicator visibility from its previous bind.
        if (selectedChannel != null) {
            // Only the row whose stream id equals selectedChannel's gets white text and a visible
            // indicator.
            if (selectedChannel.getStreamId() == channel.getStreamId()) {
                holder.nameView.setTextColor(holder.itemView.getResources().getColor(R.color.color_white));
                holder.playingView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(holder.itemView.getResources().getColor(R.color.color_white));
                AnimationUtils.loadAnimation(context, R.anim.anim_blinking);
            } else {
                // Every other row gets a fixed grey, and its indicator is removed from layout.
                holder.nameView.setTextColor(Color.parseColor("#606062"));
                holder.playingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.live_channel_recycler_item_player, viewGroup, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Marks the playing channel. Does not notify; the caller refreshes the list.
     */
    public void setSelectedChannel(LiveStream selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return channels == null ? 0 : channels.size();
    }

    public interface ChannelListener {
        void onChannelClick(LiveStream channel, int position);
        void onChannelLongClick(int index);
    }
}
