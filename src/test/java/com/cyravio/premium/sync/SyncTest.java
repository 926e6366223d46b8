/*
 * Robolectric tests of favourites syncing and of content loading from the panel, plus the server
 * start and polling helpers that other test classes call. server starts one local HTTP server per
 * JVM and publishes its base URL in the backend.url system property, and await polls a condition
 * while idling the main looper. The favourites test gets an API token, seeds both the server and
 * the local database, runs FavouritesSync twice and reads the server's list back after each run.
 * The load test puts a small proxy server in front of the panel that fails one chosen action, and
 * checks that ContentLoader reports that failure to its callback.
 */
package com.cyravio.premium.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.ContentLoader;
import com.cyravio.premium.ResponseCallback;
import com.cyravio.premium.auth.ModelAuth;
import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.database.FavouriteEntity;
import com.cyravio.premium.database.FavouriteSeries;
import com.cyravio.premium.database.FavouriteVod;
import com.cyravio.premium.models.userData.FavouritesItem;
import com.cyravio.premium.models.userData.ModelUserData;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @BeforeClass
    public static void server() throws IOException {
        // The property also serves as a started flag: the first caller starts the server on a free
        // port (port 0) and later callers reuse its address.
        if (System.getProperty("backend.url") == null) {
            System.setProperty("backend.url", StandInServer.start(0).baseUrl());
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each time so posted
        // callbacks run; the final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The server's VOD and series favourites come down into the database; for channels the local
     * list wins, and the merged list goes back up.
     */
    @Test
    public void favouritesAreMergedWithTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "demo").commit();
        Map<String, String> form = new HashMap<>();
        form.put("grant_type", "client_credentials");
        form.put("client_id", AppConfig.versionCode);
        form.put("client_secret", AppConfig.encodedPayloadA);
        AtomicBoolean authorised = new AtomicBoolean();
        // Requests a token with the client-credentials grant; the callback stores it in the
        // preferences, and the test waits for that before any authorised call.
        new ApiClient(context).postForm(form, "oauth/token", response -> {
            ApplicationCore.getPrefs().setToken(new Gson().fromJson(response, ModelAuth.class).getAccessToken());
            authorised.set(true);
        }, error -> { }, null, () -> { });
        await(authorised::get);

        String bearer = "Bearer " + ApplicationCore.getPrefs().getToken("");
        // Server favourites: VOD 7, Series 9 and channels 101 and 202.
        List<FavouritesItem> server = List.of(new FavouritesItem(7, "VOD"), new FavouritesItem(9, "Series"),
                new FavouritesItem(101, "TYPE_CHANNELS"), new FavouritesItem(202, "TYPE_CHANNELS"));
        ModelUserData data = new ModelUserData();
        data.setFavourites(server);
        // Seeds the server synchronously with execute, before the sync runs.
        ApplicationCore.getApiService().postData(bearer, "demo", new Gson().toJson(data)).execute();
        AppDao dao = ApplicationCore.getDatabase().getDao();
        // The device holds channels 101 and 303; the same entity is inserted twice, with its id
        // changed in between.
        FavouriteEntity channel = new FavouriteEntity();
        channel.setItemId(101);
        dao.insertFavourite(channel);
        channel.setItemId(303);
        dao.insertFavourite(channel);

        AtomicBoolean done = new AtomicBoolean();
        FavouritesSync.syncFavouritesWithCallback(context, () -> done.set(true));
        await(done::get);

        assertNotNull(dao.getFavouriteVod(7));
        assertNotNull(dao.getFavouriteSeries(9));
        // After the sync the server holds the local channel list, 101 and 303, in place of its own
        // 101 and 202, while VOD 7 and Series 9 came down as local rows, as the two assertNotNull
        // checks show.
        assertEquals(List.of("VOD 7", "Series 9", "TYPE_CHANNELS 101", "TYPE_CHANNELS 303"), favourites(bearer));

        // The device's own movie and series favourites go up too, a series with a movie's id as well.
        FavouriteVod movie = new FavouriteVod();
        movie.setContentId(8);
        dao.insertVodFavourite(movie);
        FavouriteSeries series = new FavouriteSeries();
        series.setContentId(7);
        dao.insertFavouriteSeries(series);
        // Clearing the flag makes the next await wait for the second sync, not the first.
        done.set(false);
        FavouritesSync.syncFavouritesWithCallback(context, () -> done.set(true));
        await(done::get);
        // VOD 8 and Series 7 are added after the earlier entries; Series 7 is kept although VOD 7
        // has the same id, so entries differ by type as well as by id.
        assertEquals(List.of("VOD 7", "Series 9", "TYPE_CHANNELS 101", "TYPE_CHANNELS 303", "VOD 8", "Series 7"),
                favourites(bearer));
    }

    /**
     * A panel request that fails part way through a load (here a server error) reaches the
     * loader's caller as a failure, in the full load and in the live one.
     */
    @Test
    public void aPanelRequestThatFailsEndsTheLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        // The panel passes requests on to the stand-in, but answers the one action (the account's
        // info when "") with a server error.
        String[] failing = new String[1];
        // Port 0 again picks a free port; the handler below forwards or fails each request.
        HttpServer panel = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        panel.createContext("/", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            // The action is the text between "action=" and the first "&", so
            // "action=get_live_streams&username=..." gives "get_live_streams"; a query not
            // starting with "action=" counts as "", which the account info request matches.
            boolean fail = failing[0].equals(query.startsWith("action=") ? query.substring(7, query.indexOf('&')) : "");
            // A passing request is forwarded to the backend.url server with the same path and
            // query and its body copied back with status 200; a failing one gets "{}" with status
            // 500.
            byte[] body = fail ? "{}".getBytes() : new URL(System.getProperty("backend.url")
                    + ex.getRequestURI().toString().substring(1)).openStream().readAllBytes();
            ex.sendResponseHeaders(fail ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        panel.start();
        // The old panel address is saved so the finally block can restore it and stop the proxy.
        String cache = Base64Decoder.decodedCache;
        Base64Decoder.decodedCache = "http://localhost:" + panel.getAddress().getPort() + "/";
        try {
            // Each case pairs the load to run with the action to fail: three points in the full
            // load and two in the live one.
            String[][] cases = {{"all", "get_vod_categories"}, {"all", "get_live_streams"}, {"all", ""},
                    {"live", "get_live_streams"}, {"live", ""}};
            for (String[] c : cases) {
                failing[0] = c[1];
                AtomicBoolean failed = new AtomicBoolean();
                // Either onFailure or onException counts as the failure reaching the caller.
                ContentLoader loader = new ContentLoader(context).setCallback(new ResponseCallback() {
                    public void onResponse(String result) { }
                    public void onFailure() {
                        failed.set(true);
                    }
                    public void onException(Exception e) {
                        failed.set(true);
                    }
                    public void onDone() { }
                });
                if (c[0].equals("all")) {
                    loader.loadAllCategories();
                } else {
                    loader.loadLiveCategories();
                }
                await(failed::get);
            }
        } finally {
            Base64Decoder.decodedCache = cache;
            panel.stop(0);
        }
    }

    private static List<String> favourites(String bearer) throws IOException {
        Object body = ApplicationCore.getApiService().getData(bearer, "demo").execute().body();
        List<String> merged = new ArrayList<>();
        // The body arrives as a generic object, so it is turned back into JSON and parsed as
        // ModelUserData; each favourite becomes "type id", in the server's order.
        for (FavouritesItem item : new Gson().fromJson(new Gson().toJson(body), ModelUserData.class).getFavourites()) {
            merged.add(item.getItemType() + " " + item.getItemId());
        }
        return merged;
    }
}
