/*
 * Exercises the Live TV screen in both login flavours. The playlist test moves between categories
 * with the D-pad, previews then plays channels, marks a favourite and runs the channel search. It
 * then logs in again to find the favourite in its own category. The account test checks the
 * opening category and its guide, plays the previewed channel, meets an empty favourites category,
 * and adds a favourite that the account's app data must then report. Views are looked up once per
 * screen and reused, with HomeFlow.waitFor between actions that finish in the background.
 */
package com.cyravio.premium.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.PlayerActivityTest;
import com.cyravio.premium.sync.SyncTest;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.LoginActivityTest;
import com.cyravio.premium.ui.PlayerActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import etechblitz.dm.tv.premium.R;

/** Live TV (issue 13): categories, channels, preview with now and next, play, favourite, channel search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class LiveTvJobTest {

    @BeforeClass
    public static void server() throws Exception {
        SyncTest.server();
    }

    @Test
    public void categoriesChannelsPreviewPlayFavouriteAndSearch() throws Exception {
        HomeActivity home = HomeFlow.loginToHome(false);
        PremiumHomeFragment menu = HomeFlow.menu(home);
        menu.getView().findViewById(R.id.liveTv).performClick();
        View screen = menu.getChildFragmentManager().findFragmentByTag("LiveTvChannelFragment2").getView();
        RecyclerView channels = screen.findViewById(R.id.channelList);
        TextView title = screen.findViewById(R.id.categoryNameTitle);
        TextView now = screen.findViewById(R.id.tv_content_current_prog);
        TextView next = screen.findViewById(R.id.tv_content_upcoming_prog);
        // The picker lists four categories, and the screen opens on Sports.
        assertEquals(4, ((ListView) screen.findViewById(R.id.category_picker)).getAdapter().getCount());
        assertEquals("< Sports >", title.getText().toString());

        // D-pad right on the channel list moves to the next category.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("< Kids >", title.getText().toString());
        HomeFlow.waitFor(() -> channels.getChildCount() == 3);

        // The first click previews the channel with its guide; the second plays it and records it.
        HomeFlow.press(channels, 1);
        HomeFlow.waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE
                && screen.findViewById(R.id.player).getVisibility() == View.VISIBLE);
        assertEquals("Puzzle Planet", ((TextView) screen.findViewById(R.id.tv_content_channel_name)).getText().toString());
        // Its guide repeats these three programmes, so next is the one after now.
        List<String> guide = Arrays.asList("Number Quest", "Word Hunt", "Shape Show");
        HomeFlow.waitFor(() -> guide.contains(now.getText().toString()));
        // The upcoming title is the guide entry after the current one, wrapping round: if now
        // shows "Shape Show" at index 2, (2 + 1) % 3 = 0 gives "Number Quest".
        assertEquals(guide.get((guide.indexOf(now.getText().toString()) + 1) % 3), next.getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        HomeFlow.press(channels, 1);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The URL carries the login's user and password and Puzzle Planet's stream id 9; playing
        // also writes the recent-channel row awaited next.
        assertTrue(player.getStringExtra("url").endsWith("/demo/demo123/9"));
        HomeFlow.waitFor(() -> ApplicationCore.getDatabase().getDao().getAllPlaylists().size() == 1);

        // A long press marks the channel as favourite.
        channels.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        HomeFlow.waitFor(() -> "Channel Added to favorite".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite row is keyed by that same stream id, 9.
        assertNotNull(ApplicationCore.getDatabase().getDao().getFavourite(9));

        // A touch tap on another row previews that channel; D-pad focus stays on the one played.
        LoginActivityTest.tap(channels.findViewHolderForAdapterPosition(2).itemView);
        HomeFlow.waitFor(() -> "Tiny Toons Club".equals(((TextView) screen.findViewById(R.id.tv_content_channel_name)).getText().toString()));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The search icon finds channels by name, in any case, as the user types; a click plays one.
        menu.getView().findViewById(R.id.search_).performClick();
        View search = menu.getChildFragmentManager().findFragmentByTag("SearchFragment").getView();
        EditText query = search.findViewById(R.id.searchBar);
        RecyclerView results = search.findViewById(R.id.searchItems);
        // Upper-case "NEWS" finds only Harbor News 24, so the matching ignores case.
        query.setText("NEWS");
        HomeFlow.waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).findViewById(R.id.root_).performClick();
        player = shadowOf(home).getNextStartedActivity();
        assertEquals("Harbor News 24", player.getStringExtra("title"));
        assertTrue(player.getStringExtra("url").endsWith("/demo/demo123/1"));
        query.setText("");
        // Clearing the query empties the results at once, without a wait.
        assertEquals(0, results.getAdapter().getItemCount());

        // Logged in again, the favourite has its own category, first: D-pad left from News reaches it.
        HomeActivity again = HomeFlow.loginToHome(false);
        HomeFlow.menu(again).getView().findViewById(R.id.liveTv).performClick();
        View live = HomeFlow.menu(again).getChildFragmentManager().findFragmentByTag("LiveTvChannelFragment2").getView();
        TextView category = live.findViewById(R.id.categoryNameTitle);
        assertEquals("< News >", category.getText().toString());
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // One step left from News is Favorites, so that category sits just before News.
        assertEquals("< Favorites >", category.getText().toString());
        RecyclerView favourites = live.findViewById(R.id.channelList);
        HomeFlow.waitFor(() -> favourites.getChildCount() == 1);
        // Only Puzzle Planet was marked, so the category shows one row.
        assertEquals("Puzzle Planet", ((TextView) favourites.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void accountFlavourGuideFromThePanelAndAnEmptyCategory() throws Exception {
        // Passing true runs the account flavour, which goes through Splash.
        HomeActivity home = HomeFlow.loginToHome(true);
        PremiumHomeFragment menu = HomeFlow.menu(home);
        menu.getView().findViewById(R.id.liveTv).performClick();
        View screen = menu.getChildFragmentManager().findFragmentByTag("LiveTvChannelFragment2").getView();
        TextView title = screen.findViewById(R.id.categoryNameTitle);
        TextView now = screen.findViewById(R.id.tv_content_current_prog);
        TextView next = screen.findViewById(R.id.tv_content_upcoming_prog);
        // FAVORITES comes first, so the second category, News, opens with its first channel.
        assertEquals("< News >", title.getText().toString());
        assertEquals("City Report", ((TextView) screen.findViewById(R.id.tv_content_channel_name)).getText().toString());
        // get_short_epg sends the titles Base64 encoded; the guide shows them decoded.
        List<String> guide = Arrays.asList("Local Today", "Traffic and Weather", "Council Hour");
        HomeFlow.waitFor(() -> guide.contains(now.getText().toString()));
        // The same wrap-around rule as in the playlist test applies: the upcoming title follows
        // the current one in this three-entry cycle.
        assertEquals(guide.get((guide.indexOf(now.getText().toString()) + 1) % 3), next.getText().toString());
        // OK on the previewed channel plays that channel.
        RecyclerView channels = screen.findViewById(R.id.channelList);
        HomeFlow.press(channels, 0);
        // The started Intent is used to build the PlayerActivity itself, so its title view and the
        // address it plays can be checked.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("City Report", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // Unlike the url extra checked in the playlist test, the played address here ends in
        // stream 2 with a .ts suffix.
        assertTrue(PlayerActivityTest.playing(player).endsWith("/demo/demo123/2.ts"));

        // D-pad left reaches FAVORITES, still empty: the code's message.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("< FAVORITES >", title.getText().toString());
        // Landing on the empty category shows the empty_category string as a toast.
        assertEquals(home.getString(R.string.empty_category), ShadowToast.getTextOfLatestToast());

        // A long press on a News channel makes it a favourite: it shows under FAVORITES, and the
        // panel's app data holds it for the account.
        ListView categories = screen.findViewById(R.id.category_picker);
        // Clicks the picker's second entry, News, to return to its three channels.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        HomeFlow.waitFor(() -> channels.getChildCount() == 3);
        // Row 0 takes focus first, as the D-pad would give it, before the long press marks City
        // Report.
        channels.getChildAt(0).requestFocus();
        channels.getChildAt(0).performLongClick();
        HomeFlow.waitFor(() -> "Channel Added to favorite".equals(ShadowToast.getTextOfLatestToast()));
        // From News, D-pad left again reaches FAVORITES, which now lists City Report alone.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("< FAVORITES >", title.getText().toString());
        HomeFlow.waitFor(() -> channels.getChildCount() == 1);
        assertEquals("City Report", ((TextView) channels.getChildAt(0).findViewById(R.id.name)).getText().toString());
        String bearer = "Bearer " + ApplicationCore.getPrefs().getToken("");
        // Polls the app data until it names TYPE_CHANNELS. A failed call gives null, which
        // String.valueOf turns into "null", so the polling goes on.
        HomeFlow.waitFor(() -> String.valueOf(body(bearer)).contains("TYPE_CHANNELS"));
    }

    /**
     * Fetches the app data for user demo with the bearer token, running the call synchronously
     * with execute(); an IOException yields null.
     */
    private static Object body(String bearer) {
        try {
            return ApplicationCore.getApiService().getData(bearer, "demo").execute().body();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
