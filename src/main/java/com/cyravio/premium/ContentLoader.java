/*
 * Starts a playlist load. Each load method first syncs favourites on the disk executor, then, from
 * that sync's callback, sends the live-categories request with a loader callback that chains the
 * remaining requests. setCallback must be called before loading, because every step ends by
 * calling that callback. The context and executors are static, so constructing another
 * ContentLoader replaces them for every loader callback that reads ContentLoader.executors.
 */
package com.cyravio.premium;

import android.content.Context;

import com.cyravio.premium.sync.AppExecutors;
import com.cyravio.premium.sync.FavouritesSync;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Loads the playlist through the API on the AppExecutors threads:
 * disk IO -> AppExecutors.getDiskIO()
 * network -> AppExecutors.getNetworkIO()
 *
 * Results are passed along through ResponseCallback.
 * */
public class ContentLoader {

    private static Context appContext;





    static AppExecutors executors;

    /**
     * Package-visible so the loader callbacks can report onDone, onFailure and onException through
     * it.
     */
    ResponseCallback callback;

    public ContentLoader(Context c)
    {


        appContext = c;
        executors = new AppExecutors();
    }

    public ContentLoader setCallback(ResponseCallback callback1){
        callback = callback1;

        return this;
    }


    //load live categories
    public void loadLiveCategories() {

        ApiClient client;


        client = new ApiClient(appContext);
        executors.getDiskIO().execute(() -> {


                FavouritesSync.syncFavouritesWithCallback(appContext, () -> {

                    //start processing live playlist
                    client.requestApi("player_api.php?action=get_live_categories&", new LivePlaylistLoader(this, client));

                });



        });
    }

    // load full playlist
    public void loadAllCategories() {
        ApiClient client;




        client = new ApiClient(appContext);


        // Starts false and is passed down to ConnectionInfoCallback as its firstRun flag, which
        // selects that callback's inline parsing branch.
        final AtomicBoolean started = new AtomicBoolean();
        started.set(false);
        executors.getDiskIO().execute(() -> {


                FavouritesSync.syncFavouritesWithCallback(appContext, () -> {

                    //start processing full-playlist
                    client.requestApi("player_api.php?action=get_live_categories&", new FullPlaylistLoader(this, client, started));

                });

        });
    }

    public interface LoadListener {
        void onLoaded();
    }

}
