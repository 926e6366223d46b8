/*
 * Drives one long scenario across the home screen in the playlist flavour. It logs in, plays
 * channels from Live TV so they appear as recent channels, and visits each menu screen, returning
 * with Back. It then refreshes the data, triggers the exit prompt and plays a recent channel.
 * Every step acts on views, then waits with HomeFlow.waitFor for the app's background work and the
 * main looper before asserting.
 */
package com.cyravio.premium.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.SyncTest;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.PlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import etechblitz.dm.tv.premium.R;

/** The home screen (issue 12): recent channels, the menu and Back, refresh, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class HomeScreenJobTest {

    /**
     * Runs once for the class; loginToHome calls SyncTest.server() again.
     */
    @BeforeClass
    public static void server() throws Exception {
        SyncTest.server();
    }

    @Test
    public void recentChannelsMenuRefreshAndExit() throws Exception {
        HomeActivity home = HomeFlow.loginToHome(false);
        PremiumHomeFragment menu = HomeFlow.menu(home);
        FragmentManager content = menu.getChildFragmentManager();
        View row = menu.getView().findViewById(R.id.imageButtons);

        // Play two channels from Live TV: the previewed first one, then the second.
        menu.getView().findViewById(R.id.liveTv).performClick();
        RecyclerView channels = content.findFragmentByTag("LiveTvChannelFragment2").getView().findViewById(R.id.channelList);
        // The Sports list holds three channels, and their rows must be laid out before press can
        // reach them.
        HomeFlow.waitFor(() -> channels.getChildCount() == 3);
        // Row 0 is already previewed, so one press plays it and records one recent channel.
        HomeFlow.press(channels, 0);
        HomeFlow.waitFor(() -> ApplicationCore.getDatabase().getDao().getAllPlaylists().size() == 1);
        // Row 1 needs two presses: the first previews it, and the second plays it and adds a
        // second recent row.
        HomeFlow.press(channels, 1);
        HomeFlow.press(channels, 1);
        HomeFlow.waitFor(() -> ApplicationCore.getDatabase().getDao().getAllPlaylists().size() == 2);
        home.onBackPressed();
        RecyclerView recent = content.findFragmentByTag("NewHomeScreen").getView().findViewById(R.id.recentChannels);
        HomeFlow.waitFor(() -> recent.getChildCount() == 2);
        // Recent channels run newest first, so Fight Zone, played last from row 1, leads Arena
        // One.
        assertEquals("Fight Zone", ((TextView) recent.getChildAt(0).findViewById(R.id.title_)).getText().toString());
        assertEquals("Arena One", ((TextView) recent.getChildAt(1).findViewById(R.id.title_)).getText().toString());

        // Each menu entry opens its screen in the content area, and Back returns home.
        int[] entries = {R.id.tvGuide, R.id.pipMode, R.id.settings, R.id.myAccount, R.id.specialEvents, R.id.search_};
        String[] tags = {"TvGuideFragment", "PIPFragment", "SettingsFragment", "AccountFragment", "SearchFragmentPPV", "SearchFragment"};
        for (int i = 0; i < entries.length; i++) {
            menu.getView().findViewById(entries[i]).performClick();
            HomeFlow.waitFor(() -> true);
            assertNotNull(tags[i], content.findFragmentByTag(tags[i]));
            home.onBackPressed();
            HomeFlow.waitFor(() -> true);
            // After Back the button row shows again and the home fragment is present; the tag
            // names the failing entry in the message.
            assertEquals(tags[i], View.VISIBLE, row.getVisibility());
            assertNotNull(tags[i], content.findFragmentByTag("NewHomeScreen"));
        }

        // The refresh icon asks, then reloads the playlist and guide in place of the old streams.
        menu.getView().findViewById(R.id.refreshData).performClick();
        // Confirms the refresh prompt; the latest dialog after that click is taken as the progress
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        HomeFlow.waitFor(() -> !progress.isShowing());
        // The playlist flavour reports twice (before and after the guide): Sports settles at 3.
        int[] settled = {0};
        // settled counts consecutive polls in which category 1 holds three streams, and it drops
        // to 0 on any other count. The count must therefore stay at three for 41 polls in a row,
        // and a later report that changes it restarts the count.
        HomeFlow.waitFor(() -> (settled[0] = CategoryCache.streamsByCategory.get(1).size() == 3 ? settled[0] + 1 : 0) > 40);

        // Back on home asks to press again, then shows the exit dialog.
        home.onBackPressed();
        assertEquals("Please press again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        // The second Back opens the exit dialog as a fragment tagged DialogueExitApp on the
        // activity's own manager, not on the menu's child manager.
        HomeFlow.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("DialogueExitApp") != null);

        // A recent channel plays when clicked.
        recent.getChildAt(0).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The URL ends with the login's user and password and stream 5.
        assertTrue(player.getStringExtra("url").endsWith("/demo/demo123/5"));
    }
}
