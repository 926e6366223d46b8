/*
 * RecyclerView adapter that lists search results as rows of logo plus name and, when a row is
 * clicked, asks HomeActivity to play that result. The adapter reads the caller's mutable list
 * directly, and replaceItems swaps its contents in place before redrawing. Each click runs the
 * item's streamId through parseStreamId. The result decides whether the URL is built by LiveStream
 * or taken from the item's own url. Rows that gain focus record their position in
 * selectedPosition.
 */
package com.cyravio.premium.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.models.ppvData.ItemsItem
import com.cyravio.premium.ui.HomeActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import etechblitz.dm.tv.premium.R

class SearchAdapter2(
    private val items: MutableList<ItemsItem>,
    val context: Context
) :
    RecyclerView.Adapter<SearchAdapter2.ViewHolder>() {

    /**
     * Adapter position of the row that last gained focus, written by each ViewHolder's focus
     * listener; it stays 0 until a row is focused.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ch = items[position]
        // The same drawable serves as placeholder and error image, so a row shows it while the
        // logo loads and when logoUrl cannot be loaded.
        Glide.with(context).load(ch.logoUrl)
            .apply(RequestOptions().placeholder(R.drawable.nologo).error(R.drawable.nologo)).into(holder.logoView)
        holder.nameView.text = ch.name

        holder.rootLayout.setOnClickListener {
            Log.i("test", "ch.getStreamId() ${ch.streamId}")
            // Clicks do nothing unless the adapter was built with a HomeActivity as its context.
            if (context is HomeActivity) {
                // An id that parses, e.g. "1234" giving 1234, gets its URL from LiveStream. A null
                // or non-numeric id yields -1 and falls to the item's own url, still passing -1 as
                // the id.
                if (parseStreamId(ch.streamId) != -1) {
                    context.playCatchupStream(
                        LiveStream().getStreamUrlFor(context, parseStreamId(ch.streamId)),
                        ch.name,
                        parseStreamId(ch.streamId),
                        ch.categoryId,
                        ch.logoUrl
                    )
                } else {
                    context.playCatchupStream(
                        ch.url,
                        ch.name,
                        parseStreamId(ch.streamId),
                        ch.categoryId,
                        ch.logoUrl
                    )
                }
            }
        }
    }

    /**
     * Clears and refills the same list instance the adapter reads, then redraws every row since no
     * finer change is reported.
     */
    fun replaceItems(searchData: List<ItemsItem>) {
        items.clear()
        items.addAll(searchData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.tvImage)
        val nameView: TextView = itemView.findViewById(R.id.title_)
        val rootLayout: LinearLayout = itemView.findViewById(R.id.root_)

        /**
         * ViewHolder is an inner class so this listener can write the adapter's selectedPosition.
         */
        init {
            itemView.setOnFocusChangeListener { view, isFocused ->
                if (isFocused) {
                    selectedPosition = adapterPosition
                }
            }
        }
    }

    // Returns -1 when the id is missing or not a number.
    fun parseStreamId(streamId: String?): Int {
        try {
            // The !! turns a null id into an exception, so the single catch maps both null and
            // unparsable text to -1; the text "-1" also returns -1.
            return streamId?.toInt()!!
        } catch (e: Exception) {
            return -1
        }
    }
}
