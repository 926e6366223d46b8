/*
 * Robolectric tests that drive the home screen into its four-tile multi-view and its
 * special-events browser, acting through clicks and remote key events and checking the fragments,
 * views, preferences and player intents that result. Both tests start from
 * VodJobTest.loggedInAndSynced against the one local server that SyncTest.server starts for all
 * test classes. Main-thread work is advanced by hand, with the idle helper or with SyncTest.await,
 * which polls a condition. The multi-view test depends on call order: a channel must be stored for
 * tile two before the screen is left and reopened, because the reopened screen reads it back from
 * the preferences.
 */
package com.cyravio.premium.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.ijkplayer.widget.IjkVideoView;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.dialogs.AttentionDialog;
import com.cyravio.premium.sync.SyncTest;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.LoginActivity;
import com.cyravio.premium.ui.LoginActivityTest;
import com.cyravio.premium.ui.PlayerActivity;
import com.cyravio.premium.ui.VodJobTest;

import etechblitz.dm.tv.premium.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MultiViewTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared server only if no earlier class has set its address, so every test
        // class talks to the same backend.
        SyncTest.server();
    }

    @After
    public void m3uModeAgain() {
        // Restores AppConfig.isEnabled to true after every test, so a test or helper that switches
        // the flavour does not leave the next test in that flavour.
        AppConfig.isEnabled = true;
    }

    private static void idle(int ms) {
        // Runs what is already due on the main looper, then advances the looper clock by ms and
        // runs what falls due in that time; the tests pass 100 ms to let the transactions and
        // posts a click starts finish.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The remote's key, down and up, through the home screen. */
    private static void press(HomeActivity home, int key) {
        // Down and up are both dispatched, so the event is complete whichever half the screen acts
        // on.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /** Four tiles: a channel is picked for a tile and plays, mute and stop act, the choice is kept, OK opens the player. */
    @Test
    public void multiView() throws Exception {
        VodJobTest.loggedInAndSynced();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.pipMode).performClick();
        idle(100);
        FragmentManager content = home.getContentFragmentManager();
        PictureInPictureFragment pip = (PictureInPictureFragment) content.findFragmentByTag("PIPFragment");
        // Entering the multi-view shows an AttentionDialog in the fragment's own child manager,
        // which is checked before the tiles are used.
        assertTrue(pip.getChildFragmentManager().findFragmentByTag("DialoguePIP") instanceof AttentionDialog);

        View root = pip.getView();
        // The picker is closed (as Back does) at once, before its categories are read.
        LoginActivityTest.pressOk(root.findViewById(R.id.btn_choose_1));
        // Commits the picker's pending add so it can be found by tag and dismissed before its data
        // arrives.
        content.executePendingTransactions();
        ((ChannelPickerFragment) content.findFragmentByTag("Choose Channel")).dismiss();
        content.executePendingTransactions();
        assertNull(content.findFragmentByTag("Choose Channel"));
        idle(100);

        root.findViewById(R.id.btn_choose_2).performClick();
        idle(100);
        ChannelPickerFragment picker = (ChannelPickerFragment) content.findFragmentByTag("Choose Channel");
        ListView channels = picker.getView().findViewById(R.id.channels);
        // The channel list gets its adapter only once the picker's data has loaded, so the test
        // waits for it before choosing.
        SyncTest.await(() -> channels.getAdapter() != null);
        ListView categories = picker.getView().findViewById(R.id.categories);
        // Picks the category at position 1; the channel list then holds that category's channels,
        // and its first entry is kept as the stream the player URL must name later.
        categories.performItemClick(null, 1, 1);
        LiveStream picked = (LiveStream) channels.getAdapter().getItem(0);
        channels.performItemClick(null, 0, 0);
        idle(100);
        // Choosing a channel closes the picker by itself, unlike the first tile, where the test
        // dismissed it.
        assertNull(content.findFragmentByTag("Choose Channel"));
        View tile = root.findViewById(R.id.channel_2);
        // A playing tile hides its disclaimer and shows its player, so the wait on the disclaimer
        // marks the stream as started.
        SyncTest.await(() -> tile.findViewById(R.id.disclaimer).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.player).getVisibility());
        // mute2 belongs to the second tile; the muted flag is read from the IjkVideoView inside
        // that tile.
        root.findViewById(R.id.mute2).performClick();
        assertTrue(((IjkVideoView) tile.findViewById(R.id.player)).isMuted());

        // Down walks the left column: a tile, the mute control under it, the tile below.
        assertTrue(root.findViewById(R.id.channel_1).requestFocus());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(root.findViewById(R.id.mute1).hasFocus());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(root.findViewById(R.id.channel_3).hasFocus());

        // Leaving and coming back: the new multi-view restores the tile from the preferences.
        controller.pause().resume();
        // Pausing and resuming leaves the multi-view, and this second click builds a new
        // PIPFragment, whose tile two can only be filled from the stored "pip_channel_2"
        // preference.
        home.findViewById(R.id.pipMode).performClick();
        idle(100);
        View restored = content.findFragmentByTag("PIPFragment").getView().findViewById(R.id.channel_2);
        restored.requestFocus();
        // Only the down event is sent; on it the focused, restored tile starts PlayerActivity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The expected address is the backend URL, "live/", the account's user name and password,
        // and the picked stream id with ".ts", so it only matches if the restored tile kept the
        // chosen channel.
        assertEquals(AppConfig.backendUrl + "live/demo/demo123/" + picked.getStreamId() + ".ts", play.getStringExtra("url"));

        // Stopping tile two shows its failure view and removes the saved channel, so a later visit
        // starts with that tile empty.
        restored.getRootView().findViewById(R.id.stopPlayer2).performClick();
        assertEquals(View.VISIBLE, restored.findViewById(R.id.play_failed).getVisibility());
        assertNull(new AppPreferences(home).getString("pip_channel_2"));
    }

    /** Special events: the playlists show as groups, a group opens its items, an item plays. */
    @Test
    public void specialEvents() throws Exception {
        VodJobTest.loggedInAndSynced();
        // Running the login screen obtains the API token that the special-events request needs;
        // the wait below ends once the token is stored.
        Robolectric.buildActivity(LoginActivity.class).setup();
        SyncTest.await(() -> !ApplicationCore.getPrefs().getToken("").isEmpty());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.specialEvents).performClick();
        idle(100);
        PpvBrowseFragment ppv = (PpvBrowseFragment) home.getContentFragmentManager().findFragmentByTag("SearchFragmentPPV");
        RecyclerView groups = ppv.getView().findViewById(R.id.searchItems);
        // The server's data gives exactly two playlist groups; the extra idle lets the
        // RecyclerView lay them out so that view holders exist.
        SyncTest.await(() -> groups.getAdapter().getItemCount() == 2);
        idle(100);
        // Clicking a group shows its items in the second list, here a single item.
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_).performClick();
        RecyclerView items = ppv.getView().findViewById(R.id.ppvItem);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(1, items.getAdapter().getItemCount());
        idle(100);
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        // The item starts the player with a stream_type extra of 3 and a live URL built from the
        // account and stream id 5.
        assertEquals(3, play.getIntExtra("stream_type", -1));
        assertEquals(AppConfig.backendUrl + "live/demo/demo123/5.ts", play.getStringExtra("url"));

        // Back returns to the groups; the second group's item has no stream id and plays its own address.
        assertTrue(!ppv.handleBack());
        // handleBack returns false here while it swaps the item list back for the groups; the
        // assertion above pins that return value.
        assertEquals(View.VISIBLE, groups.getVisibility());
        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_).performClick();
        idle(100);
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_).performClick();
        // This URL is the backend URL joined to the item's own relative path, not a live stream
        // address.
        assertEquals(AppConfig.backendUrl + "videos/summer-concert.ts", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }
}
