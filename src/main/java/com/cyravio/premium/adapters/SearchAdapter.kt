/*
 * Lists search results as rows with a logo and a description, backed by a mutable list supplied by
 * the caller. Each row's logo is taken from the first entry of its nested items, with a fallback
 * drawable while loading or on failure. Clicking a row passes its nested items to the listener, or
 * shows a toast when there are none. Focus records the row position, and replaceItems swaps the
 * whole list contents and redraws.
 */
package com.cyravio.premium.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyravio.premium.models.ppvData.DataItem
import com.cyravio.premium.models.ppvData.ItemsItem
import etechblitz.dm.tv.premium.R

/**
 * items is the caller's list itself, so when replaceItems clears and refills it, the caller sees
 * those changes.
 */
class SearchAdapter(
    private val items: MutableList<DataItem>,
    private val context: Context,
    private val showPPVList: OnItemsSelectedListener
) :
    RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {
    /**
     * Starts at 0 and is updated whenever a row gains focus.
     */
    private var selectedPosition = 0
    interface OnItemsSelectedListener {

        fun onItemsSelected(items: List<ItemsItem>)
    }

    inner class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoImage: ImageView = itemView.findViewById(R.id.tvImage)
        val titleView: TextView = itemView.findViewById(R.id.title_)
        val rootLayout: LinearLayout = itemView.findViewById(R.id.root_)

        init {
            itemView.setOnFocusChangeListener { _, focus ->
                if (focus) {
                    // The index comes from adapterPosition, which is -1 if the holder is not bound
                    // to a row.
                    setSelectedPosition(adapterPosition)
                }
            }

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SearchViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_search, viewGroup, false)
        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SearchViewHolder, position: Int) {
        // An empty nested list makes getOrNull return null, and Glide then shows the nologo
        // drawable.
        val item = this.items[position]
        // Binding data to views
        Glide.with(context)
            .load(item.items.getOrNull(0)?.logoUrl)
            .apply(
                RequestOptions().placeholder(R.drawable.nologo).error(
                    R.drawable.nologo
                )
            ).into(viewHolder.logoImage)
        viewHolder.titleView.text = item.description
        // The listener captures this position's item, so it is set again on every bind to match
        // the row now shown.
        viewHolder.rootLayout.setOnClickListener {
            if (item.items.isEmpty()) {
                Toast.makeText(context, "No List Found", Toast.LENGTH_SHORT).show()
            } else {
                showPPVList.onItemsSelected(item.items)
            }

        }

    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }
    fun getListener(): OnItemsSelectedListener {
        return showPPVList
    }
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
    /**
     * A null argument just empties the list before the redraw.
     */
    fun replaceItems(items: List<DataItem>?) {
        this.items.clear()
        if (items != null) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }



    override fun getItemCount(): Int {
        return this.items.size
    }

    fun getContext(): Context {
        return context
    }
}
