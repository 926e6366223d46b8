package com.cyravio.premium.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.auth.ModelAuth;
import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.database.FavouriteEntity;
import com.cyravio.premium.database.FavouriteSeries;
import com.cyravio.premium.database.FavouriteVod;
import com.cyravio.premium.models.userData.FavouritesItem;
import com.cyravio.premium.models.userData.ModelUserData;
import com.google.gson.Gson;

import java.io.IOException;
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
        if (System.getProperty("backend.url") == null) {
            System.setProperty("backend.url", StandInServer.start(0).baseUrl());
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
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
        new ApiClient(context).postForm(form, "oauth/token", response -> {
            ApplicationCore.getPrefs().setToken(new Gson().fromJson(response, ModelAuth.class).getAccessToken());
            authorised.set(true);
        }, error -> { }, null, () -> { });
        await(authorised::get);

        String bearer = "Bearer " + ApplicationCore.getPrefs().getToken("");
        List<FavouritesItem> server = List.of(new FavouritesItem(7, "VOD"), new FavouritesItem(9, "Series"),
                new FavouritesItem(101, "TYPE_CHANNELS"), new FavouritesItem(202, "TYPE_CHANNELS"));
        ModelUserData data = new ModelUserData();
        data.setFavourites(server);
        ApplicationCore.getApiService().postData(bearer, "demo", new Gson().toJson(data)).execute();
        AppDao dao = ApplicationCore.getDatabase().getDao();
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
        assertEquals(List.of("VOD 7", "Series 9", "TYPE_CHANNELS 101", "TYPE_CHANNELS 303"), favourites(bearer));

        // The device's own movie and series favourites go up too, a series with a movie's id as well.
        FavouriteVod movie = new FavouriteVod();
        movie.setContentId(8);
        dao.insertVodFavourite(movie);
        FavouriteSeries series = new FavouriteSeries();
        series.setContentId(7);
        dao.insertFavouriteSeries(series);
        done.set(false);
        FavouritesSync.syncFavouritesWithCallback(context, () -> done.set(true));
        await(done::get);
        assertEquals(List.of("VOD 7", "Series 9", "TYPE_CHANNELS 101", "TYPE_CHANNELS 303", "VOD 8", "Series 7"),
                favourites(bearer));
    }

    private static List<String> favourites(String bearer) throws IOException {
        Object body = ApplicationCore.getApiService().getData(bearer, "demo").execute().body();
        List<String> merged = new ArrayList<>();
        for (FavouritesItem item : new Gson().fromJson(new Gson().toJson(body), ModelUserData.class).getFavourites()) {
            merged.add(item.getItemType() + " " + item.getItemId());
        }
        return merged;
    }
}
