/*
 * The live-only variant of the playlist load. It replaces CategoryCache.categories with the parsed
 * live categories, requests the live streams, groups them in CategoryCache on the disk executor,
 * and then fetches account info through LiveConnectionInfoCallback. Unlike FullPlaylistLoader, it
 * writes nothing to the database, so the streams exist only in memory. Each request is sent only
 * from the previous one's onResponse, so a failure stops the chain.
 */
package com.cyravio.premium;

import android.util.Log;

import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.sync.CategoryCache;

import java.util.List;

class LivePlaylistLoader implements ResponseCallback {

            final ContentLoader loader;
            final ApiClient client;
            LivePlaylistLoader(ContentLoader loader, ApiClient client) {

                this.loader = loader;


                this.client = client;

            }

            @Override
            public void onResponse(String response) {
                Category category = new Category();
                Log.i("test", "response 1 succeed");
                CategoryCache.categories.clear();
                CategoryCache.categories = category.parseCategories(response);

                client.requestApi("player_api.php?action=get_live_streams&", new ResponseCallback() {
                    @Override
                    public void onResponse(String result6) {
                        // Parsing and grouping run on the disk executor so the delivering thread
                        // returns at once; the account request is queued only after grouping
                        // finishes.
                        ContentLoader.executors.getDiskIO().execute(() -> {


                            LiveStream liveStream = new LiveStream();
                            List<LiveStream> streams = liveStream.parseStreams(result6);

                            // Emptied before regrouping so the cache holds only this response's
                            // streams.
                            CategoryCache.streamsByCategory.clear();
                            CategoryCache.groupStreamsByCategory(streams);
                            ContentLoader.executors.getNetworkIO().execute(() -> client.requestApi("player_api.php?", new LiveConnectionInfoCallback(loader)));
                        });


                    }

                    @Override
                    public void onFailure() {
                        loader.callback.onFailure();
                    }

                    @Override
                    public void onException(Exception e) {
                        loader.callback.onException(e);
                    }

                    @Override
                    public void onDone() {

                    }
                });





            }

            @Override
            public void onFailure() {
                // Failure of the categories request itself; the cache is untouched at that point.
                loader.callback.onFailure();
            }

            @Override
            public void onException(Exception e) {
                loader.callback.onException(e);
            }

    @Override
    public void onDone() {

    }
        }
