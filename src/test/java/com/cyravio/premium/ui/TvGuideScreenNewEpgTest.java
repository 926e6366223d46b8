/*
 * Opens the TV guide screen with the live categories and channels already in CategoryCache, as
 * after a login. It checks which channels are listed, the times shown, how the D-pad and touch
 * change the category, and which stream a click plays. loggedIn() fetches the panel's live
 * categories and streams straight from the backend with panel() and runs them through the same
 * parsing and grouping the app uses. The guide's adapter fills from background work, so
 * waitForRows() pumps the main looper until the wanted category's rows arrive. layout() gives a
 * view a fixed 1280 by 720 size so that RecyclerView creates the row views the checks read.
 */
package com.cyravio.premium.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.ViewIds;
import com.cyravio.premium.adapters.EpgGuideAdapter;
import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.SyncTest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import etechblitz.dm.tv.premium.R;


@RunWith(RobolectricTestRunner.class)
public class TvGuideScreenNewEpgTest {

    @Before
    public void loggedIn() throws Exception {
        SyncTest.server();
        // Points both the app and panel() at the address held in the backend.url system property.
        AppConfig.backendUrl = System.getProperty("backend.url");
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the credentials are in place before the screen reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        // As the login stores the panel's address and its live categories and channels.
        Base64Decoder.decodedCache = AppConfig.backendUrl;
        // streamsByCategory is static and outlives a test, so it is emptied before the freshly
        // fetched channels are grouped into it.
        CategoryCache.streamsByCategory.clear();
        CategoryCache.categories = new Category().parseCategories(panel("get_live_categories"));
        CategoryCache.groupStreamsByCategory(new LiveStream().parseStreams(panel("get_live_streams")));
        // The visible categories become the app's category list, which the guide screen pages
        // through.
        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true));
    }

    @Test
    public void guideListsTheCategoryChannelsWithTheirProgrammesAndPlaysTheOneClicked() throws Exception {
        // The panel gives its News channels no logo.
        for (LiveStream channel : CategoryCache.streamsByCategory.get(1)) {
            channel.setStreamIcon("");
        }
        TvGuideScreenNewEpg screen = Robolectric.buildActivity(TvGuideScreenNewEpg.class).setup().get();
        RecyclerView guide = screen.findViewById(ViewIds.newEpg);
        EpgGuideAdapter adapter = (EpgGuideAdapter) guide.getAdapter();
        // Rows fill in asynchronously. City Report as the first row means the News category has
        // loaded.
        waitForRows(adapter, "City Report");

        // The second category (News, after FAVORITES) is chosen; its channels come by name.
        assertEquals(List.of("City Report", "Globe Business", "Harbor News 24"), names(adapter));
        // Each adapter item pairs a channel with its programmes, and the first row's first
        // programme must be one of City Report's.
        String title = adapter.getItems().get(0).getSecond().get(0).getTitle();
        assertTrue(title, List.of("Local Today", "Traffic and Weather", "Council Hour").contains(title));

        // Without a measured size, RecyclerView lays out no children and
        // findViewHolderForAdapterPosition returns null.
        layout(guide);
        // Listing times are the panel's, GMT-4 as this device: the header starts at the half hour
        // nearest now, and the selected row shows a programme that starts in the two hours shown.
        long header = minutesFromNow(screen.findViewById(ViewIds.currentTime));
        // Sixteen minutes allows the fifteen by which a nearest half hour can differ from now,
        // plus the minute that whole-minute truncation can add.
        assertTrue(header + " min", Math.abs(header) <= 16);
        long start = minutesFromNow(guide.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.startNow));
        assertTrue(start + " min", start >= -60 && start <= 120);

        // D-pad right twice shows Kids, whose channels start three programmes or more in the two
        // hours; left shows Sports, whose channels start two at most, so each of its rows has an
        // empty third slot, though the row was a Kids channel's. Left again goes back to News.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The first right moves from News to Sports. Waiting for each category's rows before the
        // next key keeps the steps in order.
        waitForRows(adapter, "Arena One");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        waitForRows(adapter, "Discovery Kids Lab");
        // Laying out the Kids rows binds their views. The Sports rows that follow then reuse views
        // that held a third programme.
        layout(guide);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        waitForRows(adapter, "Arena One");
        assertEquals(List.of("Arena One", "Fight Zone", "Track and Field"), names(adapter));
        layout(guide);
        for (int i = 0; i < 3; i++) {
            // Sports rows have no third programme, so the reused view's third title must be
            // cleared rather than keep a Kids programme.
            assertEquals("", ((TextView) guide.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.programmeTitle3)).getText().toString());
        }
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        waitForRows(adapter, "City Report");
        layout(guide);

        // Clicks the first News row, City Report, which is stream 2.
        guide.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.root_).performClick();

        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The stream URL is the panel address, then live, the user, the password, and the stream
        // id with .ts.
        assertEquals(AppConfig.backendUrl + "live/demo/demo123/2.ts", player.getStringExtra("url"));
        assertEquals(2, player.getIntExtra("stream_id", -1));
        assertEquals(1, player.getIntExtra("category_id", -1));

        // A touch tap on a category chooses it, as OK does, and the guide shows its channels.
        RecyclerView categories = screen.findViewById(R.id.categoryChannel);
        layout(categories);
        // Position 2 is Sports, after FAVORITES and News. The tap goes through touch events, not
        // the remote's OK.
        LoginActivityTest.tap(categories.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("Sports", ((TextView) screen.findViewById(R.id.channelName)).getText().toString());
        waitForRows(adapter, "Arena One");
        assertEquals(List.of("Arena One", "Fight Zone", "Track and Field"), names(adapter));
    }

    private static void waitForRows(EpgGuideAdapter adapter, String first) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds. The method never fails by itself; the
        // assertions after it catch rows that did not arrive.
        for (int i = 0; i < 400 && (adapter.getItemCount() < 3 || !first.equals(adapter.getItems().get(0).getFirst().g())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static List<String> names(EpgGuideAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItems().get(i).getFirst().g());
        }
        return names;
    }

    private static void layout(View view) {
        // The size of a 720p TV screen, fixed so row counts and positions do not depend on the
        // test environment's default display.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
    }

    /** A shown "hh:mma" time less now, in minutes, on the clock face (-720 to 719). */
    private static long minutesFromNow(TextView time) {
        LocalTime shown = LocalTime.parse(time.getText().toString(), DateTimeFormatter.ofPattern("hh:mma", Locale.US));
        // Takes the whole minutes of each time, shifts the difference by 720 and wraps it into a
        // day, so a gap across midnight comes out short. For example, shown 11:50PM (1430) against
        // now 12:10AM (10) gives floorMod(1430 - 10 + 720, 1440) - 720 = -20.
        return Math.floorMod(shown.toSecondOfDay() / 60 - LocalTime.now().toSecondOfDay() / 60 + 720, 1440) - 720;
    }

    private String panel(String action) throws Exception {
        URL url = new URL(AppConfig.backendUrl + "player_api.php?username=demo&password=demo123&action=" + action);
        // Reads the whole response, decodes it as UTF-8, and closes the stream even if reading
        // throws.
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
