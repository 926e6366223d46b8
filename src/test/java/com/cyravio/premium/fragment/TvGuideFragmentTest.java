/*
 * Robolectric tests of the TV guide screen in the account flavour, set up before each test from
 * the server's panel responses instead of through the login screen. The setup fetches the live
 * categories and streams over HTTP, groups them in CategoryCache and hands the visible categories
 * to ApplicationCore, which the guide shows in its category strip and channel grid. The tests
 * drive the EPG grid and the strip with key presses and clicks, idling the main looper by hand,
 * and check the player intent, the recent channels list, a category without channels, and the
 * filler entries placed in gaps between programmes. One test also checks that listings reaching
 * the guide after it has been left cause no uncaught exception.
 */
package com.cyravio.premium.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.EpgEvent;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.database.PlaylistItem;
import com.cyravio.premium.dialogs.EpgProgressDialogFragment;
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.SyncTest;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.LoginActivityTest;
import com.cyravio.premium.ui.PlayerActivity;
import com.squareup.picasso.PicassoProvider;

import etechblitz.dm.tv.premium.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kotlin.jvm.internal.Ref;

import se.kmdev.tvepg.epg.EPG;
import se.kmdev.tvepg.epg.c_2;
import se.kmdev.tvepg.epg.e.a_2;
import se.kmdev.tvepg.epg.e.b_2;

@RunWith(RobolectricTestRunner.class)
public class TvGuideFragmentTest {

    @Before
    public void loggedIn() throws Exception {
        // Starts the shared server, or reuses it if another class already did.
        SyncTest.server();
        // The app (and AppConfig) may have started before the server's address was set.
        AppConfig.backendUrl = System.getProperty("backend.url");
        Context context = RuntimeEnvironment.getApplication();
        // A device creates the manifest's providers at start; Robolectric does when asked.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The user name and password stored here are the ones the player URLs later carry.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        // The account flavour, as the login stores the panel's address and its live categories and channels.
        AppConfig.isEnabled = false;
        // The panel address is the same server, so the guide's own panel requests reach it.
        Base64Decoder.decodedCache = AppConfig.backendUrl;
        // Clearing first stops channels grouped by an earlier test from adding to this test's.
        CategoryCache.streamsByCategory.clear();
        CategoryCache.categories = new Category().parseCategories(panel("get_live_categories"));
        CategoryCache.groupStreamsByCategory(new LiveStream().parseStreams(panel("get_live_streams")));
        // Only the categories that getVisibleCategories(true) returns reach ApplicationCore, and
        // the guide builds its strip from that list.
        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true));
    }

    @After
    public void stop() {
        // Puts the flavour flag back, since this setup and one test change it.
        AppConfig.isEnabled = true;
    }

    @Test
    public void guideShowsTheCategoryPreviewsOnClickThenOpensThePlayerAndRecordsTheChannel() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.tvGuide).performClick();
        // The guide loads asynchronously, so idleUntil polls first until the grid exists and then
        // until the focused channel's name is set.
        idleUntil(() -> home.findViewById(R.id.epg) != null);
        EPG grid = home.findViewById(R.id.epg);
        idleUntil(() -> ((TextView) home.findViewById(R.id.channelNameO)).length() > 0);

        // News, after FAVORITES; the grid holds its channels and focuses the first by name.
        assertEquals("News", ((TextView) home.findViewById(R.id.channelName)).getText().toString());
        assertEquals("City Report", ((TextView) home.findViewById(R.id.channelNameO)).getText().toString());

        // The first channel starts previewing; a click on the next one previews it, and the
        // next handled click on it opens the player and records it among the recent channels.
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Globe Business", ((TextView) home.findViewById(R.id.channelNameO)).getText().toString());
        // The first OK only starts previewing the newly focused channel, so no activity is started
        // yet.
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Two more OK presses are sent; the intent checked below is the first one started after
        // them.
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER);
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(AppConfig.backendUrl + "live/demo/demo123/3.ts", player.getStringExtra("url"));
        // The extras name stream 3 in category 1, the same stream id that ends the URL.
        assertEquals(3, player.getIntExtra("stream_id", -1));
        assertEquals(1, player.getIntExtra("category_id", -1));


        // Back from the player, another category in the strip fills the grid with its channels.
        controller.pause().stop().restart().resume();
        // The stop and restart before this, as on return from PlayerActivity, check that the guide
        // still answers the strip afterwards.
        RecyclerView strip = home.findViewById(R.id.categoryChannel);
        // Position 2 in the strip is Sports with this server's data; the grid then refills and
        // focuses Arena One.
        HomeFlow.press(strip, 2);
        assertEquals("Sports", ((TextView) home.findViewById(R.id.channelName)).getText().toString());
        idleUntil(() -> "Arena One".equals(((TextView) home.findViewById(R.id.channelNameO)).getText().toString()));
        assertEquals("Arena One", ((TextView) home.findViewById(R.id.channelNameO)).getText().toString());

        // The recent channel is written off the main thread, so the test waits until the playlists
        // table has a row; that row's name holds the channel name in double quotes.
        idleUntil(() -> !ApplicationCore.getDatabase().getDao().getAllPlaylists().isEmpty());
        PlaylistItem recent = ApplicationCore.getDatabase().getDao().getAllPlaylists().get(0);
        assertTrue(recent.getName(), recent.getName().contains("\"Globe Business\""));

        // Open again and leave for Live TV while the listings that arrived still wait to be read.
        Throwable[] crash = new Throwable[1];
        // Any uncaught exception on a thread without its own handler is recorded in crash[0]; the
        // old handler is put back in finally.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            home.findViewById(R.id.tvGuide).performClick();
            TvGuideFragment guide = (TvGuideFragment) home.getContentFragmentManager().findFragmentByTag("TvGuideFragment");
            // Blocks the guide's disk executor with a task that waits on busy, so the listings
            // that arrive stay queued behind it until the guide has been left.
            CountDownLatch busy = new CountDownLatch(1);
            Executor disk = TvGuideFragment.Companion.getAppExecutors().diskIO();
            disk.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
            // After the progress dialog goes, OK on Live TV leaves the guide; getActivity
            // returning null shows it is detached.
            idleUntil(() -> guide.getChildFragmentManager().findFragmentByTag("DialogueProgressBar") == null);
            LoginActivityTest.pressOk(home.findViewById(R.id.liveTv));
            assertNull(guide.getActivity());
            // Releasing the latch lets the queued listings work run against the detached guide.
            busy.countDown();
            CountDownLatch read = new CountDownLatch(1);
            // A further task is queued and awaited for up to 10 seconds, so the test goes on only
            // once the executor has reached it; the main looper is then idled to run what that
            // work posted back.
            disk.execute(read::countDown);
            assertTrue(read.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // An exception from the late listings on a thread without its own handler would have been
        // recorded and fails the test here.
        assertNull(crash[0]);
    }

    /** A panel category without channels, where the guide opens: it shows empty, and News picked from the strip fills it. */
    @Test
    public void guideOpensOnACategoryWithoutChannels() throws Exception {
        // Copies the categories and inserts an empty "Radio" category with id 77 at index 1, the
        // position the guide opens on, as the first assertion shows.
        List<Category> categories = new ArrayList<>(ApplicationCore.getCategories());
        Category empty = new Category();
        empty.setId(77);
        empty.setName("Radio");
        categories.add(1, empty);
        ApplicationCore.setCategories(categories);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvGuide).performClick();
        idleUntil(() -> home.findViewById(R.id.epg) != null);
        assertEquals("Radio", ((TextView) home.findViewById(R.id.channelName)).getText().toString());

        RecyclerView strip = home.findViewById(R.id.categoryChannel);
        // Waits for the strip to lay out position 2 before pressing it; with Radio inserted,
        // position 2 is News.
        idleUntil(() -> strip.findViewHolderForAdapterPosition(2) != null);
        HomeFlow.press(strip, 2);
        idleUntil(() -> ((TextView) home.findViewById(R.id.channelNameO)).length() > 0);
        assertEquals("News", ((TextView) home.findViewById(R.id.channelName)).getText().toString());
        assertEquals("City Report", ((TextView) home.findViewById(R.id.channelNameO)).getText().toString());
    }

    /** A channel off air for hours: the hours without programmes get fillers that cover no programme. */
    @Test
    public void guideFillsAnOffAirGapWithoutCoveringProgrammes() throws Exception {
        // On now until an hour from now, then nothing until three and a half hours from now: the
        // playlist flavour's stored guide, for City Report.
        long now = System.currentTimeMillis(), minute = 60_000;
        // The playlist flavour reads the guide stored in the database; @After sets the flag back.
        AppConfig.isEnabled = true;
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss");
        xmltv.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<EpgEvent> stored = new ArrayList<>();
        // Each pair is a start and an end: now - 30 min to now + 60 min, then now + 210 min to now
        // + 300 min, leaving a 150-minute gap with no programme.
        for (long[] show : new long[][]{{now - 30 * minute, now + 60 * minute}, {now + 210 * minute, now + 300 * minute}}) {
            EpgEvent event = new EpgEvent();
            event.setId("city.report");
            // The start goes into the channel-id field and the end into the title field, both as
            // yyyyMMddHHmmss in GMT with a "+0000" offset, and the programme name into the
            // description.
            event.setChannelId(xmltv.format(new Date(show[0])) + " +0000");
            event.setTitle(xmltv.format(new Date(show[1])) + " +0000");
            // The names Late Show and Morning Show both end in "Show", the suffix the check
            // counts.
            event.setDescription(stored.isEmpty() ? "Late Show" : "Morning Show");
            event.setCategory("");
            stored.add(event);
        }
        // The events are stored before the activity is built, so the guide finds them on its first
        // load.
        ApplicationCore.getDatabase().getDao().insertEvents(stored);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvGuide).performClick();
        idleUntil(() -> ((TextView) home.findViewById(R.id.channelNameO)).length() > 0);
        EPG grid = home.findViewById(R.id.epg);
        assertEquals("City Report", ((TextView) home.findViewById(R.id.channelNameO)).getText().toString());
        assertFillersCoverNoProgramme(grid, "Show");

        // The account flavour's listings, as the panel sends them, for another channel.
        TvGuideFragment guide = (TvGuideFragment) home.getContentFragmentManager().findFragmentByTag("TvGuideFragment");
        LiveStream channel = new LiveStream();
        channel.setName("Night Owl");
        channel.setStreamId(99);
        channel.setEpgChannelId("night.owl");
        // The same two time spans as above, in the form the panel sends.
        List<EpgListingsItem> listings = List.of(
                listing("Late Film", now - 30 * minute, now + 60 * minute),
                listing("Morning Film", now + 210 * minute, now + 300 * minute));
        // Runs the load directly on the test thread with a fresh BooleanRef; the main looper is
        // idled next so the grid takes the result.
        new EpgLoadTask(new EpgResultConsumer(guide, new EpgProgressDialogFragment()),
                List.of(new kotlin.Pair<>(channel, listings)), new Ref.BooleanRef()).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFillersCoverNoProgramme(grid, "Film");
    }

    /** OK on the grid hands its rows to the click listener; the focused row's fillers overlap none of its programmes. */
    private static void assertFillersCoverNoProgramme(EPG grid, String kind) {
        List<List<b_2>> shown = new ArrayList<>();
        // The a method shown here copies every row's events into shown; the other callbacks are
        // left empty because the check needs only that one.
        grid.setEPGClickListener(new c_2() {
            public void a(int position, a_2 row, List<List<b_2>> events) {
                shown.addAll(events);
            }
            public void b() { }
            public void c() { }
            public void d(a_2 row) { }
            public void e() { }
        });
        // OK on the grid makes it call the listener, so shown is filled before the row at the
        // focused position is read.
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER);
        List<b_2> row = shown.get(grid.getFocusPosition());
        // Exactly two entries in the row end with kind: the two programmes inserted.
        assertEquals(2, row.stream().filter(e -> e.d().endsWith(kind)).count());
        for (b_2 filler : row) {
            for (b_2 programme : row) {
                // Entries whose d() starts with "No " are taken as fillers, and each is checked
                // against every programme.
                if (filler.d().startsWith("No ") && programme.d().endsWith(kind)) {
                    // The pair passes if filler.b() <= programme.c() or filler.c() >=
                    // programme.b(); the message names both entries.
                    assertTrue(filler.d() + " over " + programme.d(), filler.b() <= programme.c() || filler.c() >= programme.b());
                }
            }
        }
    }

    private static EpgListingsItem listing(String title, long start, long end) {
        // The panel's times are written in a fixed GMT-4 zone, so a programme at 12:00 GMT is
        // written as 08:00:00 and the guide must convert it back.
        SimpleDateFormat panel = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        panel.setTimeZone(TimeZone.getTimeZone("GMT-4"));
        EpgListingsItem item = new EpgListingsItem();
        item.setChannelId("night.owl");
        item.setTitle(title);
        item.setDescription("");
        item.setStart(panel.format(new Date(start)));
        item.setEnd(panel.format(new Date(end)));
        return item;
    }

    private static void press(EPG grid, int key) {
        // Only key-down is sent; the main looper is then idled so the grid's handling and anything
        // it posted finish before the caller reads views.
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds; when time runs out it returns without
        // failing, and the caller's next assertion fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private String panel(String action) throws Exception {
        // Fetches a raw panel response for the given action with the account in the query, and
        // decodes it as UTF-8.
        URL url = new URL(AppConfig.backendUrl + "player_api.php?username=demo&password=demo123&action=" + action);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
