/*
 * Supplies list rows for a list widget, one row per Category, each showing the category name at a
 * fixed 17sp size. The name is drawn yellow when the row position equals the stored selected
 * position and white otherwise. setItems clears and refills the list passed to the constructor in
 * place, so that list and the adapter share the same contents. setSelectedPosition only records
 * the index; the new colours appear once rows are drawn again.
 */
package com.cyravio.premium.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cyravio.premium.database.Category

import etechblitz.dm.tv.premium.R

class CategoryListAdapter(private val activity: Activity, private val items: MutableList<Category>?) : BaseAdapter() {

    private var inflater: LayoutInflater? = null
    /**
     * Starts at 0, so the first row is highlighted until a caller stores another position.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setItems(items: List<Category>?) {

        // The list given at construction is reused rather than replaced; if it was null, nothing
        // is stored and getCount stays 0.
        this.items?.clear()
        if (items != null) {
            this.items?.addAll(items)
        }
        notifyDataSetChanged()

    }

    override fun getCount() = items?.size ?: 0
    override fun getItem(position: Int): Any = items!![position]!!
    override fun getItemId(position: Int) = position.toLong()
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        var convertView = view
        if (inflater == null) {
            inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
        if (convertView == null) {
            convertView = inflater!!.inflate(R.layout.live_category_list_item, null)
        }


        val textView = convertView?.findViewById<TextView>(R.id.txt1)


        // The modulo leaves an in-range position unchanged: with 5 items, position 3 reads item 3.
        val category: Category? = items!!.get(position % items.size)
        textView?.text = category?.name
        textView?.textSize = 17f


        // The selected row is highlighted, all others are drawn white
        if (position == selectedPosition) {
            textView?.setTextColor(activity.resources.getColor(R.color.yellow_color))
        } else {
            textView?.setTextColor(activity.resources.getColor(R.color.color_white))
        }

        return convertView!!
    }
}
