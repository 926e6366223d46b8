/*
 * Shows a TV programme guide for one category of live streams at a time, with a horizontal
 * category strip, a timeline header and a details panel for the focused row. onCreate wires the
 * views and picks the starting category. It then calls setupEpgView, which registers the guide's
 * callbacks and starts the first loadEpgChannels. loadEpgChannels fetches short EPG listings for
 * each channel of the category one request at a time, groups the answers ten at a time, builds
 * rows on a disk executor and hands them to ChannelsLoadedCallback, which adds them to
 * EpgGuideAdapter on the main thread. Category changes from the strip, the EPG callbacks and the
 * left/right d-pad update offset, selectedCategory, categoryId and channels before reloading.
 * Pending loads are cleared on pause and whenever a new load starts.
 */
package com.cyravio.premium.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.cyravio.premium.ApiClient
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.PlayerLauncherActivity
import com.cyravio.premium.ResponseCallback
import com.cyravio.premium.ViewIds
import com.cyravio.premium.adapters.AbstractChannelAdapter
import com.cyravio.premium.adapters.CategoryRecyclerAdapter
import com.cyravio.premium.adapters.EpgGuideAdapter
import com.cyravio.premium.customViews.SpacingItemDecoration
import com.cyravio.premium.database.Category
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.dialogs.EpgProgressDialogFragment
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem
import com.cyravio.premium.models.modelEpgEvents.ModelEpgEvents
import com.cyravio.premium.sync.AppExecutors
import com.cyravio.premium.sync.Base64Decoder
import com.cyravio.premium.sync.CategoryCache
import com.cyravio.premium.sync.ChannelMapper
import com.cyravio.premium.sync.UiUtils
import com.squareup.picasso.Picasso

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.gson.Gson

import etechblitz.dm.tv.premium.R

import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.Executors

import org.json.JSONObject

import se.kmdev.tvepg.epg.EPG
import se.kmdev.tvepg.epg.e.a_2
import se.kmdev.tvepg.epg.e.b_2

/**
 * Also acts as the item listener for channel adapters: a tap plays the stream through playChannel
 * and a long press toggles its favourite state.
 */
class TvGuideScreenNewEpg : PlayerLauncherActivity(),
    AbstractChannelAdapter.OnItemActionListener {

    /**
     * These fields are static, so they outlive this instance: appExecutors is replaced on each
     * onCreate, while categories and selectedCategory are written by onCreate, onResume and each
     * category switch.
     */
    companion object {
        var appExecutors: AppExecutors? = null
            private set
        var categories: List<Category>? = null
        var selectedCategory: Category? = null
    }

    val logTag = "TvGideFrgmntNew_test"
    /**
     * Index into categories of the category on show. It starts at 1 to match the default pick of
     * the second category in onCreate, and it moves with strip clicks, d-pad left/right and EPG
     * callbacks b and c.
     */
    var offset = 1
    private var subscription: Disposable? = null
    /**
     * Counts clicks handled by EPG callback a. Only a click made while it is zero or less starts
     * playback, and onResume sets it back to zero, so further clicks before leaving the screen
     * play nothing.
     */
    var epgClickCount = 0
    /**
     * Flipped by each Up press on the first guide row; see onKeyListener.
     */
    var isCategoryPickerShown = false
    private var epgView: EPG? = null
    private var channelList: RecyclerView? = null
    /**
     * Streams of the selected category, sorted by name before each load. loadEpgChannels reads it,
     * and onItemLongClick indexes it by position.
     */
    var channels: List<LiveStream>? = null
    private var epgAdapter: AbstractChannelAdapter? = null
    private var categoryContainer: View? = null
    private var catPicker: ListView? = null
    private var categoryRecycler: RecyclerView? = null
    /**
     * Consumes Up on the category strip, so focus cannot leave it upward. On the guide, Up at
     * focus position 0 flips isCategoryPickerShown and moves focus to the strip only when the flag
     * was true before the flip. The first such press is therefore swallowed and the second reaches
     * the strip. All other keys fall through with false.
     */
    private val onKeyListener = View.OnKeyListener { v, _, event ->
        when (v.id) {
            R.id.categoryChannel -> {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) return@OnKeyListener true
            }
            R.id.epg -> if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (epgView!!.focusPosition == 0) {
                    if (isCategoryPickerShown) categoryRecycler!!.requestFocus()
                    isCategoryPickerShown = !isCategoryPickerShown
                    return@OnKeyListener true
                }
            }
        }
        false
    }
    private var categoryAdapter: CategoryRecyclerAdapter? = null
    private var leftArrow: ImageView? = null
    private var channelName: TextView? = null
    private var channelNameO: TextView? = null
    private var nowPlaying: TextView? = null
    private var catLogo: ImageView? = null
    private var nextStartText: TextView? = null
    private var nextEndText: TextView? = null
    private var nextListingText: TextView? = null
    private var startNow: TextView? = null
    private var endNow: TextView? = null
    var newEpgAdapter: EpgGuideAdapter? = null
        private set
    /**
     * Holds the batch subscription of the current guide load. It is cleared when a new load
     * starts, when the progress dialog finishes or is cancelled, and in onPause.
     */
    private var loadDisposables: CompositeDisposable? = null
    private var cachedViews: HashMap<Int, View?>? = null

    init {
        // The handler is created but not kept.
        EpgHandler()
    }

    /**
     * Text form of the selected category id, built by string concatenation. A null id gives
     * "null", which playEpgChannel and callback a turn into 0 when parsing fails.
     */
    private var categoryId: String = "-1"
    /**
     * Handed to each listings request emitter in fetchEpgListings and cleared before every load.
     */
    val disposables: CompositeDisposable? = CompositeDisposable()

    // Caches looked-up views by id, including missing ones.
    private fun getViewById(id: Int): View? {
        // The map is created on the first lookup. A miss is looked up with findViewById and
        // stored, so the repeated casts of the same id below reuse the stored view.
        if (cachedViews == null) cachedViews = HashMap()
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById<View>(id)
            cachedViews!![id] = view
        }
        return view
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_tv_guide)

        // The executors are created before anything below posts work to diskIO or mainThread.
        appExecutors = AppExecutors()
        Runtime.getRuntime().gc()
        // Must exist before setupEpgView starts the first load, which adds its subscription here.
        loadDisposables = CompositeDisposable()
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1)

        val settingsBtn = findViewById<ImageView>(R.id.settings_button)
        settingsBtn?.visibility = View.GONE
        findViewById<ImageView>(R.id.back_btn)?.setOnClickListener { super.onBackPressed() }
        catLogo = findViewById(R.id.catLogo)
        channelNameO = findViewById(R.id.channelNameO)
        nowPlaying = findViewById(R.id.nowPlaying)
        categoryContainer = findViewById(R.id.category_container)
        catPicker = findViewById(R.id.category_picker)
        categoryRecycler = findViewById(R.id.categoryChannel)
        channelName = findViewById(R.id.channelName)
        nextStartText = findViewById(R.id.startNext)
        nextEndText = findViewById(R.id.endNext)
        nextListingText = findViewById(R.id.upNext)
        startNow = findViewById(R.id.startNow)
        endNow = findViewById(R.id.endNow)

        // Guide rows live in the newEpg RecyclerView; EpgGuideAdapter receives them from
        // ChannelsLoadedCallback.
        newEpgAdapter = EpgGuideAdapter(this)
        (getViewById(ViewIds.newEpg) as RecyclerView).adapter = newEpgAdapter
        (getViewById(ViewIds.newEpg) as RecyclerView).setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)
        (getViewById(ViewIds.newEpg) as RecyclerView).layoutManager = layoutManager
        val animator = (getViewById(ViewIds.newEpg) as RecyclerView).itemAnimator
        // Change animations are turned off, and then the animator is removed entirely, so
        // notifyItemChanged and batch additions redraw rows in place without animating.
        if (animator is SimpleItemAnimator) animator.supportsChangeAnimations = false
        else (getViewById(ViewIds.newEpg) as RecyclerView).itemAnimator?.changeDuration = 0L
        (getViewById(ViewIds.newEpg) as RecyclerView).itemAnimator = null
        layoutManager.findFirstVisibleItemPosition()

        var scrolledBy = 0
        (getViewById(ViewIds.newEpg) as RecyclerView?)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolledBy += dy
            }
        })
        (getViewById(ViewIds.newEpg) as RecyclerView?)?.addOnScrollListener(ScrollListener(layoutManager))

        // Round the current time to the nearest half hour for the timeline header.
        val calenderInstance = Calendar.getInstance()
        // Rounding example: 10:07 goes back to 10:00, 10:20 forward to 10:30, 10:40 back to 10:30
        // and 10:50 forward to 11:00, while exactly :30 is left as is. Seconds are kept, but the
        // format below does not print them.
        val mins = calenderInstance.get(Calendar.MINUTE)
        when {
            mins < 15 -> calenderInstance.add(Calendar.MINUTE, -mins)
            mins in 15..29 -> calenderInstance.add(Calendar.MINUTE, 30 - mins)
            mins == 30 -> calenderInstance.add(Calendar.MINUTE, 30 - mins)
            mins in 31..44 -> calenderInstance.add(Calendar.MINUTE, -(mins - 30))
            mins in 45..59 -> calenderInstance.add(Calendar.MINUTE, 60 - mins)
        }
        // Header labels are printed as 12-hour time with AM/PM in a fixed GMT-4 zone, whatever the
        // device zone.
        val fmt = SimpleDateFormat("hh:mma")
        fmt.timeZone = TimeZone.getTimeZone("GMT-4")
        (getViewById(ViewIds.currentTime) as TextView).text = fmt.format(calenderInstance.time)
        // The calendar is walked from the rounded time: minus 30 for the earlier label, back plus
        // 30, then plus 30 twice. This gives labels at -30, 0, +30 and +60 minutes; for example, a
        // rounded 11:00 gives 10:30, 11:00, 11:30 and 12:00.
        calenderInstance.add(Calendar.MINUTE, -30)
        (getViewById(ViewIds.currentTimeLes30) as TextView).text = fmt.format(calenderInstance.time)
        calenderInstance.add(Calendar.MINUTE, 30)
        calenderInstance.add(Calendar.MINUTE, 30)
        (getViewById(ViewIds.currentTimeAdd30) as TextView).text = fmt.format(calenderInstance.time)
        calenderInstance.add(Calendar.MINUTE, 30)
        (getViewById(ViewIds.currentTimeAdd60) as TextView).text = fmt.format(calenderInstance.time)

        // Categories come from ApplicationCore when it has any, otherwise from the visible
        // categories in CategoryCache.
        val cats = if (!ApplicationCore.getCategories().isNullOrEmpty()) ApplicationCore.getCategories() else CategoryCache.getVisibleCategories(true)
        categories = cats
        // With two or more categories, the second one (index 1) is the default and its streams are
        // loaded. With zero or one, channels stays null and the first loadEpgChannels returns
        // before showing its dialog.
        if (cats != null && cats.size > 1) {
            selectedCategory = categories?.getOrNull(1)
            channels = getChannelsForCategory()
        }

        // The list picker collapses on every pick but switches category only when the picked index
        // differs from the current one. It sorts the new streams by name and calls
        // refreshEpgState, leaving offset and categoryId as they were.
        catPicker?.setOnItemClickListener { _, _, i, _ ->
            collapseCategoryPicker()
            val allCats = categories!!
            if (allCats.indexOf(selectedCategory) != i) {
                if (categories!![i] != null) {
                    selectedCategory = categories!![i]
                    channels = CategoryCache.streamsByCategory.get(selectedCategory!!.id)
                    channels = channels?.sortedWith(compareBy<LiveStream> { it.name })
                    refreshEpgState()
                }
            }
        }

        categoryAdapter = CategoryRecyclerAdapter(this, categories)
        val loadedCats = categories
        if (loadedCats != null) {
            // Re-selects the category at offset, which normally repeats the index 1 choice above.
            // It also fills the header name and categoryId, which the earlier step did not.
            if (loadedCats.size > offset && loadedCats[offset] != null) {
                val cat = loadedCats[offset]
                selectedCategory = cat
                channelName?.text = cat?.name
                categoryId = "" + selectedCategory?.id
            }
            // Highlights the selected category in the strip; indexOf gives -1 when the selection
            // is not in the list.
            categoryAdapter?.setSelectedPosition(loadedCats.indexOf(selectedCategory))
        }

        val layoutManager2 = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        categoryRecycler?.layoutManager = layoutManager2
        categoryRecycler?.setHasFixedSize(true)
        categoryRecycler?.isNestedScrollingEnabled = false
        categoryRecycler?.adapter = categoryAdapter
        categoryAdapter?.setListener(object : CategoryRecyclerAdapter.CategoryListener {
            // A strip click makes the clicked index the new offset, so later d-pad moves continue
            // from it, and then reloads the guide without dimming the background.
            override fun onCategoryClick(category: Category, idx: Int) {
                val allCats = categories
                if (allCats != null) {
                    offset = idx
                    selectedCategory = allCats[idx]
                    channelName?.text = selectedCategory?.name
                    categoryId = "" + selectedCategory?.id
                    selectedCategory?.let { selected ->
                        channels = CategoryCache.streamsByCategory.get(selected.id)
                        channels = channels?.sortedWith(compareBy<LiveStream> { it.name })
                    }
                }
                loadEpgChannels(false, ChannelsLoadedCallback())
            }
            // Focus only moves the highlight; a category loads on click.
            override fun onCategoryFocused(category: Category, idx: Int) { categoryAdapter?.setSelectedPosition(idx) }
            override fun onCategoryLongClick(idx: Int) {}
        })

        channelList = findViewById(R.id.channelList)
        // Separate vertical channel list; loadChannelListEpg and collapseCategoryPicker address
        // rows and focus in it.
        channelList?.addItemDecoration(SpacingItemDecoration(channelList?.context))
        channelList?.layoutManager = LinearLayoutManager(this)
        channelList?.isNestedScrollingEnabled = false
        leftArrow = findViewById(R.id.ic_left_arrow)
        findViewById<TextView>(R.id.dateRightCorner)

        setupEpgView()
        setupKeyListener()
    }

    /**
     * Registers the guide's callbacks a to e on the EPG view and then starts the first load with a
     * dimmed background. Callback a plays through playCatchupStream, b and c step to the next and
     * previous category, d fills the details panel for its argument, and e calls Q(true) on the
     * view.
     */
    private fun setupEpgView() {
        epgView = findViewById(R.id.epg)
        epgView?.setEPGClickListener(object : se.kmdev.tvepg.epg.c_2 {

            override fun a(position: Int, epgChannel: a_2, program: List<List<b_2>>) {
                // Only the first click after onCreate or onResume gets inside; the counter is
                // raised on every click regardless.
                if (epgClickCount <= 0) {
                    appExecutors!!.diskIO().execute(NoOpRunnable)
                    Log.i("test", "before url : " + program.size)
                    // The full programme lists from the guide are mapped through ChannelMapper and
                    // stored in ApplicationCore before playback starts.
                    ApplicationCore.setStreams(ChannelMapper.mapEpgToChannels(program.toList()))
                    // A non-numeric categoryId, such as "null", falls back to 0.
                    val catIdInt = try {
                        Integer.valueOf(categoryId)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        0
                    }
                    // The logo string is whatever tag the catLogo view holds, or empty when it has
                    // none.
                    val logo = if (findViewById<ImageView>(ViewIds.catLogo)!!.tag == null) ""
                    else findViewById<ImageView>(ViewIds.catLogo)!!.tag.toString()
                    playCatchupStream(
                        epgChannel.p(this@TvGuideScreenNewEpg),
                        epgChannel.g(),
                        epgChannel.streamId,
                        catIdInt,
                        logo
                    )
                }
                epgClickCount++
            }

            override fun b() {
                val allCats = categories
                if (allCats != null) {
                    // Moves forward one category. getOrNull gives null past the end, which clears
                    // selectedCategory and skips the reload while offset stays advanced.
                    offset++
                    selectedCategory = allCats.getOrNull(offset)
                    if (selectedCategory != null) {
                        channelName?.text = selectedCategory?.name
                        categoryId = "" + selectedCategory?.id
                        selectedCategory?.let { selected ->
                            channels = CategoryCache.streamsByCategory.get(selected.id)
                            channels = channels?.sortedWith(compareBy<LiveStream> { it.name })
                        }
                        loadEpgChannels(false, ChannelsLoadedCallback())
                    }
                }
            }

            override fun c() {
                val allCats = categories
                if (allCats != null) {
                    // Same as b, but one step back: past the start, selectedCategory is cleared
                    // and nothing reloads.
                    offset--
                    selectedCategory = allCats.getOrNull(offset)
                    if (selectedCategory != null) {
                        channelName?.text = selectedCategory?.name
                        categoryId = "" + selectedCategory?.id
                        selectedCategory?.let { selected ->
                            channels = CategoryCache.streamsByCategory.get(selected.id)
                            channels = channels?.sortedWith(compareBy<LiveStream> { it.name })
                        }
                        loadEpgChannels(false, ChannelsLoadedCallback())
                    }
                }
            }

            override fun d(program: a_2?) {
                // Posted to the main thread because it touches views, and a null argument does
                // nothing. The value from f() is loaded with Picasso into catLogo, and the
                // now/next panel is filled by loadEpgDetails.
                Handler(Looper.getMainLooper()).post {
                    if (program != null) {
                        channelNameO?.text = program.g()
                        Picasso.get().load(program.f()).into(catLogo)
                        loadEpgDetails(0, program.streamId, program.g())
                    }
                }
            }

            override fun e() {
                epgView?.Q(true)
            }
        })
        // The first load dims the background behind the progress dialog; later loads pass false.
        loadEpgChannels(true, ChannelsLoadedCallback())
    }

    /**
     * Receives finished rows from the disk executor, so it posts to the main thread before
     * touching the adapter. Rows are appended here; clearing happens earlier in loadEpgChannels.
     * When the flag is true and rows exist, the first row is selected and scrolled to after the
     * pending layout pass.
     */
    private inner class ChannelsLoadedCallback : (List<Pair<a_2, List<EpgListingsItem>>>, Boolean) -> Unit {
        override fun invoke(data: List<Pair<a_2, List<EpgListingsItem>>>, scrollToTop: Boolean) {
            Handler(Looper.getMainLooper()).post {
                newEpgAdapter?.addItems(data.map { Pair(it.first, it.second.toMutableList()) })
                if (data.size > 0 && scrollToTop) {
                    newEpgAdapter?.setSelectedPosition(0)
                    (getViewById(ViewIds.newEpg) as RecyclerView?)?.post {
                        (getViewById(ViewIds.newEpg) as RecyclerView?)?.scrollToPosition(0)
                    }
                }
                (getViewById(ViewIds.newEpg) as RecyclerView?)?.invalidate()
                (getViewById(ViewIds.newEpg) as RecyclerView?)?.requestLayout()
            }
        }
    }

    /**
     * Throws if no category is selected, and returns null when the cache holds no streams for its
     * id.
     */
    fun getChannelsForCategory(): List<LiveStream>? {
        return CategoryCache.streamsByCategory.get(selectedCategory!!.id)
    }

    /**
     * Order of work: remove any dialog under the Epg tag, build a progress dialog, and stop if
     * there are no channels. Otherwise it clears earlier subscriptions, cancels requests and
     * fetches listings one channel at a time. Each request is retried twice, for up to three
     * tries, and a remaining error becomes an empty list, so one failing channel does not end the
     * stream. Answers are grouped ten at a time, and each group is turned into rows on diskIO and
     * passed to the callback.
     */
    private fun loadEpgChannels(dimBackground: Boolean, callback: (List<Pair<a_2, List<EpgListingsItem>>>, Boolean) -> Unit) {
        val mgr = supportFragmentManager
        val trans = mgr.beginTransaction()
        val existing = mgr.findFragmentByTag("DialogueProgressBarEpg")
        if (existing != null) {
            val removal = mgr.beginTransaction()
            removal.remove(existing)
            removal.commit()
        }

        val dialog = EpgProgressDialogFragment.newInstance(0, object : EpgProgressDialogFragment.EpgProgressCallback {
            override fun onCancelled() { clearEpgDisposables() }
            override fun onFinished() { clearEpgDisposables() }
        })
        dialog.setFirstLoad(dimBackground)
        // The progress total is capped at the batch size of 10: 25 channels give a total of 10,
        // and 4 channels give 4.
        dialog.setTotal(Math.min(channels?.size ?: 0, 10))
        dialog.setMaxProgress(100.0f)
        dialog.setMessage("Loading " + selectedCategory?.name?.uppercase())

        try {
            // A null or empty channel list returns here, before the dialog is shown or old loads
            // are cleared.
            if (channels == null) return
            if (channels?.size == 0) return
            dialog.show(trans, "DialogueProgressBar")

            // Clearing first stops a previous category's batches from appending rows after the new
            // category's rows.
            loadDisposables?.clear()
            disposables?.clear()
            com.cyravio.premium.rest.ApiClient.cancelRequests()
            // Sorting by name fixes the request order, so answers arrive in name order.
            channels = channels?.sortedWith(compareBy<LiveStream> { it.name })

            val loadSubscription = Observable.fromIterable(channels!!)
                .subscribeOn(Schedulers.io())
                .concatMapSingle { liveStream: LiveStream ->
                    Single.wrap(fetchEpgListings(liveStream, dialog))
                        .retry(2L)
                        .onErrorReturn { _ -> ArrayList<EpgListingsItem>() }
                }
                .buffer(10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responses: List<List<EpgListingsItem>> ->
                    var newEpgAdded = false
                    // A batch that finds the dialog still added (normally the first) clears the
                    // old rows, closes the dialog and marks itself for scroll-to-top. Later
                    // batches just append. Example: 25 channels arrive as batches of 10, 10 and 5,
                    // and only the first clears.
                    if (!isFinishing && dialog.isAdded) {
                        newEpgAdded = true
                        newEpgAdapter?.clearItems()
                        dialog.dismiss()
                    }
                    // Row building runs on the disk executor, so the filtering below stays off the
                    // main thread.
                    appExecutors?.diskIO()?.execute {
                        val epgObjList = ArrayList<EpgListingsItem>()
                        for (list in responses) epgObjList.addAll(list)
                        val programList = ArrayList<Pair<a_2, List<EpgListingsItem>>>()
                        val listedStreams = ArrayList<LiveStream>()
                        // Streams are collected from the listings themselves, so a channel whose
                        // request gave an empty list gets no row.
                        for (item in epgObjList) {
                            val matches = channels?.filter { it.streamId == item.streamId }?.toList()
                            if (matches != null) listedStreams.addAll(matches)
                        }
                        // Rows are sorted by name, then one stream is kept per streamId and then
                        // one per name. Two streams with the same name keep only the first one
                        // after sorting.
                        val orderedStreams = listedStreams.sortedWith(compareBy<LiveStream> { it.name })
                            .toList()
                            .distinctBy { it.streamId }
                            .toList()
                            .distinctBy { it.name }
                            .toList()
                        // Each kept stream becomes an a_2 built from its icon, name, category id,
                        // stream id and stream link. It is paired with every listing stamped with
                        // its streamId.
                        orderedStreams.forEachIndexed { _, stream ->
                            val program = a_2(stream.streamIcon, stream.name, stream.categoryId, stream.streamId, stream.channelStreamLink)
                            val unmapped = epgObjList.filter { it.streamId == stream.streamId }.toList()
                            if (unmapped.isNotEmpty()) programList.add(Pair(program, unmapped))
                            else programList.add(Pair(program, ArrayList()))
                        }
                        // The callback receives this batch's rows and whether this batch cleared
                        // the adapter.
                        callback(programList, newEpgAdded)
                    }
                }, epgErrorHandler(dialog))
            // Registered here so that clearEpgDisposables, onPause and the next load can stop it.
            loadDisposables?.add(loadSubscription)
        } catch (e: Exception) {
            // If setup throws, the dialog is closed when it had been shown.
            if (dialog.isAdded) dialog.dismiss()
            Log.i("test", "here mans " + e)
        }
    }

    /**
     * Wraps one get_short_epg request (limit 40) in a Single. A failed request emits an empty
     * list, and an exception is emitted as an error, which the caller retries. Each listing is
     * stamped with the stream's id and name, since loadEpgChannels matches listings to channels
     * only through streamId. Its title and description are Base64-decoded. Progress is bumped on
     * the main thread before the list is emitted.
     */
    private fun fetchEpgListings(data: LiveStream?, dialog: EpgProgressDialogFragment): Single<List<EpgListingsItem>> {
        val single = Single.create<List<EpgListingsItem>> { tsEmitter ->
            tsEmitter.setDisposable(disposables)
            // An emitter that is already disposed makes no request.
            if (tsEmitter.isDisposed) return@create
            val api = ApiClient(this)
            api.requestApi("player_api.php?action=get_short_epg&stream_id=${data?.streamId}&limit=40&", object : ResponseCallback {
                override fun onFailure() {
                    tsEmitter.onSuccess(ArrayList())
                    Log.i(logTag, "error:")
                }
                override fun onResponse(responseStr: String) {
                    try {
                        // A response that arrives after the load was disposed is dropped.
                        if (tsEmitter.isDisposed) return
                        val modelEpgEvents = Gson().fromJson(responseStr, ModelEpgEvents::class.java)
                        for (listingsItem in modelEpgEvents.epgListings) {
                            listingsItem.streamId = data?.streamId ?: 0
                            listingsItem.channelName = data?.name ?: ""
                            listingsItem.title = Base64Decoder.decodeBase64(listingsItem.title)
                            listingsItem.description = Base64Decoder.decodeBase64(listingsItem.description)
                        }
                        Handler(Looper.getMainLooper()).post { dialog.incrementProgress() }
                        tsEmitter.onSuccess(modelEpgEvents.epgListings)
                    } catch (e: Exception) {
                        Log.i("test", "eeeeeee : " + e)
                    }
                }
                override fun onException(e: Exception) { tsEmitter.onError(e) }
                override fun onDone() {}
            })
        }
        return single
    }

    /**
     * Fills the now and next lines of the channel-list row at position from a get_short_epg
     * request with limit 2. Listing 0 goes to TV_NOW_PLAYING and listing 1 to TV_ON_NEXT, each as
     * "HH:mm / HH:mm - title", for example "18:30 / 19:00 - News". An exception, an empty list or
     * bad JSON shows the name and the no-data string instead.
     */
    private fun loadChannelListEpg(position: Int, streamId: Int, name: String) {
        val holder = channelList!!.findViewHolderForAdapterPosition(position) as AbstractChannelAdapter.ViewHolder?
        val api = ApiClient(this)
        api.requestApi("player_api.php?action=get_short_epg&stream_id=$streamId&limit=2&", object : ResponseCallback {
            override fun onFailure() {
                Log.e(logTag, "error:")
            }
            override fun onException(e: Exception) {
                Log.e(logTag, "volleyError:" + e)
                holder!!.TV_NOW_PLAYING.text = name
                holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                holder.TV_NOW_PLAYING.clearAnimation()
                holder.TV_ON_NEXT.setText(R.string.no_available_data)
                holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                holder.TV_ON_NEXT.clearAnimation()
            }
            override fun onResponse(responseStr: String) {
                try {
                    val jSONArray = JSONObject(responseStr).getJSONArray("epg_listings")
                    // An empty array prints as "[]", so this branch runs only when there is at
                    // least one listing.
                    if (jSONArray.toString() != "" && jSONArray.toString() != "[]") {
                        val length = jSONArray.length()
                        for (i in 0 until length) {
                            val jsonObject = jSONArray.get(i) as JSONObject
                            val sDate = "" + jsonObject.getString("start")
                            val eDate = "" + jsonObject.getString("end")
                            // Server times are read as yyyy-MM-dd HH:mm:ss in the device zone and
                            // shown as 24-hour HH:mm.
                            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val startDate: Date = df.parse("" + sDate)
                            val endDate = df.parse("" + eDate)
                            val fmt = SimpleDateFormat("HH:mm")
                            val startTime = fmt.format(startDate)
                            val endTime = fmt.format(endDate)
                            val decodeValue = Base64.decode("" + jsonObject.getString("title"), Base64.DEFAULT)
                            val text = startTime + " / " + endTime + " - " + String(decodeValue, StandardCharsets.UTF_8)
                            // Only the first two listings are shown; any further ones are parsed
                            // and then discarded.
                            if (i == 0) {
                                holder!!.TV_NOW_PLAYING.text = text
                                holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                                holder.TV_NOW_PLAYING.clearAnimation()
                            } else if (i == 1) {
                                holder!!.TV_ON_NEXT.text = text
                                holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                                holder.TV_ON_NEXT.clearAnimation()
                            }
                        }
                        // Returning here skips the no-data fallback below.
                        return
                    }
                    holder!!.TV_NOW_PLAYING.text = name
                    holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                    holder.TV_NOW_PLAYING.clearAnimation()
                    holder.TV_ON_NEXT.setText(R.string.no_available_data)
                    holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                    holder.TV_ON_NEXT.clearAnimation()
                } catch (e: Exception) {
                    Log.e(logTag, "JsonException:" + e)
                    holder!!.TV_NOW_PLAYING.text = name
                    holder.TV_NOW_PLAYING.setTextColor(Color.parseColor("#ffffff"))
                    holder.TV_NOW_PLAYING.clearAnimation()
                    holder.TV_ON_NEXT.setText(R.string.no_available_data)
                    holder.TV_ON_NEXT.setTextColor(Color.parseColor("#ffffff"))
                    holder.TV_ON_NEXT.clearAnimation()
                }
            }
            override fun onDone() {}
        })
    }

    /**
     * Fills the details panel for the focused guide row from a get_short_epg request with limit 2.
     * Listing 0 sets startNow, endNow and nowPlaying; listing 1 sets the START/END next times and
     * the next title. Times are shown in 12-hour form, so a start of 18:30:00 reads 06:30 PM. A
     * failed request is only logged. An exception, an empty list or bad JSON sets nowPlaying to
     * "No Data Available" and leaves the other fields as they were.
     */
    private fun loadEpgDetails(i: Int, streamId: Int, name: String) {
        name.trim { it <= ' ' }
        val api = ApiClient(this@TvGuideScreenNewEpg)
        api.requestApi("player_api.php?action=get_short_epg&stream_id=$streamId&limit=2&", object : ResponseCallback {
            override fun onFailure() {
                Log.e(logTag, "error:")
            }
            override fun onException(e: Exception) {
                Log.e(logTag, "volleyError:" + e)
                nowPlaying!!.text = "No Data Available"
            }
            override fun onResponse(responseObj: String) {
                try {
                    val jSONArray = JSONObject(responseObj).getJSONArray("epg_listings")
                    if (jSONArray.toString() != "" && jSONArray.toString() != "[]") {
                        val length = jSONArray.length()
                        for (index in 0 until length) {
                            val jsonObject = jSONArray.get(index) as JSONObject
                            val sDate = "" + jsonObject.getString("start")
                            val eDate = "" + jsonObject.getString("end")
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val startDate: Date = simpleDateFormat.parse("" + sDate)
                            val endDate = simpleDateFormat.parse("" + eDate)
                            val fmt = SimpleDateFormat("hh:mm a")
                            val startTime = fmt.format(startDate)
                            val endTime = fmt.format(endDate)
                            val decodeValue = Base64.decode("" + jsonObject.getString("title"), Base64.DEFAULT)
                            // The decoded title has leading and trailing spaces and control
                            // characters removed.
                            val title: String = String(decodeValue, StandardCharsets.UTF_8).trim { it <= ' ' }
                            if (index == 0) {
                                startNow!!.text = startTime
                                endNow!!.text = endTime
                                nowPlaying!!.text = title.trim { it <= ' ' }
                            } else if (index == 1) {
                                nextStartText!!.text = ("START: $startTime")
                                nextEndText!!.text = (" END: $endTime")
                                nextListingText!!.text = title
                            }
                        }
                        return
                    }
                    nowPlaying!!.text = "No Data Available"
                } catch (e: Exception) {
                    Log.e(logTag, "JsonException:" + e)
                    nowPlaying!!.text = "No Data Available"
                }
            }
            override fun onDone() {}
        })
    }

    /**
     * Plays the given guide entry through playCatchupStream. It passes the parsed category id (0
     * when categoryId is not a number) and the logo tag of catLogo, or an empty string when there
     * is none.
     */
    fun playEpgChannel(epgChannel: a_2) {
        val catIdInt = try {
            Integer.valueOf(categoryId)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
        val logo = if (catLogo!!.tag == null) "" else catLogo!!.tag.toString()
        playCatchupStream(epgChannel.p(this), epgChannel.g(), epgChannel.streamId, catIdInt, logo)
    }

    /**
     * Called by the progress dialog on finish or cancel; clears the batch subscription only.
     */
    fun clearEpgDisposables() { loadDisposables?.clear() }

    /**
     * Turns message 0 into a loadChannelListEpg call using the position, stream_id and name values
     * of its data bundle, with a missing name becoming empty. Being a no-argument Handler, it runs
     * on the looper of the thread that created it.
     */
    inner class EpgHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val position: Int = msg.data.getInt("position")
                val streamId = msg.data.getInt("stream_id")
                val name: String? = msg.data.getString("name")
                loadChannelListEpg(position, streamId, name ?: "")
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Hides the list picker, shows the left arrow, shrinks the picker's container to 40 dp and
     * gives focus to the channel list.
     */
    fun collapseCategoryPicker() {
        catPicker!!.visibility = View.INVISIBLE
        leftArrow!!.visibility = View.VISIBLE
        val layoutParams = categoryContainer!!.layoutParams
        layoutParams.width = UiUtils.dpToPx(this, 40)
        categoryContainer!!.layoutParams = layoutParams
        channelList!!.requestFocus()
    }

    /**
     * On key down, right and left step offset only when a category exists at the neighbouring
     * index. At either end, offset stays and the current category is reloaded; for example, with
     * five categories and offset 4, Right keeps offset 4 and reloads category 4. Every event,
     * handled or not, still goes to the superclass.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val cats = categories
                    if (cats != null) {
                        if (cats.getOrNull(offset + 1) != null) offset++
                        val cat = cats.getOrNull(offset)
                        selectedCategory = cat
                        if (cat != null) {
                            channelName?.text = cat.name
                            categoryId = "" + selectedCategory?.id
                            selectedCategory?.let { selected ->
                                val categoryChannels = CategoryCache.streamsByCategory.get(selected.id)
                                channels = categoryChannels
                                channels = categoryChannels?.sortedWith(compareBy<LiveStream> { it.name })
                            }
                            loadEpgChannels(false, ChannelsLoadedCallback())
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val cats = categories
                    if (cats != null) {
                        if (cats.getOrNull(offset - 1) != null) offset--
                        val cat2 = cats.getOrNull(offset)
                        selectedCategory = cat2
                        if (cat2 != null) {
                            channelName?.text = cat2.name
                            categoryId = "" + selectedCategory?.id
                            selectedCategory?.let { selected ->
                                val categoryChannels = CategoryCache.streamsByCategory.get(selected.id)
                                channels = categoryChannels
                                channels = categoryChannels?.sortedWith(compareBy<LiveStream> { it.name })
                            }
                            loadEpgChannels(false, ChannelsLoadedCallback())
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun refreshEpgState() {}

    /**
     * Uses the stream's own URL, name, ids and icon, so no guide state is needed.
     */
    override fun onItemClick(channelInfo: LiveStream) {
        playChannel(channelInfo.getStreamUrl(this), channelInfo.name, channelInfo.streamId, channelInfo.categoryId, channelInfo.streamIcon)
    }

    /**
     * The favourite toggle runs on the disk executor, and the row is redrawn on the main thread
     * afterwards. A position outside channels does nothing.
     */
    override fun onItemLongClick(position: Int) {
        appExecutors!!.diskIO().execute {
            val stream = channels?.getOrNull(position) ?: return@execute
            if (stream.isFavourite(this)) stream.removeFromFavourites(this) else stream.addToFavourites(this)
            appExecutors!!.mainThread().execute {
                newEpgAdapter?.notifyItemChanged(position)
            }
        }
    }

    /**
     * Categories are re-read off the main thread, and then the second one is selected again (null
     * when only one exists). The click guard is reset so the next guide click can play. offset,
     * categoryId and the rows on screen are left unchanged.
     */
    override fun onResume() {
        super.onResume()
        appExecutors?.diskIO()?.execute {
            categories = if (!ApplicationCore.getCategories().isNullOrEmpty()) ApplicationCore.getCategories() else CategoryCache.getVisibleCategories(true)
            appExecutors?.mainThread()?.execute {
                val cats2 = categories
                if (!cats2.isNullOrEmpty()) selectedCategory = categories?.getOrNull(1)
                epgClickCount = 0
                refreshEpgState()
            }
        }
    }

    /**
     * Stops delivery of pending batches while the screen is not visible.
     */
    override fun onPause() { loadDisposables?.clear(); super.onPause() }
    override fun onDestroy() { super.onDestroy(); subscription?.dispose() }

    private fun setupKeyListener() {
        epgView?.setOnKeyListener(onKeyListener)
    }

    // Orders channels by name.
    val channelComparator: Comparator<LiveStream> = compareBy { it.name }

    // Closes the progress dialog when loading fails and logs the error.
    fun epgErrorHandler(progressDialog: EpgProgressDialogFragment): Consumer<Throwable> = Consumer { e ->
        if (progressDialog.isAdded) {
            // Dismisses only while the dialog is added, since the first batch may already have
            // closed it.
            progressDialog.dismiss()
        }
        Log.i("test", "result.size :$e")
    }

    /**
     * Returns the given Single unchanged.
     */
    object IdentityMapper : io.reactivex.rxjava3.functions.Function<Single<List<EpgListingsItem>>, Single<List<EpgListingsItem>>> {
        override fun apply(epgListings: Single<List<EpgListingsItem>>): Single<List<EpgListingsItem>> {
            return passThrough(epgListings)
        }
        private fun passThrough(items: Single<List<EpgListingsItem>>): Single<List<EpgListingsItem>> = items
    }

    // Brings the selected row back into view after the guide has been scrolled.
    inner class ScrollListener(
        private val mLayoutManager: LinearLayoutManager
    ) : RecyclerView.OnScrollListener() {
        private var mLastDy = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        /**
         * Each scroll posts a check that runs after layout, using the adapter's selected position
         * (sel, 0 when none). Scrolling up or not moving does nothing while the first visible row
         * is within one of sel. Otherwise, if the first fully visible row is also more than one
         * away and the last visible row is cut off, the list jumps to sel.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            (getViewById(ViewIds.newEpg) as RecyclerView?)?.post {
                mLastDy = dy
                if (dy <= 0) {
                    // max(sel-1, first) equals min(first, sel+1) only when first lies in
                    // sel-1..sel+1. Example: sel 10 and first 3 give 9 against 3, so the check
                    // goes on.
                    val lastVisible = Math.max(
                        (newEpgAdapter?.getSelectedPosition() ?: 0) - 1,
                        mLayoutManager.findFirstVisibleItemPosition()
                    )
                    if (lastVisible != Math.min(
                            mLayoutManager.findFirstVisibleItemPosition(),
                            (newEpgAdapter?.getSelectedPosition() ?: 0) + 1
                        )
                    ) {
                        val firstVisible = Math.max(
                            (newEpgAdapter?.getSelectedPosition() ?: 0) - 1,
                            mLayoutManager.findFirstCompletelyVisibleItemPosition()
                        )
                        if (firstVisible != Math.min(
                                mLayoutManager.findFirstCompletelyVisibleItemPosition(),
                                (newEpgAdapter?.getSelectedPosition() ?: 0) + 1
                            )
                            && mLayoutManager.findLastVisibleItemPosition() != mLayoutManager.findLastCompletelyVisibleItemPosition()
                        ) {
                            (getViewById(ViewIds.newEpg) as RecyclerView?)
                                ?.scrollToPosition(newEpgAdapter?.getSelectedPosition() ?: 0)
                        }
                    }
                } else {
                    // Scrolling down jumps back to sel whenever the last visible row is only
                    // partly shown.
                    if (mLayoutManager.findLastVisibleItemPosition() != mLayoutManager.findLastCompletelyVisibleItemPosition()) {
                        (getViewById(ViewIds.newEpg) as RecyclerView?)
                            ?.scrollToPosition(newEpgAdapter?.getSelectedPosition() ?: 0)
                    }
                    mLastDy = 0
                }
            }
        }
    }

    val NoOpRunnable = Runnable { }
}
