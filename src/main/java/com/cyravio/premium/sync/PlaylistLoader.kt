/*
 * Downloads an M3U playlist and an XMLTV-style EPG feed on a background thread and turns them into
 * channel, category and programme records. loadPlaylist reads the playlist line by line. It uses
 * extractAttribute on each #EXTINF line and pairs that line with the stream URL on the line after
 * it, and groupNames gives category ids in first-seen order. The EPG is then read with an
 * XmlPullParser: parseTv hands elements to parseChannel and parseProgramme, which use readText and
 * skipElement so that the parser stops on each element's end tag. Events are stored, playlist
 * channels are matched to EPG channels by name, and when the database already holds channels the
 * channel table and category cache are rebuilt. Callers get results only through the informer and
 * processMessage callbacks, and the channels and groupNames fields are not reset between calls.
 */
package com.cyravio.premium.sync

import android.util.Log
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.auth.M3uData
import com.cyravio.premium.database.Category
import com.cyravio.premium.database.EpgEvent
import com.cyravio.premium.database.LiveStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * processMessage receives progress text, url is the M3U playlist address, and epgUrl is the XML
 * guide address.
 */
class PlaylistLoader( val processMessage: (String) -> Unit, val url:String, val epgUrl:String) {
    /**
     * Checked once per playlist line. Setting it from another thread makes the loop close the
     * reader, clear channels and return without calling the informer.
     */
    var stopped = false
    /**
     * Accumulates parsed playlist entries. It is only cleared when loading is stopped, so a second
     * loadPlaylist call appends to earlier results.
     */
    val channels = mutableListOf<M3uData>()
    /**
     * Category names in first-seen order. A category's id is its index here, so entries must never
     * be reordered or removed while channels hold those ids.
     */
    var groupNames = mutableListOf<String>()
    /**
     * Each prefix includes the opening quote, so the attribute value starts right after the prefix
     * and ends at the next quote.
     */
    val tvgNameAttr = "tvg-name=\""
    val groupTitleAttr =  "group-title=\""
    val tvgLogoAttr = "tvg-logo=\""
    val tvgIdAttr = "tvg-id=\""
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * For `#EXTINF:-1 tvg-id="abc" tvg-name="News",News` with tvgIdAttr the result is "abc". A
     * missing attribute gives "", except tvg-name, which falls back to the line with "#EXTINF:-1,"
     * removed, so `#EXTINF:-1,News` gives "News".
     */
    private fun extractAttribute(text: String, attrName: String): String {
        try {
            val startIndex = text.indexOf(attrName)
            if (startIndex == -1) {
                    return if (attrName  == tvgNameAttr) {
                        text.replace(
                            "#EXTINF:-1,",
                            ""
                        )
                }else {
                        ""
                    }
            } else {
                // If there is no closing quote, endIndex is -1 and substring throws. The catch
                // below then gives the same fallback as a missing attribute.
                val endIndex = text.indexOf("\"", startIndex + attrName.length)
                return text.substring(startIndex + attrName.length, endIndex)
            }
        }catch (e:Exception){
            if (attrName  == tvgNameAttr) {
                return text.replace(
                    "#EXTINF:-1,",
                    ""
                )
            }else return ""
        }

    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseTv(parser: XmlPullParser): Pair<ArrayList<EpgEvent>,ArrayList<LiveStream>> {
        val epgList = ArrayList<EpgEvent>()
        val streamList = ArrayList<LiveStream>()
        parser.require(XmlPullParser.START_TAG, null, "tv")
        // The loop ends at </tv> only because each child parser consumes its own end tag. A child
        // that stopped early would end the loop at the wrong tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = parser.name
            when (name) {
                "channel" -> streamList.add(parseChannel(parser))
                "programme" -> epgList.add(parseProgramme(parser))
                else -> skipElement(parser)
            }
        }
        return Pair(epgList,streamList)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseChannel(parser: XmlPullParser): LiveStream {
        parser.require(XmlPullParser.START_TAG, null, "channel")

        // The EPG channel id is the key that playlist entries take over after the name match in
        // loadPlaylist.
        val id = parser.getAttributeValue(null, "id")
        var  displayName: String? = null
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = parser.name
            when (name) {
                "display-name" -> displayName = readText(parser)
                "icon" -> readText(parser)
                else -> skipElement(parser)
            }
        }
        val channel = LiveStream()
        channel.epgChannelId = id
        channel.name = displayName
        return channel
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseProgramme(parser: XmlPullParser): EpgEvent {
        parser.require(XmlPullParser.START_TAG, null, "programme")
        val channel = parser.getAttributeValue(null, "channel")
        // Takes the first space-separated token as a number, so start="1000 +0200" gives 1000. A
        // missing or non-numeric value becomes 0.
        val startTime = try{parser.getAttributeValue(null, "start").split(" ")[0].toLong() }catch (e:Exception){0L}
        val endTime = try {parser.getAttributeValue(null, "stop").split(" ")[0].toLong() } catch (e:Exception){0L}
        // The offset token, "+0200" in that example, is appended to "GMT" to set the formatter's
        // zone.
        dateFormat.timeZone =
            TimeZone.getTimeZone(
                "GMT" + parser.getAttributeValue(
                    null,
                    "start"
                ).split(" ").getOrNull(1)
            )
        val start = parser.getAttributeValue(null, "start")
        val stop = parser.getAttributeValue(null, "stop")
        var title: String? = null
        var desc : String? = null
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "title" -> title = readText(parser)
                "desc" -> desc = readText(parser)
                else -> skipElement(parser)
            }
        }
        val liveData = EpgEvent()
        liveData.id = channel
        liveData.startTime = startTime
        liveData.endTime = endTime
        liveData.description = title
        liveData.channelId = start
        liveData.title = stop
        liveData.category = desc
        return liveData
    }
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readText(parser: XmlPullParser): String {
        var result = ""
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }
    @Throws(XmlPullParserException::class, IOException::class)
    private fun skipElement(parser: XmlPullParser) {
        check(parser.eventType == XmlPullParser.START_TAG)
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    fun loadPlaylist(informer: ( List<M3uData>, List<Category>) -> Unit){
        // All work runs on the RxJava IO scheduler, so processMessage and informer are called off
        // the main thread.
        io.reactivex.rxjava3.schedulers.Schedulers.io().scheduleDirect {
            stopped = false
            var inputStreamReader: BufferedReader? = null
            try {
                processMessage("Downloading PlayList")
                val inputStream =
                    (URL(url).openConnection() as HttpURLConnection).inputStream
                inputStreamReader = BufferedReader(InputStreamReader(inputStream))
                try {
                    // the first line (playlist header) is skipped
                    var returnData = inputStreamReader.readLine()
                    processMessage("Reading and Parsing PlayList")
                    while (true) {
                        returnData = inputStreamReader.readLine() ?: break
                        if (stopped) {
                            inputStreamReader.close()
                            channels.clear()
                            return@scheduleDirect
                        }
                        // Only #EXTINF lines with duration -1 are read. Any other line, including
                        // URL lines not preceded by one, is ignored.
                        if (returnData.startsWith("#EXTINF:-1")){
                            val name = extractAttribute(returnData,tvgNameAttr)
                            val logo = extractAttribute(returnData,tvgLogoAttr)
                            val groupTitle = extractAttribute(returnData,groupTitleAttr)
                            val channelId = extractAttribute(returnData,tvgIdAttr)
                            // The stream URL must be on the line right after #EXTINF. If the file
                            // ends there, !! throws and the outer catch reports what has been
                            // collected so far.
                            returnData = inputStreamReader.readLine()!!
                            // Entries whose URL has /movie/ or /series/ in its path are dropped,
                            // so only live streams are kept.
                            if (returnData.contains("/movie/") || returnData.contains("/series/")){
                                continue
                            }else {
                                val data = M3uData(name, returnData, groupTitle, logo,channelId)
                                // With groups "News", "", "Sports", "News" the category ids come
                                // out as 0, 1 ("General"), 2, 0.
                                val categoryName =
                                    if (groupTitle == null || groupTitle.isEmpty()) "General" else groupTitle
                                if (!groupNames.contains(categoryName)) {
                                 groupNames.add(categoryName)
                                }
                                val category = Category()
                                category.id = groupNames.indexOf(categoryName)
                                category.name = categoryName
                                data.category = category
                                channels.add(data)
                            }
                        }
                    }
                    inputStreamReader.close()
                    // EPG part on channels
                    processMessage("Downloading Epg Data")
                    val inputStream2 =
                        (URL(epgUrl).openConnection() as HttpURLConnection).inputStream
                    try {
                        processMessage("Reading And Processing Epg Data")
                        val db = ApplicationCore.getDatabase().getDao()
                        // A non-empty channel table means the channel table is rebuilt from this
                        // playlist. In that case the informer is called here with the playlist
                        // result before EPG parsing, and called again after.
                        val updateEpgData = db.getAllChannels().size > 0
                        if (updateEpgData) {
                            groupNames = groupNames.distinct().toMutableList()
                            val categories = groupNames.mapIndexed { index, s ->
                                val category = Category()
                                category.id = index
                                category.name = s
                                category
                            }.toMutableList()
                            informer.invoke(channels, categories)
                        }
                        val factory = XmlPullParserFactory.newInstance()
                        val parser = factory.newPullParser()
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                        parser.setInput(inputStream2, null)
                        parser.nextTag()
                        val (events, streams) = parseTv(parser)
                        if (!updateEpgData) processMessage("Saving Epg Data")
                        db.insertEvents(events)
                        // matching playlist channels and epg channels on the channel name
                        channels.forEach {
                            // Exact name equality between the playlist tvg-name and the EPG
                            // display-name. Unmatched entries keep the tvg-id taken from the
                            // playlist.
                            val epgChannel = streams.find { ch -> ch.name == it.channelName }
                            if (epgChannel != null) {
                                it.channelId = epgChannel.epgChannelId
                            }
                        }
                        // update channel data in db
                        if (updateEpgData) {
                            var index = 0
                            val newStreamList = channels.map { m3u ->
                                val liveStream = LiveStream()
                                // The stream id comes from the last path segment of the link, so
                                // "a/b/77" gives 77. When that gives null, the channel's position
                                // in channels is used instead.
                                liveStream.streamId = m3u.channelLink
                                    ?.split("/")?.last()?.toIntOrNullSafe()?:index
                                liveStream.categoryId = m3u.category?.id!!
                                liveStream.name = m3u.channelName
                                liveStream.epgChannelId = m3u.channelId
                                liveStream.channelStreamLink = m3u.channelLink
                                liveStream.streamIcon = m3u.logo
                                index++
                                liveStream
                            }.toMutableList()
                            db.insertChannels(newStreamList)
                            // The category cache is regrouped from the rows just inserted, and the
                            // visible categories are then published to ApplicationCore.
                            CategoryCache.groupStreamsByCategory(newStreamList)
                            ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true))
                            Log.i("test", "event + channels updated")
                        }
                    } catch (e: XmlPullParserException) {
                        Log.i("test", "tv1  "+e.message +" : "+ e.cause)
                    } catch (e: IOException) {
                        Log.i("test", "tv2  $e")
                    }catch (e:Exception){
                        Log.i("test", "tv3  $e")
                    }
                    // distinct() keeps the first occurrence, so ids match the indexes already
                    // stored on each channel's category.
                    groupNames = groupNames.distinct().toMutableList()
                    val categories = groupNames.mapIndexed { index, s ->
                        val category = Category()
                        category.id = index
                        category.name = s
                        category
                    }.toMutableList()
                    informer.invoke(channels, categories)
                } catch (e: IOException) {
                    e.printStackTrace()
                    groupNames = groupNames.distinct().toMutableList()
                    val categories = groupNames.mapIndexed { index, s ->
                        val category = Category()
                        category.id = index
                        category.name = s
                        category
                    }.toMutableList()
                    informer.invoke(channels, categories)
                    Log.i("test", "doInBackground: IOException 1: / " + e.message)
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
                val categories = groupNames.mapIndexed { index, s ->
                    val category = Category()
                    category.id = index
                    category.name = s
                    category
                }.toMutableList()
                informer.invoke(channels, categories)
                Log.i("test", "doInBackground: IOException 2: /" + ex.message)
            } finally {
                try {
                    // Closing a second time after an earlier close is harmless, and any error on
                    // close is ignored.
                    inputStreamReader?.close()
                } catch (ex: Exception) {
                }
            }
        }

    }

}
