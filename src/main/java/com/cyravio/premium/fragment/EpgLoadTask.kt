/*
 * Builds guide data on a background executor from the stream-and-listings pairs that
 * EpgResultConsumer passes in, then posts the result to EpgUpdateRunnable on the main-thread
 * executor. run() pools every pair's listings, parses their times as GMT-4, shifts them back by
 * the activity's time-shift millis and groups them by listing channel id. Each stream finds its
 * group through getEpgChannelId(), copies its current entry and that entry's neighbours onto its
 * a_2, and has the group deduplicated, trimmed and padded with placeholder events. The shared flag
 * from EpgResultConsumer decides whether the first stream becomes TvGuideFragment's current
 * channel.
 */
package com.cyravio.premium.fragment

import com.cyravio.premium.PlayerLauncherActivity
import com.cyravio.premium.database.EpgEvent
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.jvm.internal.Ref
import kotlin.math.min

import se.kmdev.tvepg.epg.e.a_2
import se.kmdev.tvepg.epg.e.b_2
import se.kmdev.tvepg.epg.f.c_2

/**
 * flag is created and set by EpgResultConsumer before this task is queued; EpgUpdateRunnable reads
 * it again through this task, so both must see the same Ref.
 */
class EpgLoadTask(
    var resultConsumer: EpgResultConsumer,
    var entries: List<Pair<LiveStream?, List<EpgListingsItem>>>,
    var flag: Ref.BooleanRef
) : Runnable {
    override fun run() {
        val channels = ArrayList<LiveStream>()
        val epgEvents = ArrayList<EpgListingsItem>()
        // A pair with a null stream still adds its listings; they only reach the guide if some
        // stream's getEpgChannelId() equals their channel id.
        for (entry in entries) {
            epgEvents.addAll(entry.second)
            entry.first?.let { channels.add(it) }
        }
        val programs: ArrayList<EpgEvent> = ArrayList()
        val oneTimeBackLimit: Calendar = Calendar.getInstance()
        oneTimeBackLimit.setTime(Date())
        oneTimeBackLimit.add(Calendar.HOUR, -12)
        oneTimeBackLimit.timeZone = TimeZone.getTimeZone("GMT-4")
        val oneTimeForwardLimit = Calendar.getInstance()
        oneTimeForwardLimit.setTime(Date())
        oneTimeForwardLimit.add(Calendar.HOUR, (12))
        oneTimeForwardLimit.timeZone = TimeZone.getTimeZone("GMT-4")
        val timeTemp: Calendar = Calendar.getInstance()
        timeTemp.setTime(Date())
        timeTemp.timeZone = TimeZone.getTimeZone("GMT-4")
        // Listing strings are read as wall-clock time in GMT-4, e.g. a start ending in 20:00:00 is
        // 00:00 UTC the next day.
        val readDataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        readDataFormat.timeZone = (TimeZone.getTimeZone("GMT-4"))
        for (event in epgEvents) {
            var start: Date
            // A null start or end throws from !!, a malformed one from parse; either way the catch
            // skips only that listing.
            try {
                start = readDataFormat.parse(event.start!!)
            } catch (e1: Exception) {
                continue
            }

            timeTemp.setTime(start)
            var stop: Date
            try {
                stop = readDataFormat.parse(event.end!!)
            } catch (e: Exception) {
                continue
            }

            timeTemp.setTime(stop)
            val epgEvent = EpgEvent()
            epgEvent.setId(event.channelId ?: "")
            epgEvent.setStartTime(start.time)
            epgEvent.setEndTime(stop.time)
            epgEvent.setDescription(event.title)
            epgEvent.setCategory(event.description)
            programs.add(epgEvent)
        }
        val epgChannels: MutableMap<a_2, List<b_2>> = java.util.LinkedHashMap<a_2, List<b_2>>()
        val epgEventsMap: MutableMap<String?, MutableList<b_2>> =
            java.util.LinkedHashMap<String?, MutableList<b_2>>()
        // Both ends shift by this amount: with 3,600,000 ms, a listing moves one hour earlier. A
        // guide that was left meanwhile has no activity, and nothing is built for it.
        val tmsOffset = (resultConsumer.fragment.activity as PlayerLauncherActivity?)?.getTimeShiftMillis() ?: return
        for (program in programs) {
            // Grouped by the listing's channel (getId()), in listing order, so each list keeps feed order.
            val spl = epgEventsMap[program.getId()] ?: ArrayList()
            spl.add(
                b_2(
                    program.getStartTime() - tmsOffset, program.getEndTime() - tmsOffset,
                    program.getDescription(), program.getId() ?: "", program.getCategory()
                )
            )
            // The write-back matters only the first time a channel id is seen, when spl is a fresh
            // list not yet in the map.
            epgEventsMap[program.getId()] = spl
        }
        System.currentTimeMillis()
        System.currentTimeMillis()
        // Every stream's current entry is found against this one instant, taken once for the whole
        // run.
        var calendar: Calendar = Calendar.getInstance()
        calendar.setTime(Date())
        // Only the first stream in channels order can become the current channel, whether or not
        // it has listings.
        var isFirstChannel = true
        for (c in channels) {
            val chan: a_2 = a_2(
                c.getStreamId(), c.getName(), c.getCategoryId(),
                c.getStreamIcon(), c.getChannelStreamLink()
            )
            // Looked up by getEpgChannelId(); a stream with no matching key gets no entry in
            // epgChannels.
            var channelEvents: List<b_2>? = epgEventsMap[c.getEpgChannelId()]
            var nowPlaying: b_2? = null
            // The first event in list order with c() <= now <= b() wins, both bounds inclusive;
            // with no match none of the chan fields below are set.
            if (channelEvents != null) for (evt in channelEvents) {
                if (evt.c() <= calendar.getTimeInMillis() && evt.b() >= calendar.getTimeInMillis()) {
                    nowPlaying = evt
                    break
                }
            }
            if (nowPlaying != null) {
                chan.s(nowPlaying.d())
                chan.u(java.lang.Long.toString(nowPlaying.c()))
                chan.t(java.lang.Long.toString(nowPlaying.b()))
                // Previous, next and the one after next programme around the one now playing
                channelEvents?.indexOf(nowPlaying)?.let { index ->
                    channelEvents?.getOrNull(index - 1)?.let { previous ->
                        chan.B(previous.d())
                    }
                }
                // getOrNull yields null past either end, so a current event at the end of its list
                // leaves the next and after-next fields unset; the neighbours come from the list
                // before deduplication.
                channelEvents?.indexOf(nowPlaying)?.let { index ->
                    channelEvents?.getOrNull(index + 1)?.let { next ->
                        chan.y(next.d())
                        chan.A(java.lang.Long.toString(next.c()))
                        chan.z(java.lang.Long.toString(next.b()))
                    }
                }
                channelEvents?.indexOf(nowPlaying)?.let { index ->
                    channelEvents?.getOrNull(index + 1 + 1)?.let { afterNext ->
                        chan.v(afterNext.d())
                        chan.x(java.lang.Long.toString(afterNext.c()))
                        chan.w(java.lang.Long.toString(afterNext.b()))
                    }
                }
            }
            // distinctBy keeps the first occurrence, so of events with c() values 10, 10, 20 only
            // the first 10 and the 20 remain; the b() pass then works on that result.
            channelEvents = channelEvents?.distinctBy { it.c() }?.toList()
            channelEvents = channelEvents?.distinctBy { it.b() }?.toList()
            if (channelEvents != null) {
                // Cut a programme short where it runs into the next one
                channelEvents.forEachIndexed { index, event ->
                    val previous = channelEvents?.getOrNull(index - 1)
                    // "Previous" is the neighbour in list order, not time order, since the list is
                    // unsorted here; f() gets this event's c() whenever the earlier event's b() is
                    // past it.
                    if (previous != null && previous.b() > event.c()) {
                        previous.f(event.c())
                    }
                }
            }
            // flag.element never changes during this run, so when it is false no stream is made
            // current here.
            if (flag.element && isFirstChannel) {
                TvGuideFragment.setCurrentChannel(chan)
                isFirstChannel = false
            }
            // Streams with no listings under their getEpgChannelId() are left out of the map
            // handed to c_2.
            if (channelEvents != null) {
                epgChannels.put(chan, channelEvents)
            }
        }
        channels.clear()
        // Fill hourly slots around the current time that have no programme with placeholders
        for ((key, value) in epgChannels) {
            val r = value
            val l: MutableList<b_2> = ArrayList<b_2>()
            // Seven one-hour windows are checked: the first runs from two hours to one hour before
            // now, and after six shifts the last runs from four to five hours after now.
            var preTimeBoundBegin: Long =
                java.lang.System.currentTimeMillis() - java.util.concurrent.TimeUnit.HOURS.toMillis(
                    2
                )
            var postTimeBoundEnd: Long =
                java.lang.System.currentTimeMillis() - java.util.concurrent.TimeUnit.HOURS.toMillis(
                    1
                )
            for (i in 0..6) {
                val startProgramsList: MutableList<b_2> = ArrayList<b_2>()
                for (e in r) {
                    val eventStart = e.c()
                    // An event falls in the window when its c() lies between the bounds, both
                    // inclusive; the stop list below tests b() the same way.
                    if (!(preTimeBoundBegin > eventStart || postTimeBoundEnd < eventStart)) startProgramsList.add(
                        e
                    )
                }
                val stopProgramsList: MutableList<b_2> = ArrayList<b_2>()
                for (e in r) {
                    val eventStop = e.b()
                    if (!(preTimeBoundBegin > eventStop || postTimeBoundEnd < eventStop)) stopProgramsList.add(
                        e
                    )
                }
                // With no start and no stop inside, a full-window filler is added only if no event
                // spans the window, i.e. c() before its start and b() after its end; an event from
                // now-3h to now+1h covers the first window.
                if (startProgramsList.isEmpty()) {
                    if (stopProgramsList.isEmpty()) {
                        val programList: MutableList<b_2> = ArrayList<b_2>()
                        for (e in r) {
                            if (e.c() < preTimeBoundBegin && e.b() > postTimeBoundEnd) programList.add(
                                e
                            )
                        }
                        if (programList.isEmpty()) {
                            val event = b_2(
                                preTimeBoundBegin,
                                postTimeBoundEnd,
                                "No EPG Data Found",
                                "-1", ""
                            )
                            event.g(null)
                            l.add(event)
                        }
                    }
                } else if (stopProgramsList.isEmpty()) {
                    // Starts inside but no stops: the filler ends at the earlier of the window end
                    // and the c() of the first matching event in list order. A window with stops
                    // gets no filler.
                    val event = b_2(
                        preTimeBoundBegin,
                        min(postTimeBoundEnd, startProgramsList[0].c()),
                        "No EPG Data Found",
                        "-1", ""
                    )
                    event.g(null)
                    l.add(event)
                }
                preTimeBoundBegin += (java.util.concurrent.TimeUnit.HOURS.toMillis(1))
                postTimeBoundEnd += (java.util.concurrent.TimeUnit.HOURS.toMillis(1))
            }
            // Placeholders and real events are sorted by start, so the gap pass below compares
            // neighbours in time.
            l.addAll(r)
            java.util.Collections.sort(l, EventStartSortComparator())
            // Replacing the value of an existing key is not a structural change to this
            // insertion-ordered LinkedHashMap, so the iteration continues.
            epgChannels[key] = l
        }
        // Insert placeholders for gaps of more than five minutes between programmes
        for ((key, r) in epgChannels) {
            val ll: MutableList<b_2> = ArrayList<b_2>()
            var index = 0
            // Each event is compared with its predecessor in the sorted list; a negative gap from
            // overlap never exceeds 5 minutes, so it adds no filler.
            for (pr in r) {
                ll.add(pr)
                val prevProgram: b_2? = r.getOrNull(index - 1)
                // toMinutes truncates, so a gap of 5m59s adds nothing and 6m adds a filler.
                if (prevProgram != null && java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(pr.c() - prevProgram.b()) > 5) {
                    val eventProgram = b_2(
                        prevProgram.b(),
                        pr.c(),
                        "No Data Available",
                        "-1", ""
                    )
                    eventProgram.g(null)
                    ll.add(eventProgram)
                }
                index++
            }
            // Fillers were appended after the event they precede, so this sort moves each one back
            // between its neighbours; the sort is stable, so events with equal c() keep their
            // order.
            java.util.Collections.sort(ll,
                EventStartSortComparator()
            )
            epgChannels.put(key, ll)
        }
        val epgData: c_2 =
            c_2(epgChannels)
        // If the executors or their main thread are null, the built data is dropped and the view
        // is never updated.
        TvGuideFragment.getAppExecutors()?.mainThread()?.execute(
            EpgUpdateRunnable(
                this,
                epgData
            )
        )

    }

}
