/*
 * Records the currently selected channel in the playlist table, on whichever executor runs it. It
 * reads ChannelListFragment.selectedChannel and throws NullPointerException when none is set. An
 * entry is inserted only when no playlist rows exist yet for that channel's num. The entry stores
 * the channel serialized to JSON with Gson, the current epoch milliseconds as a string, and num.
 */
package com.cyravio.premium.fragment

import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.database.AppDao
import com.cyravio.premium.database.PlaylistItem

import java.util.Date

class SaveHistoryTask : Runnable {
    override fun run() {
        val database = ApplicationCore.getDatabase()
        val playlistDao: AppDao = database.getDao()
        val channel: LiveStream =
            ChannelListFragment.selectedChannel ?: throw NullPointerException()
        val lastSelectedChannel =
            playlistDao.getPlaylistsByGroup(channel.num)
        if (lastSelectedChannel.size == 0) {
            val json = com.google.gson.Gson().toJson(ChannelListFragment.selectedChannel)
            val time = Date().time.toString()
            val id = (ChannelListFragment.selectedChannel ?: throw NullPointerException()).num
            playlistDao.insertPlaylist(PlaylistItem(json, time, id))
        }
    }

    companion object{
     val instance = SaveHistoryTask()
}
}
