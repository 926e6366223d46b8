/*
 * Reconciles the user's favourite VOD items, series and channels between the local database and a
 * remote user-data endpoint. Each sync call first takes snapshots of the three local favourite
 * lists. It then downloads the stored user data using a bearer token and the saved username. On
 * the disk executor it merges the two sides per category: an empty local category is filled from
 * the server, otherwise the server's entries of that category are trimmed and extended to follow
 * the local rows. The result is serialized with Gson and posted back from the network executor,
 * and the callback variant signals completion through DoneCallback.
 */
package com.cyravio.premium.sync

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.database.FavouriteEntity
import com.cyravio.premium.database.FavouriteSeries
import com.cyravio.premium.database.FavouriteVod
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.models.userData.FavouritesItem
import com.cyravio.premium.models.userData.ModelUserData
import com.cyravio.premium.network.ApiCallback
import retrofit2.Call
import retrofit2.Response

/**
 * Keeps no fields; every sync call creates its own AppExecutors, DAO reference and list snapshots,
 * so separate calls share only the database and the server.
 */
object FavouritesSync {

    /**
     * Completion signal for syncFavouritesWithCallback; onDone carries no result, so a caller
     * cannot tell a successful upload from a failed download through it.
     */
    interface DoneCallback {
        fun onDone()
    }

    /**
     * Sorts the given list in place by name and returns that same instance, so callers can chain
     * it; sortBy is stable, so channels with equal names keep their relative order.
     */
    @JvmStatic
    fun sortChannels(channelslist: MutableList<LiveStream>): MutableList<LiveStream> {
        channelslist.sortBy { it.name }
        return channelslist
    }

    @JvmStatic
    @Synchronized
    fun syncFavourites(context: Context, forceSync: Boolean) {
        val executors = AppExecutors()
        // The username comes from the default shared preferences and falls back to an empty string
        // when none is stored; the same value is sent on both the download and the upload.
        val userName = PreferenceManager.getDefaultSharedPreferences(context.applicationContext).getString("username", "")

        val db = ApplicationCore.getDatabase().getDao()
        var userData: ModelUserData? = null
        // These three DAO reads run on the calling thread before the request is sent, so the merge
        // below works from lists as they stood at call time; rows inserted during the merge are
        // not added to them.
        val favVod = db!!.allVodFavourites
        val favSeries = db.allSeriesFavourites
        val favChannels = db.allFavourites

        val call = ApplicationCore.getApiService()!!.getData(
            "Bearer ${ApplicationCore.getPrefs()!!.getToken("")}", userName )

        call!!.enqueue(
            ApiCallback(object : ApiCallback.OnResponseListener {
                override fun onResponse(call: Call<Any>, response: Response<Any?>) {
                    Log.i("test","favData  before " + response.body())

                    // On an unsuccessful response this method does nothing further: no merge
                    // happens and nothing is uploaded.
                    if (response.isSuccessful) {

                        // The merge inserts rows through the DAO, so it runs on the disk executor
                        // rather than in the network callback.
                        executors.diskIO().execute {

                            var favData : MutableList<FavouritesItem>? = null
                            var favjson : String? = null
                            try {
                                try {
                                    // The body is typed Any, so its toString() output is parsed
                                    // back into ModelUserData. Only JsonSyntaxException is handled
                                    // here; any other exception falls to the outer catch, which
                                    // skips the merge and serialization.
                                    userData = Gson().fromJson(response.body().toString(), ModelUserData::class.java)
                                    favData = userData!!.favourites
                                } catch (e : JsonSyntaxException){
                                    Log.i("test", "e: "+e)
                                    favData = null
                                }

                                // A non-empty server list is merged category by category. A null
                                // or empty one (including a parse failure) goes to the else
                                // branch, which uploads the local favourites as they are.
                                if (favData != null && favData!!.isNotEmpty()) {

                                    // When there are no local VOD rows, every server VOD entry is
                                    // inserted locally, and favData is left untouched for this
                                    // category.
                                    if (favVod.isEmpty()) {
                                        for (item in favData!!) {
                                            if (item.itemType == "VOD") {
                                                val v = FavouriteVod()
                                                v.contentId = item.itemId
                                                db.insertVodFavourite(v)
                                            }
                                        }
                                    } else {
                                        // Local rows are appended to the server list when
                                        // List.contains does not find them. contains compares a
                                        // FavouriteVod row against FavouritesItem entries, so the
                                        // outcome rests on how their equals methods treat each
                                        // other.
                                        for (v in favVod) {
                                            if (favData != null && !favData!!.contains(v as Any)) {
                                                favData!!.add(FavouritesItem(v.contentId, "VOD"))
                                            }
                                        }
                                        // Walking indices from the end lets removeAt drop entries
                                        // without shifting the ones still to be visited. For
                                        // example, with server entries {1,VOD},{9,Series} and
                                        // local VOD rows for 3 only, {3,VOD} is appended above.
                                        // Here {1,VOD} is removed and {9,Series} is skipped
                                        // because of its type.
                                        for (i in favData!!.indices.reversed()) {
                                            val item = favData!![i]
                                            if (item.itemType == "VOD") {
                                                if ( ! favVod.contains(item as Any)) {
                                                    favData!!.removeAt(i)
                                                }
                                            }
                                        }
                                    }

                                    // Series follows the same two rules as VOD, on the list
                                    // already changed by the VOD pass; each removal loop only
                                    // touches entries of its own type.
                                    if (favSeries.isEmpty()) {
                                        for (item in favData!!) {
                                            if (item.itemType == "Series") {
                                                val f = FavouriteSeries()
                                                f.contentId = item.itemId
                                                db.insertFavouriteSeries(f)
                                            }
                                        }
                                    } else {
                                        for (f in favSeries) {
                                            if ( ! favData!!.contains(f as Any)) {
                                                favData!!.add(FavouritesItem(f.contentId, "Series"))
                                            }
                                        }
                                        for (i in favData!!.indices.reversed()) {
                                            val item = favData!![i]
                                            if (item.itemType == "Series") {
                                                if ( ! favSeries.contains(item as Any)) {
                                                    favData!!.removeAt(i)
                                                }
                                            }
                                        }
                                    }

                                    // Channel rows are FavouriteEntity objects keyed through
                                    // itemId, and their server entries use the type string
                                    // "TYPE_CHANNELS".
                                    if (favChannels.isEmpty()) {
                                        for (item in favData!!) {
                                            if (item.itemType == "TYPE_CHANNELS") {
                                                val f = FavouriteEntity()
                                                f.setItemId(item.itemId)
                                                db.insertFavourite(f)
                                            }
                                        }
                                    } else {
                                        for (f in favChannels) {
                                            if (! favData!!.contains(f as Any) ) {
                                                favData!!.add(FavouritesItem(f.itemId, "TYPE_CHANNELS"))
                                            }
                                        }
                                        for (i in favData!!.indices.reversed()) {
                                            val item = favData!![i]
                                            if (item.itemType == "TYPE_CHANNELS") {
                                                if ( ! favChannels.contains(item as Any)) {
                                                    favData!!.removeAt(i)
                                                }
                                            }
                                        }
                                    }
                                } else {

                                    // favData is null after a parse failure or when the server
                                    // sent no favourites; a fresh list is started so the local
                                    // rows can be collected.
                                    if (favData == null) {
                                        favData = ArrayList()
                                    }

                                    for (v in favVod) {
                                        val favItem = FavouritesItem(v.contentId, "VOD")
                                        favData!!.add(favItem)
                                    }
                                    for (f in favSeries) {
                                        val favItem = FavouritesItem(f.contentId, "Series")
                                        favData!!.add(favItem)
                                    }
                                    for (f in favChannels) {
                                        val favItem = FavouritesItem(f.itemId, "TYPE_CHANNELS")
                                        favData!!.add(favItem)
                                    }

                                    // userData is null when parsing failed, so a new ModelUserData
                                    // is created to carry the local favourites. If it is not null,
                                    // other fields the server returned are kept for the upload.
                                    if (userData == null) {
                                        userData = ModelUserData()
                                    }
                                    userData!!.favourites = favData
                                }

                                // userData is serialized rather than favData alone, so the upload
                                // carries the whole user-data object as the server sent it, with
                                // its favourites set or merged.
                                favjson = Gson().toJson(userData)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The upload is handed to the network executor after the disk work, so
                            // the database inserts above happen before the post is enqueued.
                            executors.networkIO().execute {

                                Log.i("test","favData  final  : " + favjson)

                                // The same bearer token and username as the download are sent with
                                // the merged JSON; the response is only logged, with no retry on
                                // failure.
                                ApplicationCore.getApiService()!!.postData(
                                    "Bearer ${ApplicationCore.getPrefs()!!.getToken("")}", userName, favjson)!!
                                    .enqueue(ApiCallback(object : ApiCallback.OnResponseListener {
                                        override fun onResponse(call: Call<Any>, response: Response<Any?>) {
                                            Log.i("test","response1 : post " + response.body())
                                        }
                                    }, object : ApiCallback.OnFailureListener {
                                        override fun onFailure(call: Call<Any>, t: Throwable) {
                                            Log.i("test","t post " + t)
                                        }
                                    }, context, "VOD"))
                            }
                        }
                    }
                }
            }, object : ApiCallback.OnFailureListener {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    Log.i("test","t get " + t)
                }
            }, context, "VOD")
        )
    }

    // Same merge as syncFavourites; callBack.onDone() is invoked once the upload
    // finishes or fails, or when the download is unsuccessful or fails.
    @JvmStatic
    @Synchronized
    fun syncFavouritesWithCallback(context: Context, callBack: DoneCallback) {
        val executors = AppExecutors()
        val userName = PreferenceManager.getDefaultSharedPreferences(context.applicationContext).getString("username", "")

        // The DAO is read here on the calling thread, exactly as in syncFavourites, so the same
        // snapshot timing applies.
        val db = ApplicationCore.getDatabase().getDao()
        var userData: ModelUserData? = null
        val favVod = db!!.allVodFavourites
        val favSeries = db.allSeriesFavourites
        val favChannels = db.allFavourites

        val call = ApplicationCore.getApiService()!!.getData(
            "Bearer ${ApplicationCore.getPrefs()!!.getToken("")}", userName )

        call!!.enqueue(
            ApiCallback(object : ApiCallback.OnResponseListener {
                override fun onResponse(call: Call<Any>, response: Response<Any?>) {

                    // Every outcome of the download reaches onDone: an unsuccessful status goes to
                    // the else branch, a network failure goes to onFailure, and success goes
                    // through the merge to the upload callbacks.
                    if (response.isSuccessful) {
                        executors.diskIO().execute {
                            var favData : MutableList<FavouritesItem>? = null
                            var favjson : String? = null
                            try {
                                try {
                                    userData = Gson().fromJson(response.body().toString(), ModelUserData::class.java)
                                    favData = userData!!.favourites
                                } catch (e : JsonSyntaxException){
                                    Log.i("test", "e: "+e)
                                    favData = null
                                }

                                // The merge steps match syncFavourites: an empty local category
                                // imports server entries, otherwise local rows are added and
                                // unmatched server entries of that type are removed.
                                if (favData != null && favData!!.isNotEmpty()) {
                                    if (favVod.isEmpty()) {
                                        for (item in favData!!) {
                                            if (item.itemType == "VOD") {
                                                val v = FavouriteVod()
                                                v.contentId = item.itemId
                                                db.insertVodFavourite(v)
                                            }
                                        }
                                    } else {
                                        for (v in favVod) {
                                            // This loop drops the extra null check that
                                            // syncFavourites has, since favData was already found
                                            // non-null on entering this branch.
                                            if (!favData!!.contains(v as Any)) {
                                                favData!!.add(FavouritesItem(v.contentId, "VOD"))
                                            }
                                        }
                                        for (i in favData!!.indices.reversed()) {
                                            val item = favData!![i]
                                            if (item.itemType == "VOD") {
                                                if ( ! favVod.contains(item as Any)) {
                                                    favData!!.removeAt(i)
                                                }
                                            }
                                        }
                                    }

                                    if (favSeries.isEmpty()) {
                                        for (item in favData!!) {
                                            if (item.itemType == "Series") {
                                                val f = FavouriteSeries()
                                                f.contentId = item.itemId
                                                db.insertFavouriteSeries(f)
                                            }
                                        }
                                    } else {
                                        for (f in favSeries) {
                                            if ( ! favData!!.contains(f as Any)) {
                                                favData!!.add(FavouritesItem(f.contentId, "Series"))
                                            }
                                        }
                                        // As above, the reverse walk keeps removeAt from
                                        // disturbing indices that have not yet been checked.
                                        for (i in favData!!.indices.reversed()) {
                                            val item = favData!![i]
                                            if (item.itemType == "Series") {
                                                if ( ! favSeries.contains(item as Any)) {
                                                    favData!!.removeAt(i)
                                                }
                                            }
                                        }
                                    }

                                    if (favChannels.isEmpty()) {
                                        for (item in favData!!) {
                                            if (item.itemType == "TYPE_CHANNELS") {
                                                val f = FavouriteEntity()
                                                f.setItemId(item.itemId)
                                                db.insertFavourite(f)
                                            }
                                        }
                                    } else {
                                        for (f in favChannels) {
                                            if (! favData!!.contains(f as Any) ) {
                                                favData!!.add(FavouritesItem(f.itemId, "TYPE_CHANNELS"))
                                            }
                                        }
                                        for (i in favData!!.indices.reversed()) {
                                            val item = favData!![i]
                                            if (item.itemType == "TYPE_CHANNELS") {
                                                if ( ! favChannels.contains(item as Any)) {
                                                    favData!!.removeAt(i)
                                            }
                                            }
                                        }
                                    }
                                } else {

                                    // The local-only upload path is the same as in syncFavourites:
                                    // local VOD, series and channel rows are gathered in that
                                    // order.
                                    if (favData == null) {
                                        favData = ArrayList()
                                    }

                                    for (v in favVod) {
                                        val favItem = FavouritesItem(v.contentId, "VOD")
                                        favData!!.add(favItem)
                                    }
                                    for (f in favSeries) {
                                        val favItem = FavouritesItem(f.contentId, "Series")
                                        favData!!.add(favItem)
                                    }
                                    for (f in favChannels) {
                                        val favItem = FavouritesItem(f.itemId, "TYPE_CHANNELS")
                                        favData!!.add(favItem)
                                    }

                                    if (userData == null) {
                                        userData = ModelUserData()
                                    }
                                    userData!!.favourites = favData
                                }

                                // favjson is built inside the try, so a failure anywhere in the
                                // merge leaves it at its starting value before the upload.
                                favjson = Gson().toJson(userData)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The upload itself is enqueued from the network executor; onDone
                            // fires from its response or failure callback, not when this block
                            // returns.
                            executors.networkIO().execute {

                                ApplicationCore.getApiService()!!.postData(
                                    "Bearer ${ApplicationCore.getPrefs()!!.getToken("")}", userName, favjson)!!
                                    .enqueue(ApiCallback(object : ApiCallback.OnResponseListener {
                                        override fun onResponse(call: Call<Any>, response: Response<Any?>) {
                                            // onDone is called for any completed upload response,
                                            // whatever its HTTP status.
                                            callBack.onDone()
                                        }
                                    }, object : ApiCallback.OnFailureListener {
                                        override fun onFailure(call: Call<Any>, t: Throwable) {
                                            Log.i("test","t post " + t)
                                            // A failed upload is logged and still reported as
                                            // done, so the caller never waits on a sync that
                                            // cannot finish.
                                            callBack.onDone()
                                        }
                                    }, context, "VOD"))
                            }
                        }
                    } else {
                        // An unsuccessful download skips both the merge and the upload and ends
                        // the sync immediately.
                        callBack.onDone()
                    }
                }
            }, object : ApiCallback.OnFailureListener {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    Log.i("test", "utility  api throwable $t")
                    // A download that fails at the network level also ends the sync without
                    // touching the database.
                    callBack.onDone()
                }
            }, context, "VOD")
        )
    }
}
