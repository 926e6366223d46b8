/*
 * Turns nested lists of b_2 events into a flat list of LiveStream rows. Each inner list is handled
 * on its own: events with a null a() are dropped, repeats of the same g() and streamId pair are
 * removed, and the rest are copied into new LiveStream objects.
 */
package com.cyravio.premium.sync

import android.util.Log
import com.cyravio.premium.database.LiveStream
import se.kmdev.tvepg.epg.e.b_2

class ChannelMapper {
    companion object {
        fun mapEpgToChannels(epgEvents: List<List<b_2>>): ArrayList<LiveStream> {
            val channelList = arrayListOf<LiveStream>()
            for (epg in epgEvents) {
                // Keeps only events whose a() is non-null, the same result as a filter.
                val validEpg = epg.mapNotNull {
                    val n = it.a()
                    if (n != null) {
                        return@mapNotNull it
                    } else {
                        return@mapNotNull null
                    }
                }.toList()
                
                // A new set is created for each inner list, so this step only removes repeats
                // within that list.
                val seen = HashSet<Pair<String?, Int?>>()
                val uniqByNameAndStreamId = validEpg.filter {
                    val name = it.a().g()
                    val streamId = it.a().streamId
                    // HashSet.add returns false for a pair it already holds, so of two events with
                    // the same ("News", 5) pair only the first is kept.
                    seen.add(Pair(name, streamId))
                }.toList()
                for (e in uniqByNameAndStreamId) {
                    val channel = e.a() ?: continue
                    val model = LiveStream()
                    model.epgChannelId = channel.b()
                    model.name = channel.g()
                    model.streamIcon = channel.f()
                    model.streamId = channel.streamId
                    
                    // contains scans the whole list on each add, so the work grows with the square
                    // of the channel count.
                    if (!channelList.contains(model)) channelList.add(model)
                }
            }
            Log.i("test", "channelList size : ${channelList.size}")
            return channelList
        }
    }
}
