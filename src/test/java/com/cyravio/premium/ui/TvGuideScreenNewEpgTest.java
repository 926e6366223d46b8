package com.cyravio.premium.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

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
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class TvGuideScreenNewEpgTest {

    @Before
    public void loggedIn() throws Exception {
        SyncTest.server();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        // As the login stores the panel's address and its live categories and channels.
        Base64Decoder.decodedCache = AppConfig.backendUrl;
        CategoryCache.streamsByCategory.clear();
        CategoryCache.categories = new Category().parseCategories(panel("get_live_categories"));
        CategoryCache.groupStreamsByCategory(new LiveStream().parseStreams(panel("get_live_streams")));
        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true));
    }

    @Test
    public void guideListsTheCategoryChannelsWithTheirProgrammesAndPlaysTheOneClicked() throws Exception {
        TvGuideScreenNewEpg screen = Robolectric.buildActivity(TvGuideScreenNewEpg.class).setup().get();
        RecyclerView guide = screen.findViewById(ViewIds.newEpg);
        EpgGuideAdapter adapter = (EpgGuideAdapter) guide.getAdapter();
        for (int i = 0; i < 400 && adapter.getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // The second category (News, after FAVORITES) is chosen; its channels come by name.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItems().get(i).getFirst().g());
        }
        assertEquals(List.of("City Report", "Globe Business", "Harbor News 24"), names);
        String title = adapter.getItems().get(0).getSecond().get(0).getTitle();
        assertTrue(title, List.of("Local Today", "Traffic and Weather", "Council Hour").contains(title));

        guide.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        guide.layout(0, 0, 1280, 720);
        guide.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.root_).performClick();

        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(AppConfig.backendUrl + "live/demo/demo123/2.ts", player.getStringExtra("url"));
        assertEquals(2, player.getIntExtra("stream_id", -1));
        assertEquals(1, player.getIntExtra("category_id", -1));
    }

    private String panel(String action) throws Exception {
        URL url = new URL(AppConfig.backendUrl + "player_api.php?username=demo&password=demo123&action=" + action);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
