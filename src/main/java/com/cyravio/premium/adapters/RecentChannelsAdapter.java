/*
 * Shows recently watched channels, each stored as a PlaylistItem whose name holds a LiveStream in
 * JSON, with the logo framed alternately in a circle or a triangle. Focus changes set
 * selectedPosition to the focused row or to -1, then post a rebind of every row so the title
 * backgrounds repaint. A click finishes the hosting context, which must be an Activity, and starts
 * PlayerActivity for that channel. Item ids come from each item's sort order, so they must be
 * distinct while stable ids are on.
 */
package com.cyravio.premium.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import io.github.florent37.shapeofview.ShapeOfView;
import com.google.gson.Gson;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.database.PlaylistItem;
import com.cyravio.premium.ui.PlayerActivity;

import etechblitz.dm.tv.premium.R;

import java.util.List;

public class RecentChannelsAdapter extends RecyclerView.Adapter<RecentChannelsAdapter.RecentViewHolder> {
    private List<PlaylistItem> recentChannels;
    private Context context;
    /**
     * -1 means no row is focused; any row that loses focus sets it back to this.
     */
    int selectedPosition =-1;

    public class RecentViewHolder extends RecyclerView.ViewHolder {
        ShapeOfView triangleContainer;
        ShapeOfView circleContainer;
        ImageView triangleLogo;
        ImageView circleLogo;
        TextView titleView;

        public RecentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(b){
                        int position= getAdapterPosition();
                        if(selectedPosition!=position){
                            selectedPosition=position;

                        }
                    }else{
                        selectedPosition=-1;
                    }
                    // The rebind is posted to the main looper, so it runs after the focus callback
                    // returns rather than inside it, and it covers rows 0 to size minus one.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemRangeChanged(0,recentChannels.size());
                        }
                    });

                }
            });
            titleView = itemView.findViewById(R.id.title_);

            triangleContainer = itemView.findViewById(R.id.triangleView);
            triangleLogo = itemView.findViewById(R.id.channelLogoTriangle);
            circleContainer = itemView.findViewById(R.id.circleView);
            circleLogo = itemView.findViewById(R.id.channelLogoCircle);
        }
    }

    public RecentChannelsAdapter(List<PlaylistItem> recentChannels, Context context) {
        this.recentChannels = recentChannels;
        this.context = context;
        // Stable ids let RecyclerView match rows across changes by getItemId rather than by
        // position.
        setHasStableIds(true);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }


    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        PlaylistItem recent = recentChannels.get(position);
        // The item's name is parsed as JSON on every bind, so it must hold a serialized
        // LiveStream.
        LiveStream ch = new Gson().fromJson(recent.getName(), LiveStream.class);

        holder.titleView.setText(ch.getName());


        // Both frames are reset to visible first, because a recycled holder may carry one hidden
        // from another position; then even rows keep the circle and odd rows the triangle, e.g.
        // row 0 circle, row 1 triangle.
        holder.triangleContainer.setVisibility(View.VISIBLE);
        holder.circleContainer.setVisibility(View.VISIBLE);

        // Alternate between triangle and circle
        if (position % 2 == 0) {
            // Hide triangle container for even positions
            holder.triangleContainer.setVisibility(View.GONE);

        } else {
            // Hide circle container for odd positions
            holder.circleContainer.setVisibility(View.GONE);
        }

        // Load channel logo using Glide
        Glide.with(holder.triangleLogo)
                .load(ch.getStreamIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.nologo) // Placeholder when loading
                        .error(R.drawable.nologo))
                .into(holder.triangleLogo);

        // Both frames get the same icon, each showing nologo while loading or on error.
        Glide.with(holder.circleLogo)
                .load(ch.getStreamIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.nologo)
                        .error(R.drawable.nologo))
                .into(holder.circleLogo);

        // Handle item click to play the channel and finish the current activity
        holder.itemView.setOnClickListener(view -> {
            ((Activity) context).finish(); // Finish the current activity
            // finish only schedules the close, so the context can still start the player;
            // AppConfig.isEnabled picks the channel's own link, and otherwise the address comes
            // from getStreamUrl with the context.
            playChannel(AppConfig.isEnabled ? ch.getChannelStreamLink() : ch.getStreamUrl(context), ch.getName(), ch.getStreamId(), ch.getCategoryId(), ch.getStreamIcon());
        });
        // Only the focused row gets the selected background; with selectedPosition at -1, every
        // row gets the unselected one.
        if(selectedPosition==position){
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.recent_selected));
        }else{
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.recent_unselected));
        }
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_channels, parent, false);

        return new RecentViewHolder(view);
    }

    /**
     * Starts PlayerActivity with stream type 1 and the url, title, ids and icon as extras under
     * these keys.
     */
    public void playChannel(String url, String title, int streamId, int categoryId, String streamIcon) {
        AppPreferences appPreferences = new AppPreferences(context);
        try {
            Integer.valueOf(appPreferences.getString("player"));
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("stream_type", 1);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("streamIcon", streamIcon);
        context.startActivity(intent);
    }

    /**
     * Replaces the contents of the list passed to the constructor in place, so the caller's list
     * changes too, then rebinds all rows.
     */
    public void updateChannels(List<PlaylistItem> newChannels) {
        recentChannels.clear();
        recentChannels.addAll(newChannels);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recentChannels.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: items with sort orders 4 and 9 get ids 4 and 9, and two items sharing a sort
        // order share an id.
        return recentChannels.get(position).getSortOrder(); // Ensure this is unique per item
    }


}
