package com.cyravio.premium;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.SyncTest;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {

    @BeforeClass
    public static void server() throws Exception {
        SyncTest.server();
    }

    /** The first load after login: the panel's lists, asked for with the account's credentials, fill the database. */
    @Test
    public void fullLoadFillsTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        Base64Decoder.decodedCache = AppConfig.backendUrl;
        AtomicBoolean done = new AtomicBoolean();
        new ContentLoader(context).setCallback(new ResponseCallback() {
            public void onResponse(String result) { }
            public void onFailure() { }
            public void onException(Exception e) { }
            public void onDone() {
                done.set(true);
            }
        }).loadAllCategories();
        SyncTest.await(done::get);

        AppDao dao = ApplicationCore.getDatabase().getDao();
        assertEquals(12, dao.getAllChannels().size());
        assertEquals(6, dao.getAllVod().size());
        assertEquals(2, dao.getAllSeries().size());
        assertEquals("Sports", CategoryCache.categories.get(2).getName());
        assertEquals(3, CategoryCache.streamsByCategory.get(2).size());
        assertEquals(2, CategoryCache.selectedId);
    }
}
