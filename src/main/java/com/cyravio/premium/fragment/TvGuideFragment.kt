/*
 * Runs the live-TV guide screen: a horizontal category row, an EPG grid, a preview player and a
 * header with the now, next and next-next programmes. onResume loads the categories on a
 * background executor and makes the second one (else the first) current on the main thread.
 * onCreateView wires the views, and setupEpgView starts reloadChannels(true), which builds grid
 * data from database events when AppConfig.isEnabled is set and otherwise from one short-EPG
 * request per stream, while a progress dialog counts up. Categories, the current category, the
 * current channel and the video view sit in the companion object, so every instance shares them.
 * Loads are tracked in compositeDisposable, which onPause clears and releaseEpg disposes and
 * replaces.
 */
package com.cyravio.premium.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.leanback.app.BrowseSupportFragment
import com.classic.ijkplayer.widget.IjkVideoView
import com.cyravio.premium.ResponseCallback
import com.cyravio.premium.ApiClient
import com.cyravio.premium.AppConfig
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.PlayerLauncherActivity
import com.cyravio.premium.adapters.CategoryAdapter
import com.cyravio.premium.adapters.AbstractChannelAdapter
import com.cyravio.premium.adapters.ChannelAdapter
import com.cyravio.premium.customViews.SpacingItemDecoration
import com.cyravio.premium.database.Category
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.database.EpgEvent
import com.cyravio.premium.database.PlaylistItem
import com.cyravio.premium.dialogs.EpgProgressDialogFragment
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem
import com.cyravio.premium.models.modelEpgEvents.ModelEpgEvents
import com.cyravio.premium.adapters.CategoryRecyclerAdapter
import com.cyravio.premium.ui.HomeActivity
import com.cyravio.premium.sync.AppExecutors
import com.cyravio.premium.sync.CategoryCache
import com.cyravio.premium.sync.UiUtils
import com.cyravio.premium.sync.ChannelMapper
import com.cyravio.premium.sync.Base64Decoder
import com.squareup.picasso.Picasso
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import etechblitz.dm.tv.premium.R
import org.json.JSONObject
import se.kmdev.tvepg.epg.EPG
import se.kmdev.tvepg.epg.e.a_2
import se.kmdev.tvepg.epg.e.b_2
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Serves as a BrowseSupportFragment page through mainFragmentAdapter, and as
 * ChannelAdapter.OnChannelListener it hands favourite toggles and channel clicks to HomeActivity.
 */
class TvGuideFragment : Fragment(), BrowseSupportFragment.MainFragmentAdapterProvider, ChannelAdapter.OnChannelListener {

    /**
     * Companion state is static, so a new instance sees the category list, current category,
     * current channel and player left by an earlier one.
     */
    companion object {
        /**
         * Written on the background executor in onResume, then read by onCreateView, the picker,
         * the category row and the EPG callbacks.
         */
        private var categories: List<Category>? = null
        fun getCategories(): List<Category>? = categories
        fun setCategories(categories: List<Category>?) { this.categories = categories }

        /**
         * Replaced by a new AppExecutors in every onCreate, so all instances use the one created
         * last.
         */
        private var appExecutors: AppExecutors? = null
        fun getAppExecutors(): AppExecutors? = appExecutors

        private var currentCategory: Category? = null
        fun getCurrentCategory(): Category? = currentCategory
        fun setCurrentCategory(category: Category?) { this.currentCategory = category }

        /**
         * Set when a grid click starts a preview; onResume and the end of a database-mode load
         * play it again through playChannel.
         */
        private var currentChannel: a_2? = null
        fun getCurrentChannel(): a_2? = currentChannel
        fun setCurrentChannel(channel: a_2?) { this.currentChannel = channel }

        /**
         * Assigned in setupEpgView; playChannel, onPause and the error listener each stop and
         * release it before anything else uses it.
         */
        private var videoView: IjkVideoView? = null

        /**
         * Arguments are an empty Bundle, so nothing is passed in.
         */
        fun newInstance(): TvGuideFragment {
            val args = Bundle()
            val fragment = TvGuideFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Give outside code access to the private epgView and playChannel of a given instance.
         */
        fun getEpgView(fragment: TvGuideFragment): EPG? = fragment.epgView

        fun playChannelOf(fragment: TvGuideFragment, channel: a_2) = fragment.playChannel(channel)
    }

    /**
     * Flipped by every grid click in the EPG listener: when true the click previews or opens a
     * channel and it becomes false, when false the click only sets it back to true, so alternate
     * clicks act unless setEpgActive resets it.
     */
    private var isEpgActive = true
    private var epgFocused = false
    /**
     * Reset to 0 by onResume and by each preview, raised by every grid click; here it only gates a
     * log line and is exposed through getClickCount.
     */
    private var clickCount = 0
    /**
     * -1 means no preview; a grid click whose streamId equals this value opens the full player
     * instead of previewing again.
     */
    private var selectedStreamId: Int = -1
    /**
     * Starts at 1 to match onResume picking the second category; the EPG listener's b() and c()
     * step it, and changeCategoryUi resets it to 0 when it runs off either end.
     */
    private var categoryIndex: Int = 1
    /**
     * Held as text and parsed to Int only when the full player is launched; a value that does not
     * parse is sent as 0.
     */
    private var categoryId: String = "-1"
    private val logTag = "TvGideFrgmntNew_test"

    /**
     * Created in onCreateView; holds the network-mode EPG subscription so releaseEpg and onPause
     * can end it.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var fragmentView: View? = null
    /**
     * Handed to every request emitter in createEpgSingle and cleared at the start of each
     * reloadChannels.
     */
    private var backgroundDisposables: CompositeDisposable = CompositeDisposable()
    private var subscription: Disposable? = null
    /**
     * Streams of the current category; reloadChannels sorts them by name and builds one grid row
     * per stream, and returns without loading when this is null or empty.
     */
    private var channels: List<LiveStream>? = null

    private var categoryPicker: ListView? = null
    private var categoryContainer: View? = null
    private var channelList: RecyclerView? = null
    private var channelAdapter: ChannelAdapter? = null
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter<TvGuideFragment>(this)
    private var categoryChannel: RecyclerView? = null
    private var categoryAdapter: CategoryRecyclerAdapter? = null

    private var epgView: EPG? = null
    private var playFailedText: TextView? = null
    private var loadingLayout: LinearLayout? = null
    private var nowPlayingText: TextView? = null
    private var startNowText: TextView? = null
    private var endNowText: TextView? = null
    private var startNextText: TextView? = null
    private var endNextText: TextView? = null
    private var upNextText: TextView? = null
    private var categoryLogo: ImageView? = null
    private var channelNameText: TextView? = null
    private var channelNameO: TextView? = null
    private var leftArrow: ImageView? = null

    /**
     * Carries only the User-Agent set in setupEpgView and is passed with the stream URI on API 21
     * and above.
     */
    private var requestHeaders = HashMap<String, String>()
    /**
     * Created on the first findCachedView call and cleared in onDestroyView so views of a
     * destroyed hierarchy are not handed out.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        EpgMessageHandler()
    }

    /**
     * Attached to the EPG view by attachKeyListener; returning true consumes the key, false lets
     * normal focus search handle it.
     */
    private val keyListener = View.OnKeyListener { view, keyCode, event ->
        when (view.id) {
            // D-pad up on the category row moves focus to the live-TV tab of PremiumHomeFragment.
            R.id.categoryChannel -> {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    val tab = PremiumHomeFragment.liveTvView
                    tab?.requestFocus()
                    return@OnKeyListener true
                }
                return@OnKeyListener false
            }
            // The key action is not checked, so the down and the up event of one press both reach
            // this branch and each toggles epgFocused.
            R.id.epg -> {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    val position = epgView!!.focusPosition
                    if (position == 0) {
                        // At the top grid row, up first sets epgFocused and stays, then on the
                        // next event moves focus to the category row and clears the flag, so two
                        // events leave the grid.
                        if (isEpgFocused()) categoryChannel!!.requestFocus()
                        setEpgFocused(!isEpgFocused())
                        return@OnKeyListener true
                    }
                    return@OnKeyListener false
                }
                return@OnKeyListener false
            }
            else -> return@OnKeyListener false
        }
    }

    /**
     * Runs before onResume, so the background executor used there exists when it is needed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appExecutors = AppExecutors()
    }

    /**
     * Category loading runs off the main thread; all view work then goes through mainThread(),
     * which requires the fragment views created in onCreateView.
     */
    override fun onResume() {
        super.onResume()

        val appExec = appExecutors
        val executor = appExec?.background()
        executor?.execute {
            // An empty cached list is treated as missing and reloaded through CategoryCache.
            val categories = if (ApplicationCore.getCategories() != null && ApplicationCore.getCategories().isNotEmpty()) {
                ApplicationCore.getCategories()
            } else {
                CategoryCache.getVisibleCategories(true)
            }
            setCategories(categories)
            val uiExec = getAppExecutors()
            val mainExec = uiExec?.mainThread()
            mainExec?.execute {

                // With two or more categories index 1 is chosen, with one index 0, and with none
                // or a null list the current category becomes null.
                val category = getCategories()?.getOrNull(1) ?: getCategories()?.getOrNull(0)
                setCurrentCategory(category)
                setClickCount(0)
                setSelectedStreamId(-1)
                refreshFocus()
                epgView?.requestFocus()

                // Plays the preview channel again after returning from the full player, whose
                // onPause path released the player.
                getCurrentChannel()?.let { channel ->
                    setSelectedStreamId(channel.streamId)
                    playChannel(channel)
                }
                // Loads the EPG background from the stored getEpgBg value with main_bg_login as
                // placeholder; a layout without epgBg throws here.
                Glide.with(this)
                    .load(ApplicationCore.getPrefs().getEpgBg("http://"))
                    .apply(RequestOptions.placeholderOf(R.drawable.main_bg_login))
                    .into(getFragmentView()?.findViewById<ImageView>(R.id.epgBg) ?: throw NullPointerException())
            }

        }
    }

    private fun refreshFocus() {

    }


    /**
     * Messages with what == 0 must carry position, stream_id and name extras and refresh that
     * row's now and next text; other codes go only to the base handler.
     */
    inner class EpgMessageHandler : Handler() {
        override fun handleMessage(msg: Message) {

            if (msg.what == 0) {
                val pos = msg.data.getInt("position")
                val sid = msg.data.getInt("stream_id")
                val name = msg.data.getString("name")
                updateNowNext(pos, sid, name ?: "")
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Fetches up to two short-EPG entries for one stream and writes them into the row at that
     * adapter position: the first into TV_NOW_PLAYING and the second into TV_ON_NEXT, each as
     * start / end - title.
     */
    private fun updateNowNext(position: Int, streamId: Int, name: String) {
        // The holder is looked up once when the request is made, so the callback writes to
        // whatever holder had that position then.
        val vh = channelList!!.findViewHolderForAdapterPosition(position) as AbstractChannelAdapter.ViewHolder?

        ApiClient(activity).requestApi("player_api.php?action=get_short_epg&stream_id=$streamId&limit=2&",
        object : ResponseCallback {
            override fun onDone() {

            }

            // A plain failure only logs, so the row keeps its earlier text.
            override fun onFailure() {
                Log.e(logTag, "error:")
            }

            // On an exception the row shows the channel name as now playing and no_available_data
            // as next.
            override fun onException(volleyError: Exception) {
                Log.e(logTag, "volleyError:$volleyError")
                vh!!.let { holder ->
                    holder.TV_NOW_PLAYING.text = name
                    holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                    holder.TV_NOW_PLAYING.clearAnimation()
                    holder.TV_ON_NEXT.setText(R.string.no_available_data)
                    holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                    holder.TV_ON_NEXT.clearAnimation()
                }
            }

            override fun onResponse(response: String) {
                try {
                    val epgListings = JSONObject(response).getJSONArray("epg_listings")
                    // An empty array prints as [] and is treated like missing data, taking the
                    // same fallback as the exception path.
                    if (epgListings.toString() != "" && epgListings.toString() != "[]") {
                        var i2 = 0
                        var epgTitle = ""
                        while (i2 < epgListings.length()) {
                            val c = epgListings[i2] as JSONObject
                            val startTime = "" + c.getString("start")
                            val endTime = "" + c.getString("end")
                            @SuppressLint("SimpleDateFormat")
                            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val sdStart = inputFormat.parse("$startTime")
                            val sdEnd = inputFormat.parse("$endTime")
                            val outputFormat = SimpleDateFormat("HH:mm")
                            val sTime = outputFormat.format(sdStart)
                            val eTime = outputFormat.format(sdEnd)
                            val decodeString = "" + c.getString("title")
                            // Titles arrive Base64-encoded; flag 0 is Base64.DEFAULT and the bytes
                            // are read as UTF-8.
                            val asByte = Base64.decode(decodeString, 0)
                            val rest = String(asByte, StandardCharsets.UTF_8)
                            epgTitle = "$sTime / $eTime - $rest"
                            // Only indexes 0 and 1 are written; the request's limit=2 keeps the
                            // list at most that long.
                            if (i2 == 0) {
                                vh!!.let { holder ->
                                    holder.TV_NOW_PLAYING.text = epgTitle
                                    holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                                    holder.TV_NOW_PLAYING.clearAnimation()
                                }
                            } else if (i2 == 1) {
                                vh!!.let { holder ->
                                    holder.TV_ON_NEXT.text = epgTitle
                                    holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                                    holder.TV_ON_NEXT.clearAnimation()
                                }
                            }
                            i2++
                        }
                    } else {
                        vh!!.let { holder ->
                            holder.TV_NOW_PLAYING.text = name
                            holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                            holder.TV_NOW_PLAYING.clearAnimation()
                            holder.TV_ON_NEXT.setText(R.string.no_available_data)
                            holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                            holder.TV_ON_NEXT.clearAnimation()
                        }
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "JsonException:$e")
                    vh!!.let { holder ->
                        holder.TV_NOW_PLAYING.text = name
                        holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                        holder.TV_NOW_PLAYING.clearAnimation()
                        holder.TV_ON_NEXT.setText(R.string.no_available_data)
                        holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                        holder.TV_ON_NEXT.clearAnimation()
                    }
                }
            }


        })
    }

    private fun attachKeyListener() {
        epgView?.setOnKeyListener(keyListener)
    }

    /**
     * Wraps the inflated layout in a full-size FrameLayout; the returned root is that wrapper, not
     * fragmentView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = activity ?: throw NullPointerException()
        val rootLayout = FrameLayout(context)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        Runtime.getRuntime().gc()

        // Inflated without a parent, so its own root layout params are dropped and the
        // MATCH_PARENT params below apply.
        fragmentView = inflater.inflate(R.layout.fragment_tv_guide, null)
        compositeDisposable = CompositeDisposable()
        rootLayout.addView(fragmentView, lp)

        val nThreads = Runtime.getRuntime().availableProcessors() + 1
        Executors.newFixedThreadPool(nThreads)

        // The settings button is hidden on this screen.
        val settingsBtnContainer = fragmentView?.findViewById<View>(R.id.settings_button) as ImageView?

        settingsBtnContainer?.visibility = View.GONE

        val backButton = fragmentView?.findViewById<View>(R.id.back_btn) as ImageView?
        backButton?.setOnClickListener {
            (activity as ComponentActivity? ?: throw NullPointerException()).onBackPressed()
        }

        categoryLogo = fragmentView?.findViewById<View>(R.id.catLogo) as ImageView?
        channelNameO = fragmentView?.findViewById<View>(R.id.channelNameO) as TextView?
        nowPlayingText = fragmentView?.findViewById<View>(R.id.nowPlaying) as TextView?
        categoryContainer = fragmentView?.findViewById<View>(R.id.category_container)
        categoryPicker = fragmentView?.findViewById<View>(R.id.category_picker) as ListView?

        categoryChannel = fragmentView?.findViewById<View>(R.id.categoryChannel) as RecyclerView?
        channelNameText = fragmentView?.findViewById<View>(R.id.channelName) as TextView?
        startNextText = fragmentView?.findViewById<View>(R.id.startNext) as TextView?
        endNextText = fragmentView?.findViewById<View>(R.id.endNext) as TextView?
        upNextText = fragmentView?.findViewById<View>(R.id.upNext) as TextView?
        startNowText = fragmentView?.findViewById<View>(R.id.startNow) as TextView?
        endNowText = fragmentView?.findViewById<View>(R.id.endNow) as TextView?
        categoryPicker?.setOnItemClickListener { adapterView, view, i, l ->
            hideCategoryPicker()
            // The channel list changes only when a different index is picked. The new channels
            // come from CategoryCache.streamsByCategory, sorted by name; the grid is not reloaded.
            if (getCategories()!!.indexOf(getCurrentCategory()) != i && getCategories()!![i] != null) {
                setCurrentCategory(getCategories()!![i])
                val currentCat = getCurrentCategory()
                val channelCat = CategoryCache.streamsByCategory
                setChannels(channelCat.get(currentCat?.id ?: throw NullPointerException()))
                setChannels(getChannels()?.sortedWith(compareBy { it.name }))
                refreshFocus()
            }
        }

        // Reads the companion list, which on a first creation comes from an earlier instance's
        // onResume or is null, since this instance's onResume has not run yet.
        val categories = getCategories()
        categoryAdapter = CategoryRecyclerAdapter(activity, categories)

        if (categories != null) {
            // Falls back one index when categoryIndex is past the end: with one category index 1
            // misses, index 0 is used and categoryIndex becomes 0; with none the current category
            // is null.
            var category: Category? = categories.getOrNull(categoryIndex)
            if (category == null) {
                category = categories.getOrNull(categoryIndex - 1)
                categoryIndex -= 1
            }
            currentCategory = category
        }
        if (categories != null) {
            if (currentCategory != null) {
                channelNameText?.text = currentCategory?.name
                // Built by string concatenation, so a null id becomes the text null and later
                // parses to 0.
                categoryId = "" + currentCategory?.id
                categoryAdapter?.setSelectedPosition(categories.indexOf(currentCategory))
            }
        }

        // Categories scroll horizontally in one row above the grid.
        val categoryChannelLayout = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) as RecyclerView.LayoutManager?
        categoryChannel?.layoutManager = categoryChannelLayout
        categoryChannel?.setHasFixedSize(true)
        categoryChannel?.setNestedScrollingEnabled(false)
        categoryChannel?.adapter = categoryAdapter

        // A category click sets categoryIndex and the current category, loads its streams sorted
        // by name from CategoryCache and rebuilds the grid.
        categoryAdapter?.setListener(object : CategoryRecyclerAdapter.CategoryListener {
            override fun onCategoryClick(channel: Category, position: Int) {
                val categoryList = getCategories()
                if (categoryList != null) {
                    categoryIndex = position
                    setCurrentCategory(categoryList[position])
                    channelNameText?.text = getCurrentCategory()?.name
                    categoryId = "" + getCurrentCategory()?.id
                    getCurrentCategory()?.let { currentCat ->
                        setChannels(CategoryCache.streamsByCategory.get(currentCat.id))
                        setChannels(getChannels()?.sortedWith(compareBy { it.name }))
                    }
                }
                // Runs even when the category list is null, reloading the grid with whatever
                // streams are already held.
                reloadChannels(false)
            }

            override fun onCategoryLongClick(position: Int) {

            }

            // Focus only moves the highlighted position; the grid changes on click.
            override fun onCategoryFocused(channel: Category, position: Int) {
                categoryAdapter?.setSelectedPosition(position)
            }

        })

        // The vertical list whose rows updateNowNext fills; SpacingItemDecoration spaces its
        // items.
        channelList = fragmentView?.findViewById<View>(R.id.channelList) as RecyclerView?
        channelList?.addItemDecoration(SpacingItemDecoration(channelList?.context))
        channelList?.layoutManager = LinearLayoutManager(activity)
        channelList?.setNestedScrollingEnabled(false)
        leftArrow = fragmentView?.findViewById<View>(R.id.ic_left_arrow) as ImageView?
        fragmentView?.findViewById<TextView>(R.id.dateRightCorner)

        // setupEpgView assigns epgView, so the key listener must be attached after it.
        setupEpgView(fragmentView)
        attachKeyListener()

        return rootLayout
    }

    override fun onPause() {
        // Cleared, not disposed, so the loads started after a resume are registered and run.
        compositeDisposable?.clear()
        // Releasing on pause frees the stream; onResume plays the current channel again.
        if (videoView != null) {
            videoView?.stopPlayback()
            videoView?.release(true)
        }
        super.onPause()
    }

    /**
     * Stops any running stream, shows the loading layout and the video view, then sets the new
     * URI; the prepared listener in setupEpgView starts playback and the error listener shows the
     * failure text.
     */
    private fun playChannel(channel: a_2) {
        if (videoView != null) {
            videoView?.stopPlayback()
            videoView?.release(true)
        }
        setLoadingVisibility(true)
        setVideoVisibility(false)
        // The URL comes from the channel's o() when AppConfig.isEnabled is set, otherwise from p()
        // given the activity's base context, which throws when detached.
        val url: String = if (AppConfig.isEnabled) {
            channel.o()
        } else {
            channel.p(activity?.baseContext ?: throw NullPointerException())
        }
        val uri = Uri.parse(url)
        // The headers overload, and with it the User-Agent, is used only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView?.setVideoURI(uri, requestHeaders)
        } else {
            videoView?.setVideoURI(uri)
        }
    }

    /**
     * true hides the video and shows play_failed; false shows the video and hides play_failed.
     */
    private fun setVideoVisibility(visible: Boolean) {
        if (visible) {
            videoView?.visibility = View.GONE
            playFailedText?.visibility = View.VISIBLE
        } else {
            videoView?.visibility = View.VISIBLE
            playFailedText?.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the loading layout over the player.
     */
    private fun setLoadingVisibility(visible: Boolean) {
        if (visible) {
            loadingLayout?.visibility = View.VISIBLE
        } else {
            loadingLayout?.visibility = View.GONE
        }
    }

    /**
     * Wraps one get_short_epg request with limit 40 for a stream in a Single of the stream and its
     * listings, used by the network branch of reloadChannels.
     */
    private fun createEpgSingle(
        event: LiveStream?,
        dialog: EpgProgressDialogFragment
    ): Single<Pair<LiveStream?, List<EpgListingsItem>>> {

        val single = Single.create(SingleOnSubscribe<Pair<LiveStream?, List<EpgListingsItem>>> { emitter ->

            emitter.setDisposable(backgroundDisposables)
            // A Single disposed before subscribing sends no request.
            if (emitter.isDisposed)
                return@SingleOnSubscribe
            ApiClient(activity).requestApi("player_api.php?action=get_short_epg&stream_id=" + event?.streamId + "&limit=40&",
                object : ResponseCallback {
                    // A failure still succeeds with an empty list, so the chain goes on; only
                    // onException errors, which reloadChannels retries.
                    override fun onFailure() {
                        emitter.onSuccess(Pair(event, ArrayList<EpgListingsItem>()))
                        Log.e(logTag, "error:")
                    }

                    // Errors pass to retry(2) in reloadChannels and, after three failed attempts,
                    // become a null stream with an empty list.
                    override fun onException(volleyError: Exception) {
                        emitter.onError(volleyError)
                    }

                    override fun onResponse(response: String) {
                        try {
                            if (emitter.isDisposed)
                                return

                            // Each listing gets the stream's id and name, with 0 and empty text
                            // when the stream is null, and its title and description
                            // Base64-decoded.
                            val epgListings = Gson().fromJson(response, ModelEpgEvents::class.java)
                            for (item in epgListings.getEpgListings()) {
                                item.setStreamId(event?.streamId ?: 0)
                                item.setChannelName(event?.name ?: "")
                                item.setTitle(Base64Decoder.decodeBase64(item.getTitle()))
                                item.setDescription(Base64Decoder.decodeBase64(item.getDescription()))
                            }

                            // Posted to the main looper so the dialog is touched only on the main
                            // thread, and skipped once the fragment is detached.
                            Handler(Looper.getMainLooper()).post {
                                if (isAdded)
                                    dialog.incrementProgress()
                            }

                            emitter.onSuccess(Pair(event, epgListings.getEpgListings()))
                        } catch (e: Exception) {
                            emitter.onError(e)
                            Log.i("test", "eeeeeee : " + e.toString())
                        }

                    }

                    override fun onDone() {
                    }
                })
        })

        return single
    }

    /**
     * Binds the EPG view and its click listener, starts the first grid load, then sets up the
     * player with its User-Agent, error and prepared listeners.
     */
    private fun setupEpgView(view: View?) {
        epgView = view?.findViewById<View>(R.id.epg) as EPG?
        epgView?.setEPGClickListener(object : se.kmdev.tvepg.epg.c_2 {
            override fun e() {
                epgView?.Q(true)
            }

            // Header updates are posted to the main thread and dropped when the fragment is no
            // longer added.
            override fun d(program: a_2?) {
                Handler(Looper.getMainLooper()).post {
                    if (!isAdded) {
                        return@post
                    }
                    if (program != null) {
                        bindCurrentProgramme(program)
                    }
                }
            }

            // Steps to the previous category; stepping below 0 gives getOrNull(-1) == null and
            // changeCategoryUi then resets the index to 0 without reloading.
            override fun c() {
                val list1 = getCategories()
                if (list1 != null) {
                    categoryIndex--
                    setCurrentCategory(list1.getOrNull(categoryIndex))
                    changeCategoryUi()
                }
            }

            // Steps to the next category; with five categories index 4 becomes 5, getOrNull
            // returns null and changeCategoryUi resets the index to 0 without reloading.
            override fun b() {
                val categories = getCategories()
                if (categories != null) {
                    categoryIndex++
                    setCurrentCategory(categories.getOrNull(categoryIndex))
                    changeCategoryUi()
                }
            }

            // Grid click: i is the position, c the channel and events the grid rows; the first
            // acting click previews c, the next acting click on the same stream opens the full
            // player.
            override fun a(i: Int, c: a_2, events: List<List<b_2>>) {
                if (isEpgActive) {
                    // A second click on the channel that is already previewing opens the full player
                    if (selectedStreamId == c.streamId) {
                        // The whole grid's events are mapped to streams and stored in
                        // ApplicationCore before the player opens.
                        ApplicationCore.setStreams(ChannelMapper.mapEpgToChannels(events))
                        var parsedCategoryId = 0
                        // A non-numeric categoryId leaves 0 and prints the stack trace.
                        try {
                            parsedCategoryId = categoryId.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                        // On the background executor the clicked stream is stored as a
                        // PlaylistItem with its JSON, the current time in milliseconds and its
                        // num, unless one with that num already exists.
                        getAppExecutors()?.background()?.execute {
                            val favoritesDatabase = ApplicationCore.getDatabase().getDao()
                            val matchingChannel = channels?.firstOrNull { it.streamId == c.streamId }
                            if (matchingChannel != null && favoritesDatabase.getPlaylistsByGroup(matchingChannel.num).isEmpty()) {
                                val favChannelItem = PlaylistItem(
                                    Gson().toJson(matchingChannel),
                                    Date().time.toString(), matchingChannel.num
                                )
                                favoritesDatabase.insertPlaylist(favChannelItem)
                            }
                        }
                        // The player gets the URL chosen as in playChannel, c.g(), the category
                        // logo tag as text or empty, the stream id and the parsed category id.
                        val player = activity as PlayerLauncherActivity?
                        player?.playTvGuideItem(
                            if (AppConfig.isEnabled) {
                                c.o()
                            } else {
                                c.p(activity?.baseContext ?: throw NullPointerException())
                            },
                            c.g(),
                            if (categoryLogo?.tag == null) "" else categoryLogo?.tag.toString(),
                            c.streamId,
                            parsedCategoryId
                        )

                    } else {
                        // Previewing resets the click count and records the stream, so the next
                        // acting click on it opens the player.
                        clickCount = 0
                        selectedStreamId = c.streamId
                        setCurrentChannel(c)
                        playChannel(c)
                    }
                    // Set after either branch, so the following click only restores isEpgActive.
                    isEpgActive = false
                } else {
                    isEpgActive = true
                }

                // Logs the stream id only on the first click since the last reset.
                if (clickCount <= 0) {
                    Log.i("test", "epgChannel.streamId : " + c.streamId)

                }
                clickCount++
            }
        })

        // true marks the first load on the progress dialog; later loads from category changes pass
        // false.
        reloadChannels(true)
        playFailedText = view?.findViewById(R.id.play_failed)
        loadingLayout = view?.findViewById(R.id.loading)

        videoView = view?.findViewById(R.id.player)
        videoView?.setMediaController(null)
        // The preview player sends this User-Agent with every stream request on API 21 and above.
        requestHeaders["User-Agent"] = "tvclientagent"

        // Releases the player, hides loading and shows play_failed; returning true marks the error
        // handled.
        videoView?.setOnErrorListener { _, _, _ ->
            if (videoView != null) {
                videoView?.stopPlayback()
                videoView?.release(true)
            }
            setLoadingVisibility(false)
            setVideoVisibility(true)
            true
        }
        // Posted to the view so loading is hidden, the video shown and playback started on the
        // main thread.
        videoView?.setOnPreparedListener {
            videoView?.post {
                setLoadingVisibility(false)
                setVideoVisibility(false)
                videoView?.start()
            }
        }
    }

    /**
     * With a current category, updates the title and categoryId, loads its streams sorted by name
     * and rebuilds the grid.
     */
    private fun changeCategoryUi() {
        if (getCurrentCategory() != null) {
            channelNameText?.text = getCurrentCategory()?.name
            categoryId = "" + getCurrentCategory()?.id
            getCurrentCategory()?.let { category ->
                setChannels(
                    CategoryCache.streamsByCategory
                        .get(category.id)
                )
                setChannels(getChannels()?.sortedWith(compareBy { it.name }))
            }
            reloadChannels(false)
        }
        // A null category only resets the index to 0, so the grid and title keep the last
        // category's data.
        if (getCurrentCategory() == null) {
            categoryIndex = 0
        }
    }

    /**
     * Builds the EPG grid for the current channels while an EpgProgressDialogFragment counts
     * progress; tag is passed to the dialog as the first-load flag.
     */
    private fun reloadChannels(tag: Boolean) {
        val fragmentManager = childFragmentManager
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("DialogueProgressBarEpg")
        if (prev != null) {
            val removeTransaction = childFragmentManager.beginTransaction()
            removeTransaction.remove(prev)
            removeTransaction.commit()
        }

        // Finishing or cancelling the dialog both call releaseEpg, which disposes the network load
        // and restores focus.
        val callbacks = object : EpgProgressDialogFragment.EpgProgressCallback {
            override fun onFinished() {
                releaseEpg()
            }
            override fun onCancelled() {
                releaseEpg()
            }
        }
        val dialog = EpgProgressDialogFragment.newInstance(0, callbacks)
        dialog.setFirstLoad(tag)
        // The dialog's total is the full channel count in database mode and at most 10 otherwise:
        // 25 channels give 10, 4 give 4.
        if (AppConfig.isEnabled) {
            dialog.setTotal(channels?.size ?: 0)
        } else {
            val channelCount = when{
                channels!=null  ->{
                    if(channels!!.size> 10) 10 else channels!!.size
                }
                else ->{
                    0
                }
            }
            dialog.setTotal(channelCount)
        }
        dialog.setMaxProgress(100f)
        dialog.setMessage("Loading ${currentCategory?.name?.uppercase()}" )
        try {
            // With no channels the method returns before the dialog is shown, and the grid keeps
            // its previous data.
            if (channels == null)
                return
            if (channels?.isEmpty() == true)
                return

            if (isAdded)
                dialog.show(ft, "DialogueProgressBar")

            Log.i("test", "channelslist " + channels?.size)
            // Earlier loads are cleared and pending requests of rest.ApiClient cancelled before a
            // new load begins.
            compositeDisposable?.clear()
            backgroundDisposables.clear()
            com.cyravio.premium.rest.ApiClient.cancelRequests()
            // Sorted by name, so grid rows and progress follow name order.
            channels = channels?.sortedWith(compareBy { it.name })
            if (AppConfig.isEnabled) {
                // Database mode: each channel's events are read by its epgChannelId on the
                // background executor, with one progress step per channel.
                appExecutors?.background()?.execute {
                    val list = ArrayList<EpgEvent>()
                    channels?.let {
                        for (event in it) {
                            val dao = ApplicationCore.getDatabase().getDao()
                            list.addAll(dao.getEventsByChannel(event.epgChannelId ?: ""))
                            Handler(Looper.getMainLooper()).post {
                                if (isAdded)
                                    dialog.incrementProgress()
                            }
                        }
                    }

                    // Original times look like "yyyyMMddHHmmss +0100"; the suffix is the zone offset
                    val formatter = SimpleDateFormat("yyyyMMddHHmmss")
                    for ((index, event) in list.withIndex()) {
                        // The zone comes from the second space-separated token of channelId, so a
                        // suffix of +0100 gives GMT+0100; the end time is parsed in that same
                        // zone.
                        formatter.timeZone =
                            TimeZone.getTimeZone("GMT" + event.channelId.split(" ").getOrNull(1))
                        try {
                            // The start is parsed from the first token of channelId and the end
                            // from the first token of title; on a parse failure the event keeps
                            // its previous times.
                            val date = formatter.parse(event.channelId.split(" ").getOrNull(0) ?: "")
                            val date2 = formatter.parse(event.title.split(" ").getOrNull(0) ?: "")
                            event.startTime = date.time
                            event.endTime = date2.time
                            list[index] = event
                        } catch (ignored: Exception) {

                        }
                    }

                    val epgs = mutableMapOf<a_2, List<b_2>>()

                    val map1 = mutableMapOf<String?, MutableList<b_2>>()
                    // A guide that was left meanwhile has no activity, and nothing is built for it.
                    val epg = activity as PlayerLauncherActivity? ?: return@execute

                    // Every event's times are moved back by the activity's time-shift: a shift of
                    // 3600000 ms makes a 20:00 programme show at 19:00.
                    val counts = epg.getTimeShiftMillis()
                    for (event in list) {
                        // Events are grouped by event.id, which is matched below against each
                        // stream's epgChannelId.
                        val tempList = map1.getOrPut(event.id) { mutableListOf() }
                        tempList.add(
                            b_2(
                                event.startTime - counts,
                                event.endTime - counts, event.description,
                                event.id ?: "", event.category
                            )
                        )
                        map1[event.id] = tempList
                    }

                    val currentTime = Calendar.getInstance()
                    currentTime.time = Date()
                    channels?.let { channelItems ->
                        for (chInfo in channelItems) {
                            // One grid row per stream, built from its icon, name, EPG channel id,
                            // stream id and link.
                            val epgChannel = a_2(chInfo.streamIcon,
                                chInfo.name, chInfo.epgChannelId,
                                chInfo.streamId,
                                chInfo.channelStreamLink
                            )
                            val epgProgs = map1[chInfo.epgChannelId]
                            // The current event is the first whose c() is at or before now and
                            // whose b() is at or after now; without one, no programme setters are
                            // called.
                            val current =
                                epgProgs?.firstOrNull { it.c() <= currentTime.timeInMillis && it.b() >= currentTime.timeInMillis }
                            if (current != null) {
                                epgChannel.s(current.d())
                                epgChannel.u(current.c().toString())
                                epgChannel.t(current.b().toString())
                                // The event before the current one and the two after it are copied
                                // onto the channel when they exist.
                                val idx = epgProgs!!.indexOf(current)

                                val prev = idx - 1
                                if (prev >= 0)
                                    epgProgs.getOrNull(prev)?.let {
                                        epgChannel.B(it.d())
                                    }

                                val next = idx + 1
                                if (next < epgProgs.size) {
                                    epgProgs.getOrNull(next)?.let {
                                        epgChannel.y(it.d())
                                        epgChannel.A(it.c().toString())
                                        epgChannel.z(it.b().toString())
                                    }
                                }

                                val next2 = next + 1
                                if (next2 < epgProgs.size) {
                                    epgProgs.getOrNull(next2)?.let {
                                        epgChannel.v(it.d())
                                        epgChannel.x(it.c().toString())
                                        epgChannel.w(it.b().toString())
                                    }
                                }
                            }
                            // Drop events sharing a start time, then events sharing an end time
                            val progs = epgProgs?.distinctBy { it.c() }?.toList()
                                ?.distinctBy { it.b() }?.toList()
                            // Each element's earlier neighbour gets f(p.c()) when its b() exceeds
                            // that c(): a neighbour with b() 1000 before an element with c() 900
                            // gets f(900). Streams with no events get no entry in epgs.
                            if (progs != null) {
                                progs.forEachIndexed { index, p ->
                                    val nextP = progs.getOrNull(index - 1)
                                    if (nextP != null && nextP.b() > p.c()) {
                                        nextP.f(p.c())
                                    }
                                }
                                epgs[epgChannel] = progs
                            }
                        }
                    }

                    // Fill the hours around now that have no programme with placeholder events
                    for ((epgChannel, epgProgs) in epgs.entries.toList()) {
                        val progsNew = mutableListOf<b_2>()
                        // Seven one-hour windows are checked, the first from two hours before now
                        // and the last from four to five hours after now.
                        var startTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)
                        var endTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)
                        for (time in 0..6) {
                            // isJustBelow holds events whose c() falls inside the window and
                            // isJustAbove those whose b() does, both ends inclusive.
                            val isJustBelow = epgProgs.filter {
                                !(startTime > it.c() || endTime < it.c())
                            }
                            val isJustAbove = epgProgs.filter {
                                !(startTime > it.b() || endTime < it.b())
                            }
                            // With neither, a placeholder covers the whole window unless one event
                            // has c() before it and b() after it.
                            if (isJustBelow.isEmpty() && isJustAbove.isEmpty()) {
                                val isAboveTime = epgProgs.filter {
                                    (it.c() < startTime && it.b() > endTime)
                                }
                                if (isAboveTime.isEmpty()) {
                                    val endTimeAbove = if (isJustAbove.isNotEmpty()) {
                                        minOf(endTime, isJustAbove[0].c())
                                    } else {
                                        endTime
                                    }
                                    val fakeProgram = b_2(
                                        startTime,
                                        endTimeAbove,
                                        "No EPG Data Found",
                                        "-1",
                                        ""
                                    )
                                    fakeProgram.g(null)
                                    progsNew.add(fakeProgram)
                                }
                            } else {
                                // When events have c() in the window but none has b() in it, the
                                // placeholder runs from the window start to the earlier of its end
                                // and the first such c(): window 0–60 min with c() at 20 gives
                                // 0–20.
                                if (isJustAbove.isEmpty()) {
                                    val endTimeAbove = if (isJustBelow.isNotEmpty()) {
                                        minOf(endTime, isJustBelow[0].c())
                                    } else {
                                        endTime
                                    }
                                    val fakeProgram = b_2(
                                        startTime,
                                        endTimeAbove,
                                        "No EPG Data Found",
                                        "-1",
                                        ""
                                    )
                                    fakeProgram.g(null)
                                    progsNew.add(fakeProgram)
                                }
                            }
                            startTime += TimeUnit.HOURS.toMillis(1)
                            endTime += TimeUnit.HOURS.toMillis(1)
                        }
                        progsNew.addAll(epgProgs)
                        // Sorted by start, so the gap pass below compares neighbours in time.
                        progsNew.sortBy { it.c() }
                        epgs[epgChannel] = progsNew
                    }
                    // Insert placeholders where consecutive events are more than five minutes apart
                    for ((epgChannel, epgProgs) in epgs.entries.toList()) {
                        val progsNew = mutableListOf<b_2>()

                        epgProgs.forEachIndexed { index, currentItem ->
                            progsNew.add(currentItem)
                            val prevItem = epgProgs.getOrNull(index - 1)

                            if (prevItem != null) {
                                // The gap is the current event's c() minus the previous event's
                                // b(); toMinutes truncates, so 5 min 59 s counts as 5 and adds
                                // nothing, while 6 min adds a placeholder. Overlaps give negative
                                // gaps and add nothing.
                                val timeDiffMs = currentItem.c() - prevItem.b()
                                val timeDiffMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiffMs)

                                if (timeDiffMinutes > 5) {
                                    val noDataProgram = b_2(
                                        prevItem.b(),
                                        currentItem.c(),
                                        "No Data Available",
                                        "-1",
                                        ""
                                    )
                                    noDataProgram.g(null)
                                    progsNew.add(noDataProgram)
                                }
                            }
                        }

                        progsNew.sortBy { it.c() }
                        epgs[epgChannel] = progsNew
                    }

                    // The finished map of channel to events is wrapped in c_2 and handed to the
                    // EPG view on the main thread.
                    val EpgData = se.kmdev.tvepg.epg.f.c_2(epgs)
                    getAppExecutors()?.let {
                        // Sets the data, plays the current channel again, redraws and focuses the
                        // grid, then dismisses the dialog if both it and the fragment are still
                        // added.
                        it.mainThread()?.execute {
                            epgView?.setEPGData(EpgData)
                            getCurrentChannel()?.let { channel ->
                                setSelectedStreamId(channel.streamId)
                                playChannel(channel)
                            }
                            epgView?.Q(false)
                            epgView?.invalidate()
                            epgView?.requestLayout()
                            epgView?.requestFocus()
                            if (isAdded) {
                                if (dialog.isAdded) {
                                    dialog.dismiss()
                                }
                            }
                        }

                    }
                }

            } else {
                // Network mode: concatMapSingle sends one request at a time in name order,
                // retry(2) allows three attempts, and buffer(10) passes groups of ten to
                // EpgResultConsumer on the main thread, so 23 channels arrive as 10, 10 and 3.
                val disposable = Observable.fromIterable(channels!!).subscribeOn(Schedulers.io())
                    .concatMapSingle(io.reactivex.rxjava3.functions.Function<LiveStream, Single<Pair<LiveStream?, List<EpgListingsItem>>>> { event ->
                        Single.wrap(
                            createEpgSingle(
                                event,
                                dialog
                            )
                        ).retry(2L).onErrorReturn { Pair<LiveStream?, List<EpgListingsItem>>(null, ArrayList()) }
                    })
                    .buffer(10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EpgResultConsumer(this, dialog), Consumer<Throwable> {
                        if (isAdded) {
                            if (dialog.isAdded) {
                                dialog.dismiss()
                            }
                        }
                        Log.i("test", "result.size :" + it)
                    })
                // The disposable is registered here so that releaseEpg and onPause end the pending
                // requests.
                compositeDisposable?.add(disposable)
            }
        } catch (e: Exception) {
            // Any exception while starting the load dismisses the dialog and is only logged.
            if (isAdded) {
                if (dialog.isAdded) {
                    dialog.dismiss()
                }
            }
            val message = "here mans $e"
                Log.i("test", message)
        }
    }

    /**
     * Called when the progress dialog finishes or is cancelled; if the EPG had focus it is dropped
     * and requested again 500 ms later.
     */
    fun releaseEpg() {
        if (epgView?.hasFocus() == true) {
            epgView?.clearFocus()
            epgView?.postDelayed({ epgView?.requestFocus() }, 500)
        }
        compositeDisposable?.dispose()
        // A new container, so later loads are still registered and can be cancelled.
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    /**
     * Fills the header from the given channel: logo, name, and the now, next and next-next titles
     * with HH:mm times in the device zone.
     */
    private fun bindCurrentProgramme(program: a_2) {
        channelNameO?.text = program.g()
        val logoUrl = program.f()
        Picasso.get().load(logoUrl).into(categoryLogo)
        val sdf = SimpleDateFormat("HH:mm")
        // Each time field must hold whole-number epoch milliseconds, since toLong() throws on any
        // other text; one Date is reused for every field.
        val currentTimeStamp = Date(program.currentProgrammeStart.toLong())
        startNowText?.text = sdf.format(currentTimeStamp)
        currentTimeStamp.time = program.currentProgrammeEnd.toLong()
        endNowText?.text = sdf.format(currentTimeStamp)
        // Trimming removes spaces and control characters below them from both ends of each title.
        nowPlayingText?.text = program.currentProgramme.trim { it <= ' ' }
        currentTimeStamp.time = program.nextProgrammeStart.toLong()
        startNextText?.text = "START: ${sdf.format(currentTimeStamp)}"
        currentTimeStamp.time = program.nextProgrammeEnd.toLong()
        endNextText?.text = " END: ${sdf.format(currentTimeStamp)}"
        upNextText?.text = program.nextProgramme.trim { it <= ' ' }
        currentTimeStamp.time = program.nextNextProgrammeStart.toLong()
        // The next-next views are found through findCachedView, not stored in fields.
        val start2 = findCachedView(R.id.startNextNext) as TextView?
        start2?.text = "START: ${sdf.format(currentTimeStamp)}"
        currentTimeStamp.time = program.nextNextProgrammeEnd.toLong()
        val end2 = findCachedView(R.id.endNextNext) as TextView?
        end2?.text = " END: ${sdf.format(currentTimeStamp)}"
        val up2 = findCachedView(R.id.upNextNext) as TextView?
        up2?.text = program.nextNextProgramme.trim { it <= ' ' }
        val up2Text = (findCachedView(R.id.upNextNext) as TextView?)?.text
        // The next-next row is hidden when its title text ends up empty; the non-null cast throws
        // if the layout lacks nextNextLayout.
        val nextNextLayout = findCachedView(R.id.nextNextLayout) as LinearLayout
        nextNextLayout.visibility = if (up2Text != null && up2Text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Hides the category list, keeping its space, shows the left arrow, narrows the container to
     * 40 dp and focuses the channel list; every view must already be bound, or !! throws.
     */
    fun hideCategoryPicker() {
        categoryPicker!!.visibility = View.INVISIBLE
        leftArrow!!.visibility = View.VISIBLE
        val categoryContainer = categoryContainer!!
        val containerParams = categoryContainer.layoutParams
        // dpToPx turns 40 dp into pixels for the current screen.
        containerParams.width = UiUtils.dpToPx(activity, 40)
        this.categoryContainer!!.layoutParams = containerParams
        channelList!!.requestFocus();
    }

    /**
     * The favourite toggle runs on the background executor and only the changed row is redrawn on
     * the main thread; a null current category throws on that background thread.
     */
    override fun onChannelSelected(position: Int) {
        (appExecutors ?: throw NullPointerException()).background().execute {
            if (isAdded) {
                (activity as HomeActivity? ?: throw NullPointerException()).toggleFavoriteAt(position, activity, getCurrentCategory()?.id ?: throw NullPointerException())
            }
            (getAppExecutors() ?: throw NullPointerException()).mainThread().execute {
                (channelAdapter ?: throw NullPointerException()).notifyItemChanged(position)
            }
        }
    }

    /**
     * Playback of a list item is handed to HomeActivity with the stream id, name, category id and
     * icon.
     */
    override fun onChannelClick(channelInfo: LiveStream) {
        (activity as HomeActivity? ?: throw NullPointerException()).startPlayback(
            channelInfo.streamId,
            channelInfo.name,
            channelInfo.categoryId,
            channelInfo.streamIcon
        )
    }

    fun setClickCount(count: Int) {
        clickCount = count
    }

    fun getClickCount(): Int {
        return clickCount
    }

    fun setEpgFocused(focus: Boolean) {
        epgFocused = focus
    }

    fun setEpgActive(epgActive: Boolean) {
        isEpgActive = epgActive
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    /**
     * On a D-pad down press while one of the home screen's top-bar views has focus, moves focus to
     * the EPG and consumes the key.
     */
    fun handleDownKey(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // With no focused view, focus still goes to the EPG but false is returned, so the
                // key is not consumed.
                if (activity?.currentFocus != null) {
                    if (PremiumHomeFragment.liveTvView?.hasFocus() == true ||
                        PremiumHomeFragment.tvGuideView?.hasFocus() == true ||
                        PremiumHomeFragment.searchButton?.hasFocus() == true ||
                        PremiumHomeFragment.settingsView?.hasFocus() == true ||
                        PremiumHomeFragment.pipModeView?.hasFocus() == true ||
                        PremiumHomeFragment.specialEventsView?.hasFocus() == true ||
                        PremiumHomeFragment.refreshButton?.hasFocus() == true ||
                        PremiumHomeFragment.myAccountButton?.hasFocus() == true) {
                        epgView?.requestFocus()
                        return true
                    }
                    return false
                } else {
                    epgView?.requestFocus()
                }
            }
        }
        return false
    }

    fun setSelectedStreamId(selectedStreamId: Int) {
        this.selectedStreamId = selectedStreamId
    }

    fun getCategoryIndex(): Int {
        return categoryIndex
    }

    fun setCategoryIndex(categoryIndex: Int) {
        this.categoryIndex = categoryIndex
    }

    fun getSelectedStreamId(): Int {
        return selectedStreamId
    }

    /**
     * This returns an empty list when no category is selected or streamsByCategory holds nothing
     * for its id, and otherwise what streamsByCategory holds.
     */
    fun getCategoryChannels(): List<LiveStream> {
        var channels: List<LiveStream> = ArrayList()
        val category = currentCategory ?: return channels
        channels = CategoryCache.streamsByCategory[category.id] ?: channels
        return channels
    }

    /**
     * Only stores the list; the grid changes after reloadChannels runs.
     */
    fun setChannels(channels: List<LiveStream>?) {
        this.channels = channels
    }

    fun getChannels() = channels

    fun isEpgFocused(): Boolean {
        return epgFocused
    }

    fun getFragmentView(): View? {
        return fragmentView
    }

    fun getBackgroundDisposables(): CompositeDisposable {
        return backgroundDisposables
    }

    fun isEpgActive(): Boolean {
        return isEpgActive;
    }

    fun getLogTag(): String {
        return logTag
    }


    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A lookup that finds nothing stores null, so the next call for that id searches again; before
     * the view exists it returns null without searching.
     */
    fun findCachedView(id: Int): View? {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }
        var view = viewCache[id];
        // getView() returns the FrameLayout wrapper, which contains the inflated layout, so ids
        // inside it are found.
        if(view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache[id] = view
        }
        return view
    }

    /**
     * The cache is emptied when the view is destroyed, so a recreated view is looked up afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
