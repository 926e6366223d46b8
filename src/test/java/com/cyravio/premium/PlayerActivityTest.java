/*
 * A Robolectric test of the player screen. Before each test it logs in, syncs the M3U playlist and
 * guide into the database and CategoryCache, and builds a PlayerLauncherActivity. Each test calls
 * a launcher play method, then open() builds PlayerActivity from the intent the launcher started.
 * The tests drive it with key events and clicks, and read private fields by reflection. The
 * database and CategoryCache are static and outlive a test, so loggedIn resets them first, and
 * asynchronous work is awaited with SyncTest.await.
 */
package com.cyravio.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.adapters.ChannelRecyclerAdapter;
import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.ChannelSync;
import com.cyravio.premium.sync.SyncTest;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.LoginActivityTest;
import com.cyravio.premium.ui.PlayerActivity;
import com.squareup.picasso.PicassoProvider;

import etechblitz.dm.tv.premium.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** The player screen (issue 14), opened the way the app's screens open it, through PlayerLauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * The server root, from AppConfig.backendUrl. Every request URL in the tests is built from it.
     */
    private String base;
    /**
     * Its play methods start PlayerActivity, and open() reads the intent they started.
     */
    private PlayerLauncherActivity launcher;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the whole class, before any @Before method.
        SyncTest.server();
    }

    /** As the M3U login does: the playlist's channels and groups are stored and cached. */
    @Before
    public void loggedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the credentials are written before the sync below reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        base = AppConfig.backendUrl;
        // Set to base, so code that reads Base64Decoder.decodedCache sees the same root as the
        // URLs below.
        Base64Decoder.decodedCache = base;
        String creds = "username=demo&password=demo123";
        AtomicBoolean done = new AtomicBoolean();
        // A first login: nothing stored or cached yet (statics outlive a test).
        ApplicationCore.getDatabase().getDao().deleteAllChannels();
        CategoryCache.streamsByCategory.clear();
        // Syncs from the M3U and XMLTV URLs. Only the last callback does work: it copies the
        // categories and streams into CategoryCache and sets done. The other two return null.
        ChannelSync.Companion.syncChannels(ApplicationCore.getDatabase(), true, base + "get.php?" + creds + "&type=m3u_plus&output=mpegts",
                base + "xmltv.php?" + creds, () -> null, message -> null, (list, map) -> {
                    CategoryCache.categories = new ArrayList<>(map);
                    CategoryCache.groupStreamsByCategory(new ArrayList<>(list));
                    done.set(true);
                    return null;
                });
        // Waits until the callback has run, so every test starts with a filled cache.
        SyncTest.await(done::get);
        // Android creates the providers a manifest declares when the process starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "etechblitz.dm.tv.premium.com.squareup.picasso");
        // setup() takes the launcher through create, start and resume.
        launcher = Robolectric.buildActivity(PlayerLauncherActivity.class).setup().get();
    }

    @Test
    public void aChannelPlaysWithItsGuideAndZapsThroughItsCategory() throws Exception {
        // The first cached category is the one played. Its channels are sorted by name, ignoring
        // case, to give a fixed order for the index checks below.
        int category = CategoryCache.categories.get(0).getId();
        List<LiveStream> channels = new ArrayList<>(CategoryCache.streamsByCategory.get(category));
        channels.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        // Index 2 is played so the up key has a neighbour at index 1, and so position 2 in the
        // overlay list is the one marked as playing.
        LiveStream last = channels.get(2);
        launcher.playChannel(last.getChannelStreamLink(), last.getName(), last.getStreamId(), category, last.getStreamIcon());
        PlayerActivity player = open();
        TextView title = player.findViewById(R.id.title);
        TextView now = player.findViewById(R.id.now_playing);
        ListView picker = player.findViewById(R.id.mCategoryPicker);
        // Waits until the now-playing text holds " / " and the category picker has an adapter,
        // both filled asynchronously.
        SyncTest.await(() -> now.getText().toString().contains(" / ") && picker.getAdapter() != null);
        assertEquals(last.getName(), title.getText().toString());
        assertTrue(((TextView) player.findViewById(R.id.timeText)).getText().length() > 0);

        // Up and down zap through the category (the stand-in's finite streams end, so it starts on the last).
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(channels.get(1).getName(), title.getText().toString());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(last.getName(), title.getText().toString());
        // The history is written asynchronously. The wait passes once getAllPlaylists returns
        // exactly one row.
        SyncTest.await(() -> ApplicationCore.getDatabase().getDao().getAllPlaylists().size() == 1);

        player.findViewById(R.id.refreshChannels).performClick();
        // refreshChannels restarts the player for the same channel. The stream id is read from the
        // started intent, with -1 if the extra is absent.
        assertEquals(last.getStreamId(), shadowOf(player).getNextStartedActivity().getIntExtra("stream_id", -1));

        // The all-channels overlay lists the categories and the channels, the playing one marked.
        LoginActivityTest.pressOk(player.findViewById(R.id.allChannelsText));
        RecyclerView list = player.findViewById(R.id.channelList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(CategoryCache.categories.size(), picker.getAdapter().getCount());
        assertEquals(channels.size(), list.getAdapter().getItemCount());
        // Lays the list out so that findViewHolderForAdapterPosition returns holders for its rows.
        layout(list);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.playing).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playing).getVisibility());
        back(player);

        // Another category (the one after the playing one) chosen in the overlay shows its channels,
        // then Back: up and down still zap through the playing one.
        LoginActivityTest.pressOk(player.findViewById(R.id.allChannelsText));
        // The picker is laid out so choose can move its selection with the D-pad.
        layout(picker);
        int other = CategoryCache.categories.get(1).getId();
        choose(player, picker, other);
        ChannelRecyclerAdapter browsed = (ChannelRecyclerAdapter) ((RecyclerView) player.findViewById(R.id.channelList)).getAdapter();
        assertEquals(CategoryCache.streamsByCategory.get(other).size(), browsed.getItemCount());
        assertEquals(other, browsed.getChannel(0).getCategoryId());
        back(player);
        // Back closes the overlay, which hides the picker, but stays in the player.
        assertEquals(View.GONE, picker.getVisibility());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(channels.get(1).getName(), title.getText().toString());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(last.getName(), title.getText().toString());
        // Read by reflection, this confirms the zaps ended on the played channel's own link.
        assertEquals(last.getChannelStreamLink(), playing(player));

        // Back in the playing category, a tapped channel plays in a new player.
        LoginActivityTest.pressOk(player.findViewById(R.id.allChannelsText));
        choose(player, picker, category);
        layout(list);
        LoginActivityTest.tap(list.findViewHolderForAdapterPosition(1).itemView);
        // Tapping finishes this player and starts a new one, with the tapped channel's stream_id
        // in its intent.
        assertTrue(player.isFinishing());
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(channels.get(1).getStreamId(), next.getIntExtra("stream_id", -1));

        player.findViewById(R.id.clearHistory).performClick();
        // clearHistory empties channel_recent asynchronously, so the test waits for the list to be
        // empty.
        SyncTest.await(() -> ApplicationCore.getDatabase().getDao().getAllPlaylists().isEmpty());
        player.findViewById(R.id.multiChannelText).performClick();
        Intent home = shadowOf(player).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The multi-channel button hands off to HomeActivity with OPEN_MULTI_VIEW set to true.
        assertTrue(home.getBooleanExtra("OPEN_MULTI_VIEW", false));

        // The audio button lists the audio tracks the player reports.
        player.findViewById(R.id.exo_btn_audio).performClick();
        assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());

        // An item with no stream id (a search hit's own link) replays that link.
        launcher.playCatchupStream(last.getChannelStreamLink(), last.getName(), -1, category, last.getStreamIcon());
        PlayerActivity item = open();
        SyncTest.await(() -> ((ListView) item.findViewById(R.id.mCategoryPicker)).getAdapter() != null);
        item.findViewById(R.id.refreshChannels).performClick();
        // With no stream id, refresh sends the link in the url extra instead of stream_id.
        assertEquals(last.getChannelStreamLink(), shadowOf(item).getNextStartedActivity().getStringExtra("url"));

        // A channel whose category the cache no longer holds plays alone; up and down do nothing.
        launcher.playChannel(last.getChannelStreamLink(), last.getName(), last.getStreamId(), 999, last.getStreamIcon());
        PlayerActivity alone = open();
        // dispatchKeyEvent returns true, so the keys are consumed even with nothing to zap to.
        assertTrue(alone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertTrue(alone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
    }

    @Test
    public void theEndOfAnEpisodeOffersTheNextWithItsCountdown() throws Exception {
        // Fetches series 301's info directly from the server and passes the episode array of
        // season "1" to the launcher.
        JSONObject info = new JSONObject(get("player_api.php?username=demo&password=demo123&action=get_series_info&series_id=301"));
        launcher.playSeriesEpisodes(base + "series/demo/demo123/1001.mkv", "Harbour Lights",
                info.getJSONObject("episodes").getJSONArray("1"));
        PlayerActivity player = open();
        View popup = player.findViewById(R.id.episode_popup);
        // Waits until the next-episode popup is shown, then checks that its text holds the
        // countdown phrase.
        SyncTest.await(popup::isShown);
        assertTrue(((TextView) player.findViewById(R.id.episode_popup_content)).getText().toString().contains("WILL START IN"));
        player.findViewById(R.id.btn_episode_continue).performClick();
        // Continue only hides the popup, while stop finishes the player.
        assertEquals(View.GONE, popup.getVisibility());
        player.findViewById(R.id.btn_episode_stop).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void anExternalPlayerSettingSendsTheStreamToThatApp() {
        // Player setting "2" sends the stream to the external app checked below, so no
        // PlayerActivity is opened.
        new AppPreferences(launcher).putString("player", "2");
        launcher.playUrl(base + "movie/demo/demo123/201.mp4", "Movie");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.mxtech.videoplayer.pro", intent.getPackage());
    }

    @Test
    public void aPlayerErrorShowsTheMessageForIt() throws Exception {
        // The URL path carries a password other than the logged-in one. The test passes once a
        // visible TextView shows exactly the error_generic text.
        launcher.playUrl(base + "movie/demo/wrong/201.mp4", "Movie");
        PlayerActivity player = open();
        String message = player.getString(R.string.error_generic);
        SyncTest.await(() -> shows(player.getWindow().getDecorView(), message));
    }

    /** The URL of the item the player plays: the player's current window in the list the activity built. */
    public static String playing(PlayerActivity player) throws ReflectiveOperationException {
        // Reads the private fields mediaUris and player by reflection, so renaming either field
        // breaks this helper.
        Field uris = PlayerActivity.class.getDeclaredField("mediaUris");
        Field exo = PlayerActivity.class.getDeclaredField("player");
        uris.setAccessible(true);
        exo.setAccessible(true);
        return ((Uri[]) uris.get(player))[((d.f.a.a.j0) exo.get(player)).J()].toString();
    }

    private PlayerActivity open() {
        // Consumes the next intent the launcher started, so each play call needs exactly one
        // open() before the next play.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Moves the picker's selection with the D-pad to the category, and presses OK on it. */
    private static void choose(PlayerActivity player, ListView picker, int categoryId) {
        // Finds the category's position in the picker, and throws if the id is not there.
        int target = 0;
        while (((Category) picker.getItemAtPosition(target)).getId() != categoryId) target++;
        // Sends at most getCount key presses, one step each. A selection that never moves
        // therefore ends the loop, and the assert reports it.
        for (int i = 0; i < picker.getCount() && picker.getSelectedItemPosition() != target; i++) {
            int key = picker.getSelectedItemPosition() < target ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals(target, picker.getSelectedItemPosition());
        LoginActivityTest.pressOk(picker);
    }

    private static void back(PlayerActivity player) {
        // Sends a down then an up, as a real Back press does.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void layout(View view) {
        // Gives the view an exact 600×720 size, so its children get real bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 720);
    }

    /**
     * Searches the view tree depth-first for a shown TextView whose text equals this string
     * exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String get(String path) throws Exception {
        // A plain URL fetch, decoded as UTF-8. try-with-resources closes the stream even when
        // reading throws.
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
