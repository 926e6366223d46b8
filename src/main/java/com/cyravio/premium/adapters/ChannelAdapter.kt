/*
 * Binds live stream entries to RecyclerView rows that show a logo, the name and a playing marker,
 * and passes taps and long presses to a ChannelActionListener. Row state comes from two separate
 * fields. selectedChannel is matched by streamId in onBindViewHolder to pick the row that shows
 * the blinking marker. selectedIndex is written by the view holder when a row gains focus or is
 * clicked. setItems refills the constructor's list and rebinds every row, while setSelectedChannel
 * only stores the channel, so rows change when they are next bound.
 */
package com.cyravio.premium.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.sync.UiUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import etechblitz.dm.tv.premium.R

class ChannelAdapter(context: Context?, private val items: MutableList<LiveStream>?) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {
    private var listener: ChannelActionListener? = null
    /**
     * Matched against each row by streamId rather than by object identity, so a different
     * LiveStream instance with the same id still counts as selected.
     */
    private var selectedChannel: LiveStream? = null
    private var selectedIndex = 0

    fun getItem(i: Int): LiveStream {
        return items!![i]
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    interface ChannelActionListener {
        fun onChannelClick(channel: LiveStream, idx: Int)
        fun onChannelLongClick(channel: LiveStream)
    }

    interface OnChannelListener {
        fun onChannelSelected(position: Int)
        fun onChannelClick(channel: LiveStream)
    }

    init {
        LayoutInflater.from(context)
    }


    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel: LiveStream = items!![position]
        var lp: ViewGroup.LayoutParams = holder.logo.layoutParams
        val scale: Float = UiUtils.scale

        // Sizes follow UiUtils.scale: with a scale of 1.5 the logo box is 90 by 75 pixels and the
        // name text size is 24.
        lp.width = (scale * 60).toInt()
        lp.height = (scale * 50).toInt()
        holder.logo.layoutParams = lp

        // Glide shows nologo while the icon loads and also when loading fails; centerCrop fills
        // the resized logo box.
        Glide.with(holder.logo).load(channel.streamIcon).apply(RequestOptions().centerCrop().placeholder(R.drawable.nologo).error(R.drawable.nologo)).into(
            holder.logo
        )

        holder.name.text = channel.name
        holder.name.textSize = 16 * scale

        UiUtils.setIconFont(holder.itemView.context, holder.playing)

        // Highlighting is only touched once a channel has been selected
        val selected = selectedChannel
        if (selected != null) {
            if (selected.streamId == channel.streamId) {
                // The marker is white when the row has focus and the theme colour otherwise; the
                // lines after this branch set the name white in both cases.
                if (holder.itemView.hasFocus()) {
                    holder.name.setTextColor(holder.itemView.resources.getColor(R.color.color_white))
                    holder.playing.setTextColor(holder.itemView.resources.getColor(R.color.color_white))
                } else {
                    holder.name.setTextColor(holder.itemView.resources.getColor(R.color.main_theme_color_new))
                    holder.playing.setTextColor(holder.itemView.resources.getColor(R.color.main_theme_color_new))

                }
                holder.name.setTextColor(holder.itemView.resources.getColor(R.color.color_white))
                holder.playing.visibility = View.VISIBLE
                holder.name.setTextColor(holder.itemView.resources.getColor(R.color.color_white))
                // The blink restarts on every bind of the selected row, and rows for other
                // channels clear it, so a recycled view does not keep blinking for the wrong
                // channel.
                val blinkAnim = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.anim_blinking)
                holder.playing.startAnimation(blinkAnim)
            } else {
                holder.name.setTextColor(Color.parseColor("#606062"))
                holder.playing.visibility = View.GONE
                holder.playing.clearAnimation()
            }
        }
    }

    fun setSelectedChannel(selectedChannel: LiveStream?) {
        this.selectedChannel = selectedChannel
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    override fun getItemCount() = items?.size ?: 0

    fun setListener(listener: ChannelActionListener?) {
        this.listener = listener
    }

    /**
     * Clears and refills the list given at construction; if that list was null, nothing is stored
     * and getItemCount stays 0.
     */
    fun setItems(items: List<LiveStream>?) {
        this.items?.clear()
        if (items != null) {
            run { this.items?.addAll(items) }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.live_channel_recycler_item, parent, false)
        return ChannelViewHolder(view)
    }

    /**
     * Being inner lets the holder read the adapter's listener and items and write its
     * selectedIndex.
     */
    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        val logo: ImageView = itemView.findViewById(R.id.logo)
        val name: TextView = itemView.findViewById(R.id.name)
        val playing: TextView = itemView.findViewById(R.id.playing)

        override fun onClick(view: View) {
            if (listener != null) {
                // A touch tap moves no focus, so the clicked row becomes selectedIndex here too.
                setSelectedIndex(adapterPosition)
                // Reads back the index just stored, so the listener gets the clicked channel
                // together with its adapter position.
                val channel: LiveStream = getItem(getSelectedIndex())
                listener?.onChannelClick(channel, getSelectedIndex())
            }
        }

        override fun onLongClick(v: View): Boolean {
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            listener?.onChannelLongClick(items!![adapterPosition])
            return true
        }

        init {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // Gaining focus or a click updates selectedIndex; losing focus leaves it unchanged.
            itemView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    setSelectedIndex(adapterPosition)
                }
            }
        }
    }
}
