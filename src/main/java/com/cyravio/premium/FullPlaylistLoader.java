/*
 * Runs the full catalogue download as a chain of requests, each sent from the previous one's
 * onResponse: live categories, VOD categories, series categories, VOD streams, series, live
 * streams, then account info. Live categories are kept in CategoryCache in memory. The next four
 * results are parsed and inserted into the database on the disk executor while the following
 * request is already in flight, so those inserts can overlap. Live streams are stored and grouped,
 * and only then does the account request start. A failure at any step goes to the loader's
 * callback and ends the chain.
 */
package com.cyravio.premium;

import android.util.Log;

import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.database.MyDatabase;
import com.cyravio.premium.database.Series;
import com.cyravio.premium.database.SeriesCategory;
import com.cyravio.premium.database.VodCategory;
import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.sync.CategoryCache;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class FullPlaylistLoader implements ResponseCallback {
    final ContentLoader loader;
    final ApiClient client;
    final AtomicBoolean started;
    FullPlaylistLoader(ContentLoader loader, ApiClient client, AtomicBoolean started) {

        this.loader = loader;


        this.client = client;

        this.started = started;
    }

    @Override
    public void onResponse(String response) {
        Category category = new Category();
        Log.i("test", "response 1 succeed");
        // Live categories are parsed on the thread that delivers the response, not on the disk
        // executor. clear() empties the old list object before the field is replaced, so anyone
        // still holding that old reference sees an empty list.
        CategoryCache.categories.clear();
        CategoryCache.categories = category.parseCategories(response);
        client.requestApi("player_api.php?action=get_vod_categories&", new ResponseCallback() {
            @Override
            public void onResponse(String result2) {

                Log.i("test", "response 3 succeed");
                // The insert is queued and the series-categories request is sent without waiting
                // for it to finish.
                ContentLoader.executors.getDiskIO().execute(() -> {
                    VodCategory vCategory = new VodCategory();
                    // getDatabase reopens the database if the cached instance was closed.
                    MyDatabase db = ApplicationCore.getDatabase();
                    List<VodCategory> vodCategories = vCategory.parseCategories(result2);
                    db.getDao().insertVodCategories(vodCategories);
                });
                client.requestApi("player_api.php?action=get_series_categories&", new ResponseCallback() {
                    @Override
                    public void onResponse(String result3) {
                        ContentLoader.executors.getDiskIO().execute(() -> {
                            SeriesCategory sCategory = new SeriesCategory();
                            List<SeriesCategory> seriesCategories = sCategory.parseCategories(result3);

                            ApplicationCore.getDatabase().getDao().insertSeriesCategories(seriesCategories);
                        });

                        client.requestApi("player_api.php?action=get_vod_streams&", new ResponseCallback() {
                            @Override
                            public void onResponse(String result4) {


                                ContentLoader.executors.getDiskIO().execute(() -> {
                                    VodItem vod = new VodItem();
                                    List<VodItem> vodStreams = vod.parseVod(result4);
                                    ApplicationCore.getDatabase().getDao().insertVod(vodStreams);
                                });

                                client.requestApi("player_api.php?action=get_series&", new ResponseCallback() {
                                    @Override
                                    public void onResponse(String result5) {

                                        ContentLoader.executors.getDiskIO().execute(() -> {
                                            Series series = new Series();
                                            List<Series> seriesList = series.parseSeries(result5);
                                            ApplicationCore.getDatabase().getDao().insertSeries(seriesList);
                                        });

                                        client.requestApi("player_api.php?action=get_live_streams&", new ResponseCallback() {
                                            @Override
                                            public void onResponse(String result6) {
                                                // Insert and grouping run in one disk task, so the
                                                // in-memory grouping happens only after
                                                // insertChannels returns.
                                                ContentLoader.executors.getDiskIO().execute(() -> {


                                                    LiveStream liveStream = new LiveStream();
                                                    List<LiveStream> streams = liveStream.parseStreams(result6);


                                                    ApplicationCore.getDatabase().getDao().insertChannels(streams);
                                                    // Cleared first so the regrouping starts from empty
                                                    // and streams from an earlier load do not remain.
                                                    CategoryCache.streamsByCategory.clear();
                                                    CategoryCache.groupStreamsByCategory(streams);
                                                    // The account request goes to the network executor
                                                    // along with the shared started flag;
                                                    // ConnectionInfoCallback's onDone is the only
                                                    // success signal of the whole chain.
                                                    ContentLoader.executors.getNetworkIO().execute(() -> client.requestApi("player_api.php?", new ConnectionInfoCallback(loader, started)));



                                               });

                                            }

                                            @Override
                                            public void onFailure() {
                                                // Inserts already queued by earlier steps are not
                                                // undone; the caller only hears onFailure.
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
        // Failure of the first live-categories request; CategoryCache has not been cleared at this
        // point.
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
