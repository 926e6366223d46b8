/*
 * Shows a two-pane dialog where the user picks a live channel: categories on one side, the chosen
 * category's streams on the other. newInstance stores the screen index, category id and stream id
 * in the arguments, and onViewCreated reads them back. It then loads the visible categories on the
 * disk executor and switches to the main-thread executor to preselect a category and fill both
 * lists. Tapping a category replaces the channel list with that category's streams sorted by name.
 * Tapping a channel reports it to the listener and dismisses the dialog. The listener is held only
 * in a field, never in the arguments, so it must be set through newInstance or setListener.
 */
package com.cyravio.premium.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cyravio.premium.adapters.CategoryListAdapter
import com.cyravio.premium.database.Category
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.sync.AppExecutors
import com.cyravio.premium.sync.CategoryCache
import com.cyravio.premium.sync.UiUtils
import etechblitz.dm.tv.premium.R

class ChannelPickerFragment : DialogFragment()   {
    /**
     * Binds each LiveStream to a row showing its logo and name; the item id is simply the row
     * position.
     */
    inner class ChannelAdapter internal constructor(
        private val activity: Activity,
        private val channels: List<LiveStream>
    ) :
        BaseAdapter() {
        /**
         * Looked up from the activity on the first getView call and reused for every later row.
         */
        private var inflater: LayoutInflater? = null
        override fun getCount(): Int {
            return channels.size
        }

        override fun getItem(position: Int): Any {
            return channels[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, v: View?, parent: ViewGroup?): View {
            var convertView = v
            if (inflater == null) inflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A recycled row is reused as is; a new one is inflated only when the list passes
            // none.
            if (convertView == null) convertView =
                inflater!!.inflate(R.layout.live_channel_list_item, null)
            // Both views are nullable casts, so a row layout without them is skipped rather than
            // crashing; nologo is passed for both drawable arguments of loadImage.
            val logo =
                convertView?.findViewById<View>(R.id.logo) as ImageView?
            val name =
                convertView?.findViewById<View>(R.id.name) as TextView?
            UiUtils.loadImage(
                activity,
                logo,
                channels[position].streamIcon,
                R.drawable.nologo,
                R.drawable.nologo
            )
            name?.text = channels[position].name
            // Font size is 20 times UiUtils.scale, in the TextView default unit of sp; for
            // example, a scale of 1.5 gives 30sp.
            name?.textSize = (20 * UiUtils.scale).toFloat()
            return convertView!!
        }
    }

    /**
     * screenIndex echoes the dialog argument, while the category id, stream id, name and link come
     * from the tapped LiveStream.
     */
    interface OnChannelSelectedListener {
        fun onChannelSelected(
            screenIndex: Int,
            categoryId: Int,
            channelId: Int,
            channelName: String?,
            channelUrl: String
        )
    }

    private var categoryList: ListView? = null
    private var channelList: ListView? = null
    private var categoryAdapter: CategoryListAdapter? = null
    private var channelAdapter: ChannelAdapter? = null
    /**
     * Category whose streams are shown, first chosen from the category_id argument, then changed
     * by category taps.
     */
    private var selectedCategory: Category? = null
    private var categories: List<Category>? = null
    /**
     * Current stream list for the right pane; the channel click handler finds the tapped row by
     * position in this list.
     */
    private var channels: List<LiveStream>? = null
    private var listener: OnChannelSelectedListener? = null
    /**
     * Created in onCreateView, which runs before onViewCreated uses it.
     */
    var executors: AppExecutors? = null

    fun setListener(listener: OnChannelSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a transparent window background, only the inflated layout's own drawing is visible
        // around the dialog.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        executors = AppExecutors()
        return inflater.inflate(R.layout.fragment_choose_channel, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryList = view.findViewById<View>(R.id.categories) as ListView?
        channelList = view.findViewById<View>(R.id.channels) as ListView?
        val screenIndex = arguments!!.getInt("screen_index")
        val categoryId = arguments!!.getInt("category_id")
        val channelId = arguments!!.getInt("stream_id")
        // Categories are read on the disk executor, then list setup continues on the main-thread
        // executor.
        executors?.diskIO()?.execute {
            categories = CategoryCache.getVisibleCategories(true)
            executors?.mainThread()?.execute {
                // A picker closed while the categories were read has no lists to fill.
                if (activity == null) return@execute
                // With no categories, both lists stay unfilled. Otherwise the first category is
                // the default, replaced by the one whose id equals categoryId. For example, if
                // categoryId is 0 and no category has id 0, the first category stays selected.
                if (categories != null && categories!!.size == 0) return@execute
                selectedCategory = categories?.get(0)
                if (categories == null) return@execute
                if (categories != null) {
                    for (category in categories!!) if (categoryId == category.id) {
                        selectedCategory = category
                        break
                    }
                }

                categoryAdapter = CategoryListAdapter(
                    activity!!,
                    categories?.toMutableList(),
                )
                categoryAdapter?.setSelectedPosition(-1)
                categoryList?.adapter = categoryAdapter

                categoryList?.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        if (categories == null || categories!!.indexOf(selectedCategory) != position) {
                            if (categories?.get(position) != null) {
                                selectedCategory = categories?.get(position)
                                if (selectedCategory != null) {
                                    channels =
                                        CategoryCache.streamsByCategory.get(selectedCategory!!.id)
                                    // A category with no entry in streamsByCategory or with an
                                    // empty list leaves the previous channels on screen.
                                    if (channels != null && !channels!!.isEmpty()) {
                                        // Sorted by name with compareValues, which places null
                                        // names before all others.
                                        channels = channels?.sortedWith(Comparator { o1, o2 ->
                                            compareValues(
                                                o1.name,
                                                o2.name
                                            )
                                        })
                                        if(channels!=null)
                                        channelAdapter =  ChannelAdapter(activity!!, channels!!)
                                        channelList?.adapter = channelAdapter
                                    }
                                }
                            }
                        }
                    }
                // Initial right pane, sorted the same way; if the selected category has no map
                // entry, channels is null and channelAdapter is not created here.
                if (selectedCategory != null) {
                    channels = CategoryCache.streamsByCategory.get(selectedCategory!!.id)
                    channels = channels?.sortedWith(java.util.Comparator { o1, o2 ->
                        compareValues(
                            o1.name,
                            o2.name
                        )
                    })

                    if(channels!=null)
                    channelAdapter =  ChannelAdapter(activity!!, channels!!)
                }
                channelList?.adapter = channelAdapter
                // getOrNull returns null for a position outside the current list, so the listener
                // is called only when a stream is found. The dialog is dismissed on every tap
                // either way.
                channelList?.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        var channel: LiveStream? = null
                        if (channels != null) {
                            channel= channels?.getOrNull(position)
                            channel?.let { channel ->
                                listener?.onChannelSelected(
                                    screenIndex,
                                    channel.categoryId,
                                    channel.streamId,
                                    channel.name,
                                    channel.channelStreamLink
                                )
                            }

                        }

                        dismiss()
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Lets Java callers call newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance(
            listener: OnChannelSelectedListener?,
            screenIndex: Int,
            categoryId: Int,
            channelId: Int
        ): ChannelPickerFragment {
            // The keys written here are the ones onViewCreated reads; channelId is stored under
            // stream_id.
            val f = ChannelPickerFragment()
            f.setListener(listener)
            val args = Bundle()
            args.putInt("screen_index", screenIndex)
            args.putInt("category_id", categoryId)
            args.putInt("stream_id", channelId)
            f.arguments = args
            return f
        }
    }
}
