package com.cyravio.premium.fragment

import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.database.PlaylistDao
import com.cyravio.premium.database.PlaylistItem

import java.util.Date

/**
 * Records selectedChannel in the playlist table the first time it is played. Throws
 * NullPointerException when no channel is selected.
 */
class SaveHistoryTask : Runnable {
    override fun run() {
        val database = ApplicationCore.getDatabase()
        val playlistDao: PlaylistDao = database.playlistDao()
        val channel: LiveStream =
            ChannelListFragment.selectedChannel ?: throw NullPointerException()
        val lastSelectedChannel =
            playlistDao.getPlaylistsByGroup(channel.id)
        // An existing row for this channel id blocks a second insert, so the first stored time is
        // kept.
        if (lastSelectedChannel.size == 0) {
            val json = d.f.d.f_2().r(ChannelListFragment.selectedChannel)
            val time = Date().time.toString()
            val id = (ChannelListFragment.selectedChannel ?: throw NullPointerException()).id
            playlistDao.insertPlaylist(PlaylistItem(json, time, id))
        }
    }

    companion object{
     val instance = SaveHistoryTask()
}
}
