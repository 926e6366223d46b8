/*
 * Shows one row per channel in a TV guide list, each row pairing a channel with its programme
 * listings. onBindViewHolder sorts a row's programmes by start timestamp and fills the now/next
 * text from that sorted list. It then picks the programmes that start inside a window around the
 * current half hour, overwrites now/next from those, and sizes up to three title slots by their
 * duration. When a row gains focus, its position is stored in selectedPosition and nearby rows are
 * refreshed, and binding shows the detail layout only for that row. Clicks pass the row's channel
 * to the screen's playEpgChannel, and addItems appends rows and de-duplicates them by streamId,
 * which also serves as the stable row id.
 */
package com.cyravio.premium.adapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyravio.premium.ViewIds
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem
import com.cyravio.premium.ui.TvGuideScreenNewEpg
import etechblitz.dm.tv.premium.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import se.kmdev.tvepg.epg.e.a_2

/**
 * Rows are held as pairs of a channel and its listings. The screen is kept for click handling and
 * is returned by getScreen.
 */
class EpgGuideAdapter(
    private val tvGuideScreenNewEpg: TvGuideScreenNewEpg
) : RecyclerView.Adapter<EpgGuideAdapter.EpgViewHolder>() {
    /**
     * Each pair's second list is sorted in place during binding, so the stored listings end up
     * ordered by startTimestamp.
     */
    private var items: MutableList<Pair<a_2, MutableList<EpgListingsItem>>> =
        mutableListOf()
    /**
     * -1 means no row is selected. A valid index makes that row show itemDetail instead of
     * layoutNormalTitle.
     */
    private var selectedPosition: Int = -1

    init {
        // Row ids come from first.streamId. addItems drops duplicates of that value so the ids stay
        // unique.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return items[position].first.streamId.toLong()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_new_epg, parent, false)
        return EpgViewHolder(view)
    }

    /**
     * Empties the list and redraws all rows; selectedPosition is left as it was.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    class StartTimeComparator : Comparator<EpgListingsItem> {
        override fun compare(o1: EpgListingsItem?, o2: EpgListingsItem?): Int {
            // compareValues orders a null startTimestamp before any non-null one, so listings
            // without a timestamp sort to the front.
            return compareValues(o1?.startTimestamp, o2?.startTimestamp)
        }
    }

    /**
     * Every view is looked up once at creation. The listeners read adapterPosition when the event
     * fires, so they follow the holder as it is rebound to other rows.
     */
    inner class EpgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val programmeTitle = itemView.findViewById<TextView>(ViewIds.programmeTitle)
        val programmeTitle2 = itemView.findViewById<TextView>(ViewIds.programmeTitle2)
        val programmeTitle3 = itemView.findViewById<TextView>(ViewIds.programmeTitle3)
        private val rootView = itemView.findViewById<LinearLayout>(ViewIds.root_)
        val layoutNormalTitle = itemView.findViewById<LinearLayout>(ViewIds.layoutNormalTitle)
        val itemDetail = itemView.findViewById<LinearLayout>(ViewIds.itemDetail)

        val channelLogo = itemView.findViewById<ImageView>(ViewIds.channelLogo)
        val catLogo = itemView.findViewById<ImageView>(ViewIds.catLogo)
        val channelName = itemView.findViewById<TextView>(ViewIds.channelName)
        val description = itemView.findViewById<TextView>(ViewIds.description)
        val nowPlaying = itemView.findViewById<TextView>(ViewIds.nowPlaying)
        val startNow = itemView.findViewById<TextView>(ViewIds.startNow)
        val endNow = itemView.findViewById<TextView>(ViewIds.endNow)
        val upNext = itemView.findViewById<TextView>(ViewIds.upNext)
        val startNext = itemView.findViewById<TextView>(ViewIds.startNext)
        val endNext = itemView.findViewById<TextView>(ViewIds.endNext)

        init {
            rootView.setOnClickListener {
                // getOrNull yields null when adapterPosition is -1 (the holder is not bound to a
                // row), and the click is then ignored.
                val item = items.getOrNull(adapterPosition)
                if (item!=null) {
                    tvGuideScreenNewEpg.playEpgChannel(item.first)
                }

            }
            rootView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Only a change of selection triggers a refresh, so focusing the already
                    // selected row again does nothing.
                    if (getSelectedPosition() != adapterPosition) {
                        setSelectedPosition(adapterPosition)
                        // The refresh is posted to run after the focus callback. The range starts
                        // two rows above the focused one, clamped at 0, so nearby rows rebind and
                        // onBindViewHolder swaps their detail and normal layouts to match the new
                        // selection.
                        Handler().post {
                            synchronized(this) {
                                notifyItemRangeChanged(
                                    if (adapterPosition - 2 < 0) 0 else adapterPosition - 2,
                                    if (adapterPosition + 2 >= items.size) items.size else adapterPosition + 2
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the now fields from the first programme and the next fields from the second. A missing
     * entry leaves its fields untouched.
     */
    private fun bindProgrammes(
        programmes: List<EpgListingsItem>,
        holder: EpgViewHolder,
        timeFormat: SimpleDateFormat,
        dateFormat: SimpleDateFormat
    ) {
        programmes.getOrNull(0)?.let { programme ->
            holder.description.text = programme.description

            holder.nowPlaying.text = programme.title

            // A start string that fails to parse against dateFormat shows the current time
            // instead. The "hh:mma" pattern gives text like "07:15PM".
            holder.startNow.text =
                try {
                    timeFormat.format(dateFormat.parse(programme.start))
                } catch (ex: Exception) {
                    timeFormat.format(Date())
                }

            // The end time is prefixed with " - " so it reads as a range after startNow, e.g. " -
            // 10:00PM".
            holder.endNow.text =
                " - " + try {
                    timeFormat.format(dateFormat.parse(programme.end))
                } catch (ex: Exception) {
                    timeFormat.format(Date())
                }

        }
        // With fewer than two programmes, the "next" fields stay as onBindViewHolder cleared them.
        programmes.getOrNull(1)?.let { programme ->
            holder.upNext.text = programme.title

            holder.startNext.text =
                try {
                    timeFormat.format(dateFormat.parse(programme.start))
                } catch (ex: Exception) {
                    timeFormat.format(Date())
                }

            holder.endNext.text =
                " - " + try {
                    timeFormat.format(dateFormat.parse(programme.end))
                } catch (ex: Exception) {
                    timeFormat.format(Date())
                }

        }
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        // Both formatters are built on each bind and fixed to GMT-4, so parsed listing times and
        // displayed times use that zone rather than the device's.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        dateFormat.timeZone = TimeZone.getTimeZone("GMT-4")
        val timeFormat = SimpleDateFormat("hh:mma")
        timeFormat.timeZone = TimeZone.getTimeZone("GMT-4")
        val item = items[position]
        val items = item.second
        // This sorts the row's own stored list, not a copy, so the order persists in the adapter's
        // items.
        items.sortWith(StartTimeComparator())
        val channel = item.first

        // A recycled holder is cleared first. This first pass fills now/next from the full list.
        // The second bindProgrammes call overwrites only the entries present in the filtered list.
        listOf(holder.description, holder.nowPlaying, holder.startNow, holder.endNow, holder.upNext, holder.startNext, holder.endNext).forEach { it.text = "" }
        bindProgrammes(items, holder, timeFormat, dateFormat)

        // The value returned by channel.f() is loaded into both the logo and the category image.
        Glide.with(holder.channelLogo)
            .load(channel.f()).into(holder.channelLogo)
        Glide.with(holder.catLogo)
            .load(channel.f()).into(holder.catLogo)


        // The current time is taken in the device's default zone. Seconds and milliseconds are
        // zeroed so the marks fall exactly on a minute.
        val cal: Calendar = Calendar.getInstance()
        val minutes = cal.get(Calendar.MINUTE)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        // snap the minute to the nearest :00 or :30
        if (minutes < 15) {
            // Example: 10:07 becomes 10:00, and 10:50 becomes 11:00.
            cal.add(Calendar.MINUTE, -minutes)
        } else if (minutes <= 30) {
            // Minutes 15 to 30 move forward to :30, e.g. 10:20 becomes 10:30.
            cal.add(Calendar.MINUTE, 30 - minutes)
        } else if (31 <= minutes && minutes <= 44) {
            // Minutes 31 to 44 move back to :30, e.g. 10:40 becomes 10:30.
            cal.add(Calendar.MINUTE, -(minutes - 30))
        } else if (45 <= minutes && minutes <= 59) {
            cal.add(Calendar.MINUTE, 60 - minutes)
        }
        // time0 is the rounded mark, and the adds below step by 30 minutes from it. A mark of
        // 10:00 gives time1 9:30, time2 10:30 and time3 11:00.
        val time0 = cal.getTime()
        // time1: half an hour before the mark, time3: an hour after it
        cal.add(Calendar.MINUTE, -30)

        val time1 = cal.getTime()
        // This returns to the mark before stepping forward, so time2 and time3 land at +30 and +60
        // minutes.
        cal.add(Calendar.MINUTE, 30)

        cal.add(Calendar.MINUTE, 30);
        val time2 = cal.getTime()
        cal.add(Calendar.MINUTE, 30)
        val time3 = cal.getTime()


        // Keeps programmes whose parsed start is at or after time1 and before time3, and drops any
        // start that does not parse. With a 10:00 mark, a 9:30 start stays, while 9:15 and 11:00
        // starts are dropped.
        val programmesInWindow = items.filter { programme ->
            val startTime = try {
                val parsedTimedate = dateFormat.parse(programme.start)
                parsedTimedate.after(time1) || parsedTimedate == time1
            } catch (e: Exception) {
                false
            }
            startTime
        }
            .filter { programme ->
                val startTime = try {
                    val parsedTimedate = dateFormat.parse(programme.start)
                    parsedTimedate.before(time3)
                } catch (e: Exception) {
                    false
                }
                startTime
            }


        // Now/next text shows the first two programmes of the window when they are present.
        // Otherwise the values taken from the full list stay.
        bindProgrammes(programmesInWindow, holder, timeFormat, dateFormat)

        // Slots this channel leaves unfilled show empty, as on a new holder.
        listOf(holder.programmeTitle, holder.programmeTitle2, holder.programmeTitle3).forEach {
            it.text = ""
            it.visibility = View.VISIBLE
            // Each slot's weight is reset to 1 and its visibility restored, so a recycled holder
            // carries no sizes or hidden state from its previous row.
            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).also { lp -> lp.weight = 1f }
        }
        // Only the first three window programmes fill slots; later indexes match no branch. A
        // programme whose start or end fails to parse leaves its slot as reset.
        programmesInWindow.forEachIndexed { index, programme ->

            val startAndEnd = try {
                val startTime: Date = dateFormat.parse(programme.start)
                val endTime: Date = dateFormat.parse(programme.end)

                Pair(startTime, endTime)
            } catch (e: Exception) {
                return@forEachIndexed
            }
            val startTime = startAndEnd.first
            val endTime = startAndEnd.second
            var duration = 0L
            // Duration is clipped at time3. A programme from 10:30 to 11:30, with time3 at 11:00,
            // counts as 30 minutes.
            duration = when {
                startTime.before(time3) && endTime.before(time3) -> (endTime.time - startTime.time)
                startTime.before(time3) && endTime.after(time3) -> time3.time - startTime.time
                else -> 0L
            }
            // At 0.025 per minute, 40 minutes gives a weight of 1, 30 minutes gives 0.75 and 60
            // minutes gives 1.5.
            var durationWeight = (TimeUnit.MILLISECONDS.toMinutes(duration) * 0.025)
            when (index) {
                0 -> {
                    // The first slot uses the duration weight only when the programme ends before
                    // time3; otherwise it takes a weight of 1.
                    if (startTime.after(time1) || (startTime == time1)) {
                        val layoutParams =
                            holder.programmeTitle.layoutParams as LinearLayout.LayoutParams
                        holder.programmeTitle.text = programme.title
                        if (endTime.before(time3)) {
                            layoutParams.weight = durationWeight.toFloat()
                        } else {
                            layoutParams.weight = 1f
                        }
                        holder.programmeTitle.layoutParams = layoutParams
                    }
                }

                1 -> {
                    holder.programmeTitle2.text = programme.title
                    val layoutParams =
                        holder.programmeTitle2.layoutParams as LinearLayout.LayoutParams
                    layoutParams.weight = durationWeight.toFloat()
                    holder.programmeTitle2.layoutParams = layoutParams
                    // A zero-length second slot is hidden; the reset above shows it again on reuse.
                    if (layoutParams.weight == 0f) {
                        holder.programmeTitle2.visibility = View.GONE
                    }
                }

                2 -> {
                    holder.programmeTitle3.text = programme.title
                    val layoutParams =
                        holder.programmeTitle3.layoutParams as LinearLayout.LayoutParams
                    layoutParams.weight = durationWeight.toFloat()
                    holder.programmeTitle3.layoutParams = layoutParams
                }
            }

        }

        holder.channelName.text = item.first.g()



        // Only the selected row shows the detail layout and every other row shows the plain title
        // layout, which is what the focus refresh relies on.
        if (selectedPosition == position) {
            holder.itemDetail.visibility = View.VISIBLE
            holder.layoutNormalTitle.visibility = View.GONE
        } else {
            holder.itemDetail.visibility = View.GONE
            holder.layoutNormalTitle.visibility = View.VISIBLE
        }

    }

    /**
     * clearItems empties the same list a caller holds, while addItems replaces the field with a
     * new list, so an earlier reference stops following the adapter after addItems.
     */
    fun getItems(): List<Pair<a_2, MutableList<EpgListingsItem>>> {
        return items
    }

    fun getScreen(): TvGuideScreenNewEpg {
        return tvGuideScreenNewEpg
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Only stores the index. A refresh must follow for the layouts to change, as the focus
     * listener does.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun addItems(newItems: List<Pair<a_2, MutableList<EpgListingsItem>>>) {
        items.addAll(newItems)
        // distinctBy keeps the first occurrence, so existing rows win over incoming ones with the
        // same streamId.
        items = items.distinctBy { it.first.streamId }.toMutableList()
        // All rows, up to the size after de-duplication, are reported as changed.
        notifyItemRangeChanged(0, items.size)
    }

}
