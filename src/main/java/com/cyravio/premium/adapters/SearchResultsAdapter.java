/*
 * Shows search hits as a logo and a name, and tracks the focused row in selectedPosition for
 * getSelectedPosition. Tapping a row's root_ layout plays the channel through the hosting
 * HomeActivity. With any other context the tap does nothing.
 */
package com.cyravio.premium.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.ui.HomeActivity;

import etechblitz.dm.tv.premium.R;

import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.SearchViewHolder> {
    List<LiveStream> results;
    Context context;
    /**
     * Starts at 0 and is not reset when focus leaves, so it keeps the last focused row.
     */
    int selectedPosition=0;
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView titleView;
        LinearLayout rootView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.tvImage);
            titleView = itemView.findViewById(R.id.title_);
            rootView= itemView.findViewById(R.id.root_);
             itemView.setOnFocusChangeListener((view, b) ->  {
                if(b){
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != selectedPosition) {
                        selectedPosition = adapterPosition; // Update the selected position
                    }
                }
            });
        }
    }

    public SearchResultsAdapter(List<LiveStream> results, Context context) {
        this.results = results;
        this.context = context;

    }


    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // The click handler set below captures ch, so each bind rewires the row to its current
        // channel.
        LiveStream ch = results.get(position);

        // Load channel logo using Glide
        Glide.with(context)
                .load(ch.getStreamIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.nologo)
                        .error(R.drawable.nologo))
                .into(holder.logoView);

        // Load channel name
        holder.titleView.setText(ch.getName());

        // Set click listener for playing the channel
        holder.rootView.setOnClickListener(view -> {

            Log.i("test", "ch.getStreamId() " + ch.getStreamId());

            if (context instanceof HomeActivity) {
                // The playlist flavour plays the channel's own link, as the channel list does.
                if (AppConfig.isEnabled)
                    ((HomeActivity) context).playChannel(ch.getChannelStreamLink(), ch.getName(), ch.getStreamId(), ch.getCategoryId(), ch.getStreamIcon());
                else
                ((HomeActivity) context).startPlayback(ch.getStreamId(), ch.getName(), ch.getCategoryId(), ch.getStreamIcon());

            }
        });
    }


    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);

        return new SearchViewHolder(view);
    }

    /**
     * Clears and refills the list given to the constructor, so the caller's list changes too, then
     * rebinds all rows; selectedPosition is left as it was, even if it now exceeds the new size.
     */
    public void updateResults(List<LiveStream> newResults) {
        results.clear();
        results.addAll(newResults);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Returns the last focused row, or 0 if no row has gained focus yet.
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }
}
