/*
 * Shows a TV-style live channel browser with a category picker, a channel list for the chosen
 * category, a small preview player, now/next programme slots and a clock that updates each minute.
 * All selection state lives in companion fields. onCreate loads categories, and
 * restoreLastSelection picks the saved or default category and channel. initViews then binds the
 * adapters and starts a preview. Choosing a category, by click or by the left/right keys through
 * handleKeyEvent and selectCategory, rebuilds the channel adapter from CategoryCache and previews
 * the first channel. Each preview runs through LoadEpgTask: its pre-step plays the stream, and its
 * background step fetches EPG from the server unless AppConfig.isEnabled, in which case
 * playSelectedChannel reads EPG from the local database.
 */
package com.cyravio.premium.fragment

import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.ijkplayer.widget.IjkVideoView
import com.cyravio.premium.ApiClient
import com.cyravio.premium.AppConfig
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.AppPreferences
import com.cyravio.premium.ResponseCallback
import com.cyravio.premium.ViewIds
import com.cyravio.premium.adapters.CategoryListAdapter
import com.cyravio.premium.adapters.ChannelAdapter
import com.cyravio.premium.database.Category
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.sync.AppExecutors
import com.cyravio.premium.sync.CategoryCache
import com.cyravio.premium.sync.UiUtils
import com.cyravio.premium.ui.HomeActivity
import etechblitz.dm.tv.premium.R
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Acts as the channel adapter's listener; the views, player and adapters it drives are companion
 * fields, so creating a second instance overwrites the first one's references.
 */
class ChannelListFragment : Fragment(), ChannelAdapter.ChannelActionListener {

    private var startNextText: TextView? = null
    private var startNowText: TextView? = null
    private var endNowText: TextView? = null
    private var endNextText: TextView? = null
    private var currentProgText: TextView? = null
    private var upcomingProgText: TextView? = null
    private var channelNameText: TextView? = null
    private var channelLogo: ImageView? = null
    /**
     * Extra HTTP headers for the stream request; initViews adds a User-Agent, and they are only
     * passed to the player on API 21 and later.
     */
    private val requestHeaders: MutableMap<String, String> = HashMap()
    private var playFailedText: TextView? = null
    private var loadingLayout: LinearLayout? = null
    /**
     * Subscription of the minute clock, disposed in onDestroy so the interval stops with the
     * fragment.
     */
    private var clockDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    private var preferences: AppPreferences? = null
    var logTag = "LiveChanel_test"


    /**
     * A long press toggles the channel as a favorite through HomeActivity. It is ignored when no
     * category is selected or the fragment is not attached.
     */
    override fun onChannelLongClick(channel: LiveStream) {
        Log.i("test", "callled 2222 : $channel" + "categoryNow  : ${selectedCategory?.name}")


        if (selectedCategory == null || !isAdded) return
        val activity = activity as HomeActivity?
        activity?.toggleFavorite(channel)
    }

    /**
     * Chooses the starting category and channel. The default is the second category, or the first
     * when only one exists, and a saved category_last_seen id overrides it. The channel defaults
     * to the first by name and is overridden by a saved channel_last_seen number. Example: with
     * categories [A, B, C] and nothing saved, B is selected and categoryIndex becomes 1. This may
     * run on the network executor (see loadCategories), which is why its Toast and focus steps are
     * posted to the main thread.
     */
    fun restoreLastSelection() {
        // Set default category to be selected
        selectedCategory = categories?.getOrNull(1) ?: categories?.getOrNull(0)
        // categoryIndex holds a category position, used by the left/right keys, not a channel
        // position.
        categories?.let { categoryIndex = it.indexOf(selectedCategory) }

        if (preferences != null) {
            preferences!!.apply {
                // Saved ids are strings and are matched below by string concatenation, so category
                // id 7 matches "7".
                lastCategoryId = getString("category_last_seen")
                lastChannelId = getString("channel_last_seen")
            }
        }

        // Override last category if exists
        if (lastCategoryId != null && categories != null) {
            for (category in categories!!) {
                if (lastCategoryId == "" + category.id) {
                    selectedCategory = category
                    break
                }
            }
        }


        if (selectedCategory != null) {
            // A category with no CategoryCache entry leaves channels null, which leads to the
            // Toast below rather than to an empty list.
            channels = CategoryCache.streamsByCategory[selectedCategory!!.id]
                ?.sortedWith(ChannelNameSorterOnRestore())
            // Initialize the channel data source
            if (channels != null) {

                // Select first playlist channel

                if (channels!!.isNotEmpty()) {
                    selectedChannel = channels!![0]
                }

                // Override last playlist channel if exists
                if (lastChannelId != null) {
                    for (channel in channels!!) {
                        // Channels are matched by num, not streamId, against the saved value.
                        if (lastChannelId == "" + channel.num) {
                            selectedChannel = channel
                            channels!!.indexOf(channel)
                            break
                        }
                    }
                }
            } else {
                // Posted to the main looper because this method may be running on a background
                // executor.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(activity, "Service not available now. Try again later.", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }


        // Restore category focus
        executorHolder?.mainThread()?.execute(FocusCategoryTask.instance)
    }

    /**
     * Creates the shared executors before loadCategories, whose asynchronous path depends on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        executorHolder = AppExecutors()

        preferences = AppPreferences(activity)
        loadCategories()
    }
    /**
     * When ApplicationCore already holds a non-empty category list, it is used and the selection
     * is restored at once. Otherwise visible categories are read on the disk executor, and the
     * selection is restored on the network executor. On that asynchronous path initViews may run
     * before the selection is restored, and it then binds whatever the static fields hold at that
     * moment.
     */
    fun loadCategories() {
        if (ApplicationCore.getCategories() != null && ApplicationCore.getCategories()?.isNotEmpty() == true) {
            categories = ApplicationCore.getCategories()
            restoreLastSelection()
        } else {
            executorHolder?.diskIO()?.execute {
                categories = CategoryCache.getVisibleCategories(true)
                executorHolder?.networkIO()?.execute { restoreLastSelection() }
            }
        }
    }



    /**
     * The first tick fires immediately (zero delay) and then once a minute, which matches the
     * minute resolution of the clock format. Ticks are scheduled on the computation scheduler,
     * while ClockUpdater runs on the main thread, and errors go to ErrorIgnorer.
     */
    private fun startClock(clockTextView: TextView) {
        clockDisposable = io.reactivex.rxjava3.core.Observable.interval(
            0L,
            1L,
            TimeUnit.MINUTES
        ) // Tick every 1 minutes
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ClockUpdater(clockTextView), ErrorIgnorer.instance)
    }

    /**
     * Binds every view, adapter and player listener, and starts a preview when the restored
     * channel list is non-empty. It is called from onViewCreated, so requireView() already returns
     * the inflated view.
     */
    private fun initViews(view: View) {
        // Cache views
        val categoryNameTitle = requireView().findViewById<TextView>(ViewIds.categoryNameTitle)
        categoryNameTitle.text = "< ${selectedCategory?.name} >"
        channelLogo = view.findViewById(R.id.iv_channel_logo)
        channelNameText = view.findViewById(R.id.tv_content_channel_name)
        currentProgText = view.findViewById(R.id.tv_content_current_prog)
        upcomingProgText = view.findViewById(R.id.tv_content_upcoming_prog)

        categoryList = view.findViewById(R.id.category_picker)
        categoryList?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, v, position, id ->
                if ((categories != null && categories?.indexOf(selectedCategory) == position) || categories!![position] == null) {
                    channelRecycler?.requestFocus()
                    return@OnItemClickListener
                }
                // Keeps categoryIndex on the clicked category so left/right keys continue from
                // here.
                categoryIndex = position

                selectedCategory = categories!![position]

                // UI Changes
                player?.stopPlayback()
                player?.release(true)
                setLoadingVisible(true)
                setPlayerVisible(false)
                UiUtils.loadImage(
                    activity,
                    channelLogo,
                    "",
                    R.drawable.nologo,
                    R.drawable.nologo
                )
                channelNameText?.setText("--")
                currentProgText?.setText(R.string.no_available_data)
                upcomingProgText?.setText(R.string.no_available_data)

                // Update channels
                channels = CategoryCache.streamsByCategory[selectedCategory!!.id]?.sortedWith(ChannelNameSorterOnClick())

                if (channels != null) {
                    Log.i("test", " abc : " + "${categories!!.indexOf(selectedCategory)}")
                    channelAdapter = ChannelAdapter(activity, channels?.toMutableList())
                    categoryAdapter?.setSelectedPosition(categories!!.indexOf(selectedCategory))
                    categoryAdapter?.notifyDataSetChanged()
                    channelAdapter?.setListener(this@ChannelListFragment)
                    channelRecycler?.adapter = channelAdapter

                    if (channels?.isNotEmpty() == true) {
                        // Update channel
                        selectedChannel = channels!![0]
                        setSelectedPosition(0)

                        // Update EPG
                        LoadEpgTask().execute()
                    } else {
                        // Empty category: loading is hidden and setPlayerVisible(true) swaps the
                        // player for the play-failed text.
                        setLoadingVisible(false)
                        setPlayerVisible(true)
                        Toast.makeText(activity, R.string.empty_category, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        categoryAdapter = CategoryListAdapter(activity!!, ArrayList<Category>())
        categoryList?.adapter = categoryAdapter

        channelRecycler = view.findViewById(R.id.channelList)


        channelRecycler?.layoutManager = LinearLayoutManager(activity)
        channelRecycler?.setNestedScrollingEnabled(false)

        // The adapter starts with an empty list and then gets the restored channels, which may
        // still be null on the asynchronous loading path.
        channelAdapter = ChannelAdapter(activity, ArrayList<LiveStream>())
        channelAdapter?.setListener(this)
        channelRecycler?.adapter = channelAdapter
        channelAdapter?.setItems(channels)

        categoryAdapter?.setItems(categories)
        categories?.let { categoryAdapter?.setSelectedPosition(it.indexOf(selectedCategory)) }


        playFailedText = view.findViewById<TextView>(R.id.play_failed)
        loadingLayout = view.findViewById(R.id.loading)
        player = view.findViewById(R.id.player)

        player?.setMediaController(null)
        requestHeaders["User-Agent"] = "streamclient"

        // Handle broken stream
        player?.setOnErrorListener { mp, what, extra ->
            player?.stopPlayback()
            player?.release(true)
            setLoadingVisible(false)
            setPlayerVisible(true)
            true
        }
        // Hide 'Play failed' message
        // Handle stream ready
        player?.setOnPreparedListener { player?.post {
            setLoadingVisible(false)
            setPlayerVisible(false)
            player?.start()
        } }


        val leftArrow = view.findViewById<ImageView>(R.id.ic_left_arrow)
        endNextText = view.findViewById(R.id.endNext)
        startNextText = view.findViewById(R.id.startNext)
        startNowText = view.findViewById(R.id.startNow)
        endNowText = view.findViewById(R.id.endNow)
        // channels[0] is highlighted first; LoadEpgTask's pre-step then re-highlights
        // selectedChannel, which may be the restored channel instead.
        if (channels != null && channels!!.isNotEmpty()) {
            channelNameText?.setText(selectedChannel!!.name)
            channelAdapter?.setSelectedChannel(channels!![0])
            channelAdapter?.notifyDataSetChanged()

            if (activity != null) {
                UiUtils.loadImage(
                    activity,
                    channelLogo,
                    selectedChannel!!.streamIcon,
                    R.drawable.nologo,
                    R.drawable.nologo
                )
            }
            player?.stopPlayback()
            player?.release(true)
            setLoadingVisible(true)
            setPlayerVisible(false)
            LoadEpgTask().execute()
            channelRecycler?.requestFocus()
        }

        val dateRightCorner = view.findViewById<TextView>(R.id.dateRightCorner)
        startClock(dateRightCorner)
    }

    /**
     * Requests the short EPG for one stream with a limit of 2. Listing 0 fills the now slots and
     * listing 1 the next slots. Titles arrive Base64-encoded and are decoded as UTF-8. Start and
     * end strings in "yyyy-MM-dd HH:mm:ss" are reformatted to "hh:mm a", so a start of 14:30:00 is
     * shown as 02:30 PM.
     */
    private fun fetchEpg(streamId: Int, streamName: String) {
        val howManyEPG = 2 //Change it as per requirement
        val noEPGAvailabe = "No Data Available"
        val apiClient = ApiClient(activity)
        apiClient.requestApi(
            "player_api.php?action=get_short_epg&stream_id=" + streamId + "&limit=" + howManyEPG + "&",
            object : ResponseCallback {
                // A failure only logs, and the slots keep whatever text they had.
                override fun onFailure() {
                    Log.e(logTag, "error:")
                }

                override fun onException(exception: Exception) {
                    currentProgText?.text = noEPGAvailabe
                    upcomingProgText?.setText(R.string.no_available_data)
                }

                override fun onDone() {
                }

                override fun onResponse(response: String) {
                    try {
                        val jsonObject = JSONObject(response)
                        val epg_listings = jsonObject.getJSONArray("epg_listings")
                        // An empty array means there is no programme, so both slots show the
                        // no-data text.
                        if (epg_listings.toString() == "" || epg_listings.toString() == "[]") {
                            currentProgText?.text = noEPGAvailabe
                            upcomingProgText?.setText(R.string.no_available_data)
                        } else {
                            for (j in 0 until epg_listings.length()) {
                                val api_response = epg_listings[j] as JSONObject
                                val starttime = "" + api_response.getString("start")
                                val endtime = "" + api_response.getString("end")
                                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                val startDate = sdf.parse("" + starttime)
                                val endDate = sdf.parse("" + endtime)
                                val sdf2 = SimpleDateFormat("hh:mm a")
                                val START_TIME = sdf2.format(startDate)
                                val END_TIME = sdf2.format(endDate)
                                // Flag 0 is Base64.DEFAULT.
                                val description = String(
                                    android.util.Base64.decode(
                                        "" + api_response.getString("title"),
                                        0
                                    ), StandardCharsets.UTF_8
                                )
                                if (j == 0) {
                                    startNowText!!.text = START_TIME
                                    endNowText!!.text = END_TIME
                                } else if (j == 1) {
                                    startNextText!!.text = "START: $START_TIME"
                                    endNextText!!.text = " END: $END_TIME"
                                }
                                if (j == 0) currentProgText?.text = description else if (j == 1) upcomingProgText?.text =
                                    description
                            }
                        }
                    } catch (e: Exception) {
                            // Any parse error, such as a missing epg_listings key, a bad date or
                            // bad Base64, lands here and resets both slots.
                            Log.e(logTag, "JsonException:$e");
                        currentProgText?.text = noEPGAvailabe
                        upcomingProgText?.setText(R.string.no_available_data)
                    }
                    // Focus returns to the channel list after every onResponse, whether parsing
                    // succeeded or not.
                    channelRecycler?.requestFocus()
                }
            })
    }

    /**
     * Updates the highlight, logo and name for selectedChannel. When AppConfig.isEnabled, it fills
     * the now/next slots from the local database. It then points the player at the stream;
     * playback itself starts in the prepared listener. It returns early when no channel is
     * selected.
     */
    private fun playSelectedChannel() {
        if (selectedChannel == null) return

        // Update channel logo, name etc
        channelAdapter?.setSelectedChannel(selectedChannel)
        channelAdapter?.notifyDataSetChanged()

        UiUtils.loadImage(
            activity,
            channelLogo,
            selectedChannel!!.streamIcon,
            R.drawable.nologo,
            R.drawable.nologo
        )
        channelNameText?.text = selectedChannel?.name


        if (AppConfig.isEnabled) {
            executorHolder?.diskIO()?.execute {
                // Runs on the disk executor, and results are handed back to the main thread below.
                // A missing epgChannelId queries with an empty string.
                val events = ApplicationCore.getDatabase().getDao()
                    .getEventsByChannel(selectedChannel?.epgChannelId ?: "")

                val sdf = SimpleDateFormat("yyyyMMddHHmmss")
                val d: Date = Date()

                var currentTitle = ""
                var nextTitle = ""
                events?.forEach {
                    // Each event's channelId holds the start time, a space, then an offset
                    // appended to "GMT", so "+0100" gives GMT+0100; title holds the end time. The
                    // same formatter, carrying that zone, parses both. With no second part the id
                    // is not recognised, and Java falls back to GMT.
                    sdf.timeZone = TimeZone.getTimeZone("GMT" + it.channelId.split(" ").getOrNull(1))
                    val startTime: Date
                    val endTime: Date
                    try {
                        startTime = sdf.parse(it.channelId.split(" ").getOrNull(0) ?: "")
                        endTime = sdf.parse(it.title.split(" ").getOrNull(0) ?: "")
                    } catch (e: Exception) {
                        // An event that cannot be parsed is skipped and does not stop the loop.
                        // The next slot takes the first upcoming event in list order, not
                        // necessarily the earliest one.
                        return@forEach
                    }
                    // Now must fall strictly inside the event window; when several events match,
                    // the last one wins. Next is the first event still to start.
                    if (d.after(startTime) && d.before(endTime)) {
                        currentTitle = it.description
                    } else if (d.before(startTime) && nextTitle.isEmpty()) {
                        nextTitle = it.description
                    }
                }

                // The slots show the programme titles.
                executorHolder?.mainThread()?.execute {

                    if (currentTitle.isNotEmpty()) currentProgText?.text = currentTitle
                    else currentProgText?.text = "No data available"
                    if (nextTitle.isNotEmpty()) upcomingProgText?.text = nextTitle
                    else upcomingProgText?.text = "No data available"
                }
            }
        }



        // The stream source follows the same AppConfig.isEnabled switch as the EPG source.
        val streamLink: Uri = if (AppConfig.isEnabled) {
            Uri.parse(selectedChannel?.channelStreamLink)
        } else {
            Uri.parse(selectedChannel?.getStreamUrl(activity))
        }

        // Play channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) player?.setVideoURI(
            streamLink,
            requestHeaders
        ) else player?.setVideoURI(
            streamLink
        )
    }

    /**
     * onPreExecute runs on the UI thread and starts the preview before any network work.
     * doInBackground fetches server EPG only when AppConfig.isEnabled is off, because the local
     * path is handled inside playSelectedChannel. onPostExecute moves focus back to the channel
     * list.
     */
    private inner class LoadEpgTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            playSelectedChannel()
        }

        protected override fun doInBackground(vararg params: Void?): Void? {
            if (selectedChannel == null || AppConfig.isEnabled) return null

            fetchEpg(selectedChannel!!.streamId, selectedChannel!!.name)
            return null
        }

        override fun onPostExecute(nothing: Void?) {
            super.onPostExecute(nothing)
            channelRecycler?.requestFocus()
        }
    }

    /**
     * true hides the player and shows the play-failed text; false shows the player and hides that
     * text. Throws if called before initViews has bound these views.
     */
    private fun setPlayerVisible(playerVisible: Boolean) {
        if (playerVisible) {
            player!!.visibility = View.GONE
            playFailedText!!.visibility = View.VISIBLE
        } else {
            player!!.visibility = View.VISIBLE
            playFailedText!!.visibility = View.GONE
        }
    }

    private fun setLoadingVisible(loadingVisible: Boolean) {
        loadingLayout!!.visibility = if (loadingVisible) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        clockDisposable?.dispose()
        // The shared view fields let go of this screen's views, player and adapters.
        channelRecycler = null
        channelAdapter = null
        categoryAdapter = null
        player = null
        categoryList = null
    }

    /**
     * Releases the preview player when the fragment leaves the foreground; onResume does not
     * prepare it again.
     */
    override fun onPause() {
        if (player != null) {
            player?.stopPlayback()
            player?.release(true)
        }

        super.onPause()

    }

    /**
     * Posted so the check runs after pending layout and focus work. If focus is already in the
     * category picker or the channel list, nothing changes. Otherwise, unless the live TV tab or
     * the player layout holds focus, focus goes to PremiumHomeFragment.liveTvView.
     */
    override fun onResume() {
        super.onResume()
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            if (requireView().findViewById<ListView>(ViewIds.category_picker).hasFocus()
                || requireView().findViewById<RecyclerView>(ViewIds.channelList).hasFocus()
            ) return@post

            val menuTab = PremiumHomeFragment.liveTvView
            if (menuTab != null && !menuTab.hasFocus() && !requireView().findViewById<RelativeLayout>(ViewIds.playerLayout)
                    .hasFocus()
            ) {
                PremiumHomeFragment.liveTvView?.requestFocus()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
    }

    /**
     * Selection works in two steps. A first click on a channel previews it. A click on the channel
     * already previewed, matched by num, stops the preview, records history and asks HomeActivity
     * to play it with the link chosen as in playSelectedChannel. Clicks are ignored until some
     * channel is selected.
     */
    override fun onChannelClick(channel: LiveStream, position: Int) {

        Log.i("test", "channel_selected ${channel?.name}")

        if (selectedChannel == null) return

        if (channel?.num == selectedChannel?.num) {
            // Exit and start play

            player?.stopPlayback()
            player?.release(true)

            // SaveHistoryTask reads selectedChannel from the companion, so it records the channel
            // being played here.
            executorHolder?.diskIO()?.execute(SaveHistoryTask.instance)

            val homeActivity = activity as HomeActivity?
            if (homeActivity != null) {
                homeActivity.playChannel(
                    if (AppConfig.isEnabled) selectedChannel?.channelStreamLink else selectedChannel?.getStreamUrl(
                        activity
                    ),
                    selectedChannel!!.name,
                    selectedChannel!!.streamId, selectedChannel!!.categoryId,
                    selectedChannel!!.streamIcon
                )
            }
        } else {
            // Handler() binds to the calling thread's looper, and posting defers the switch until
            // the click callback has returned.
            val h = Handler()
            h.post {
                selectedChannel = channel
                setSelectedPosition(position)

                player?.stopPlayback()
                player?.release(true)
                setLoadingVisible(true)
                setPlayerVisible(false)
                LoadEpgTask().execute()
            }
        }

    }

    /**
     * Static state shared by all instances and by SaveHistoryTask; it outlives any single fragment
     * view, except the view, player and adapter fields, which onDestroy clears.
     */
    companion object {
        var categories: List<Category>? = null
        var channels: List<LiveStream>? = null
        var selectedCategory: Category? = null
        var selectedChannel: LiveStream? = null
        /**
         * Replaced in every onCreate and null until the first instance is created, so executor
         * calls made before then do nothing.
         */
        var executorHolder: AppExecutors? = null
        /**
         * selectCategory ignores any index that has no category.
         */
        var categoryIndex = 0

        // List view manager
        private var channelRecycler: RecyclerView? = null
        private var channelAdapter: ChannelAdapter? = null
        private var categoryAdapter: CategoryListAdapter? = null

        private var player: IjkVideoView? = null
        private var categoryList: ListView? = null

        fun  setSelectedPosition(index: Int) {
            // Intentionally empty
        }

        private var lastChannelId: String? = null
        private var lastCategoryId: String? = null

        /**
         * INITIALIZE FRAGMENT
         */
        fun newInstance(): ChannelListFragment {
            val args = Bundle()
            val fragment = ChannelListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.new_tv_channels,
            container, false
        )
    }

    /**
     * Returns true to consume a key. Up is swallowed when neither list has focus or the focused
     * list is on its first row, and down is swallowed on the last row. Left and right, only while
     * the channel list has focus, step categoryIndex and switch category; for example,
     * categoryIndex 2 plus Right calls selectCategory(3). Other keys return false, leaving them to
     * the caller.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {

        val keyCode: Int = event.keyCode
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (!channelRecycler!!.hasFocus() && !categoryList!!.hasFocus()) return true
                if (channelRecycler!!.hasFocus() && channelAdapter!!.getSelectedIndex() == 0) {
                    return true
                }
                if (categoryList!!.hasFocus() && categoryList!!.selectedItemPosition == 0) {
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (channels != null && channelRecycler!!.hasFocus() && channelAdapter!!.getSelectedIndex() == channels!!.size - 1) {
                    return true
                }
                if (categoryList!!.hasFocus() && categoryList!!.selectedItemPosition == categoryAdapter!!.count - 1) {
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> if (channelRecycler != null && channelRecycler!!.hasFocus()) {
                selectCategory(--categoryIndex)
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (channelRecycler != null && channelRecycler!!.hasFocus()) {
                selectCategory(++categoryIndex)
                return true
            }
        }
        return false
    }


    /**
     * Key-driven counterpart of the category click handler. It checks the index, updates the
     * title, resets the preview and placeholders, rebuilds the channel adapter sorted by name and
     * previews the first channel. Unlike the click handler, it still reloads when the index is the
     * current category, after moving focus to the channel list.
     */
    private fun selectCategory(value: Int) {

        if (categories != null && categories?.indexOf(selectedCategory) == value) {
            channelRecycler?.requestFocus()
        }

        // An index below 0 or past the end returns here and leaves the selection and the player
        // untouched.
        if (categories?.getOrNull(value) == null) return

        selectedCategory = categories?.getOrNull(value)

        val categoryNameTitle = requireView().findViewById<TextView>(ViewIds.categoryNameTitle)
        categoryNameTitle.text = "< ${selectedCategory?.name} >"

        // UI Changes
        player?.stopPlayback()
        player?.release(true)
        setLoadingVisible(true)
        setPlayerVisible(false)

        UiUtils.loadImage(
            activity,
            channelLogo,
            "",
            R.drawable.nologo,
            R.drawable.nologo
        )

        channelNameText?.text = "--"
        currentProgText?.setText(R.string.no_available_data)
        upcomingProgText?.setText(R.string.no_available_data)


        selectedCategory?.let {
            // A category missing from CategoryCache sets channels to null, so the block below is
            // skipped.
            channels = CategoryCache.streamsByCategory[it.id]?.sortedWith(ChannelNameSorter())
        }

        // Update data
        if (channels != null) {
            channelAdapter = ChannelAdapter(activity, channels?.toMutableList())

            categoryAdapter?.setSelectedPosition(value)
            categoryAdapter?.notifyDataSetChanged()
            channelAdapter?.setListener(this)
            channelRecycler?.adapter = channelAdapter

            if (channels?.isNotEmpty() == true) {
                // Update channel
                selectedChannel = channels?.getOrNull(0)

                // Update EPG
                LoadEpgTask().execute()
            } else {
                setLoadingVisible(false)
                setPlayerVisible(true)
                Toast.makeText(activity, R.string.empty_category, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
