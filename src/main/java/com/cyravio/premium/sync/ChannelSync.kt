package com.cyravio.premium.sync

import android.util.Log
import app.core.threading.executor.TaskExecutor
import com.cyravio.premium.database.Category
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.database.MyDatabase

class ChannelSync {
    companion object {
        /**
         * init runs on the calling thread before the task is queued; processMessage and handler
         * are called from the executor's thread.
         */
        fun syncChannels(
            myDatabase: MyDatabase,
            useCache: Boolean,
            url: String,
            epgUrl: String,
            init: () -> Unit,
            processMessage: (String) -> Unit,
            handler: (channelList: List<LiveStream>, categoryList: List<Category>) -> Unit
        ) {
            
            init.invoke()
            TaskExecutor.getInstance().execute(ChannelSyncTask(myDatabase, useCache, handler, url, epgUrl, processMessage))
            
        }
        
        private class ChannelSyncTask(
            private val myDatabase: MyDatabase,
            private val useCache: Boolean,
            private val handler: (channelList: List<LiveStream>, categoryList: List<Category>) -> Unit,
            private val url: String,
            private val epgUrl: String,
            private val processMessage: (String) -> Unit
        ) : Runnable {
            override fun run() {
                val dao = myDatabase.getDao()
                val channelList = dao.getAllChannels()
                // Stored channels are returned as they are when any exist and useCache is false;
                // an empty table or useCache true reloads from url.
                if (channelList.isNotEmpty() && !useCache) {
                    handler.invoke(channelList, myDatabase.getDao().allCategories)
                } else {
                    try {

                        PlaylistLoader(processMessage, url, epgUrl).loadPlaylist { channelList, categoryList
                            ->
                            
                            val channels = channelList.mapIndexed { index, channel ->
                                val e = LiveStream()
                                e.streamId = channel.channelLink?.split("/")?.lastOrNull()?.catchIntException() ?: index
                                // Throws NullPointerException if the channel has no category.
                                e.categoryId = channel.category?.id!!
                                e.name = channel.channelName
                                e.epgChannelId = channel.channelId
                                e.channelStreamLink = channel.channelLink
                                e.streamIcon = channel.logo
                                return@mapIndexed e
                            }.toList()
                            
                            processMessage.invoke("Saving Channels")
                            // Channels are saved before categories, and handler is called only
                            // after both are saved.
                            myDatabase.getDao().replaceChannels(channels)
                            
                            processMessage.invoke("Saving Categories")
                            myDatabase.getDao().replaceCategories(categoryList)
                            
                            processMessage.invoke("Finishing")
                            handler.invoke(channels, categoryList)
                        }
                    } catch (e: Exception) {
                        // Failures are only logged; handler is not called, so the caller gets no
                        // result.
                        Log.i("test", "tv  $e")
                    }
                }
            }
        }
    }
}
