/*
 * Covers the on-demand side of the app in the account flavour. That means search across channels,
 * movies and series, the movie details screen, and the series screen's seasons and episodes
 * through to the player. loggedInAndSynced() stores the credentials and panel address and runs the
 * full ContentLoader sync, blocking until its onDone, so every screen starts with the database
 * filled. Screens are built from the intents the previous screen started. Leanback click listeners
 * are called directly with the item, leaving the other arguments null. row() and names() read the
 * leanback rows so results can be compared by name.
 */
package com.cyravio.premium.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.ContentLoader;
import com.cyravio.premium.PlayerActivityTest;
import com.cyravio.premium.ResponseCallback;
import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.database.Series;
import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.fragment.GeneralSearchFragment;
import com.cyravio.premium.fragment.RelatedVodFragment;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.SyncTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import etechblitz.dm.tv.premium.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VodJobTest {

    @BeforeClass
    public static void server() throws Exception {
        SyncTest.server();
    }

    @After
    public void m3uModeAgain() {
        AppConfig.isEnabled = true;
    }

    /** Xtream login state and the full sync, as Splash leaves them. */
    public static void loggedInAndSynced() throws Exception {
        // Registers Picasso's content provider, through which Picasso gets its context, before any
        // screen loads images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        // The cached panel address, as Splash leaves it, directs every request at the test
        // backend.
        Base64Decoder.decodedCache = AppConfig.backendUrl;
        // False selects the account flavour, whose content comes from the panel's API.
        AppConfig.isEnabled = false;
        AtomicBoolean done = new AtomicBoolean();
        // Only onDone sets the flag that the wait below polls; the other callbacks do nothing.
        new ContentLoader(context).setCallback(new ResponseCallback() {
            public void onResponse(String result) { }
            public void onFailure() { }
            public void onException(Exception e) { }
            public void onDone() {
                done.set(true);
            }
        }).loadAllCategories();
        SyncTest.await(done::get);
    }

    private static ObjectAdapter row(ObjectAdapter rows, int i) {
        // Each row is a ListRow, and its own adapter holds the row's items.
        return ((ListRow) rows.get(i)).getAdapter();
    }

    private static List<String> names(ObjectAdapter row) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.size(); i++) {
            Object o = row.get(i);
            // Items are channels, movies, or otherwise series; any other type fails the cast to
            // Series.
            names.add(o instanceof LiveStream ? ((LiveStream) o).getName() : o instanceof VodItem ? ((VodItem) o).getName() : ((Series) o).getName());
        }
        return names;
    }

    /** Search finds channels, movies and series; details show, the heart and trailer act, play starts the player. */
    @Test
    public void searchDetailsAndPlay() throws Exception {
        loggedInAndSynced();
        String base = AppConfig.backendUrl;

        // The system's search intent reaches the search screen.
        Intent query = new Intent(Intent.ACTION_SEARCH).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(query, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, query).setup();
        SearchActivity search = controller.get();
        GeneralSearchFragment fragment = (GeneralSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        // The voice recognizer opens first: what it heard is searched. Then the user types.
        Intent recognizer = shadowOf(search).getNextStartedActivity();
        shadowOf(search).receiveResult(recognizer, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("office"))));
        // Advancing the main looper 400 ms lets the search on the recognized words run.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Row 2 holds series, and "office" matches only Office Plants.
        assertEquals(List.of("Office Plants"), names(row(fragment.getResultsAdapter(), 2)));
        controller.pause().resume();
        ((EditText) search.findViewById(R.id.lb_search_text_editor)).setText("LA");
        ShadowLooper.idleMainLooper();
        // The first idle applies the text change; the 400 ms advance then lets the search on it
        // run.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        ObjectAdapter rows = fragment.getResultsAdapter();
        assertEquals(3, rows.size());
        // Rows come in the order channels, movies, series. Matching ignores case: every name
        // contains "la" in some case, as in Lab, Planet, Classic, Lanterns, Last and Plants.
        assertEquals(List.of("Discovery Kids Lab", "Puzzle Planet", "Classic Concert"), names(row(rows, 0)));
        assertEquals(List.of("Lanterns Over the Bay", "Last Train to Ardmore"), names(row(rows, 1)));
        assertEquals(List.of("Office Plants"), names(row(rows, 2)));
        Object movie = row(rows, 1).get(0);
        RowsSupportFragment results = (RowsSupportFragment) fragment.getChildFragmentManager().findFragmentById(R.id.lb_results_frame);
        // Only the item is passed; the view holder and row arguments are null.
        results.getOnItemViewClickedListener().onItemClicked(null, movie, null, null);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityVodDetails.class.getName(), details.getComponent().getClassName());
        // Back closes the keyboard, and Back again at once leaves search before the focus moves back.
        search.findViewById(R.id.lb_search_text_editor).requestFocus();
        // Back before the input method closes the keyboard. The activity is then destroyed at
        // once, and the idle that follows must run without error.
        search.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);

        ActivityVodDetails vod = Robolectric.buildActivity(ActivityVodDetails.class, details).setup().get();
        // The genre view appears once the details have been loaded and bound.
        SyncTest.await(() -> vod.findViewById(R.id.genre) != null);
        // Its backdrop list is empty, and the fields after it are still read.
        assertEquals("Lanterns Over the Bay", ((TextView) vod.findViewById(R.id.title)).getText().toString());
        assertEquals(" (2018)", ((TextView) vod.findViewById(R.id.year)).getText().toString());
        assertEquals("2h 1m", ((TextView) vod.findViewById(R.id.runtime)).getText().toString());
        assertEquals("Ines Okafor", ((TextView) vod.findViewById(R.id.directedby)).getText().toString());
        RelatedVodFragment related = (RelatedVodFragment) vod.getSupportFragmentManager().findFragmentById(R.id.related_vod_fragment);
        ObjectAdapter relatedRows = related.getAdapter();
        // One related row, and every movie in it is from category 5.
        assertEquals(1, relatedRows.size());
        for (int i = 0; i < row(relatedRows, 0).size(); i++) {
            assertEquals(5, ((VodItem) row(relatedRows, 0).get(i)).getCategoryId());
        }

        AppDao dao = ApplicationCore.getDatabase().getDao();
        // The heart toggles the favourite: the first click stores movie 203, the second removes
        // it.
        vod.findViewById(R.id.favorite).performClick();
        assertNotNull(dao.getFavouriteVod(203));
        vod.findViewById(R.id.favorite).performClick();
        assertNull(dao.getFavouriteVod(203));
        // This movie has no trailer, so the button shows the trailer_not_available text as a
        // toast.
        vod.findViewById(R.id.trailer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(vod.getString(R.string.trailer_not_available), ShadowToast.getTextOfLatestToast());
        vod.findViewById(R.id.playvideo).performClick();
        Intent play = shadowOf(vod).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The movie URL is the panel address, then movie, the user, the password, and id 203 with
        // its extension.
        assertEquals(base + "movie/demo/demo123/203.mp4", play.getStringExtra("url"));
    }

    /** Series details: seasons, a season's episodes, an episode plays with the season queued, Back returns to seasons. */
    @Test
    public void seriesSeasonsEpisodesAndBack() throws Exception {
        loggedInAndSynced();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySeriesDetails.class).putExtra("vodId", 301);
        // The panel out of reach: the screen stays on its loading layout, takes the remote's up, and Back leaves it.
        Base64Decoder.decodedCache = "http://127.0.0.1:1/";
        ActivitySeriesDetails loading = Robolectric.buildActivity(ActivitySeriesDetails.class, intent).setup().get();
        Base64Decoder.decodedCache = AppConfig.backendUrl;
        // Each key is sent as a down and an up. After UP on the loading layout, Back must still
        // finish the screen.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_BACK}) {
            loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(loading.isFinishing());

        // An empty backdrop list, and the fields after it are still read.
        Intent plants = new Intent(RuntimeEnvironment.getApplication(), ActivitySeriesDetails.class).putExtra("vodId", 302);
        ActivitySeriesDetails other = Robolectric.buildActivity(ActivitySeriesDetails.class, plants).setup().get();
        SyncTest.await(() -> other.findViewById(R.id.genre) != null);
        assertEquals(" (2022)", ((TextView) other.findViewById(R.id.year)).getText().toString());
        assertEquals("Dev Malhotra", ((TextView) other.findViewById(R.id.directedby)).getText().toString());
        assertEquals("Comedy", ((TextView) other.findViewById(R.id.genre)).getText().toString());

        // Series 301 again, this time with the panel in reach.
        ActivityController<ActivitySeriesDetails> controller = Robolectric.buildActivity(ActivitySeriesDetails.class, intent).setup();
        ActivitySeriesDetails activity = controller.get();
        SyncTest.await(() -> activity.findViewById(R.id.genre) != null);
        assertEquals("Harbour Lights", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RelatedVodFragment related = (RelatedVodFragment) activity.getSupportFragmentManager().findFragmentById(R.id.related_vod_fragment);
        ObjectAdapter seasons = row(related.getAdapter(), 0);
        assertEquals(2, seasons.size());
        // Both seasons show as cards, the second, which has no cover, too.
        View view = related.getView();
        // Measuring and laying out the fragment makes its row create the card views that
        // row_content's child count reflects.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.row_content)).getChildCount());

        // Clicking a season replaces the row with that season's episodes.
        related.getOnItemViewClickedListener().onItemClicked(null, seasons.get(0), null, null);
        assertTrue(related.isEpisodesShown());
        ObjectAdapter episodes = row(related.getAdapter(), 0);
        assertEquals(3, episodes.size());
        // Plays the third and last episode of the first season.
        related.getOnItemViewClickedListener().onItemClicked(null, episodes.get(2), null, null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        String episode = AppConfig.backendUrl + "series/demo/demo123/1003.mkv";
        assertEquals(episode, play.getStringExtra("url"));
        // all_episodes carries the whole season, 3 episodes, as a JSON array, so the season is
        // queued in the player.
        assertEquals(3, new JSONArray(play.getStringExtra("all_episodes")).length());
        // The player plays the episode chosen (the season's last, so it is not one the player moved on to).
        assertEquals(episode, PlayerActivityTest.playing(Robolectric.buildActivity(PlayerActivity.class, play).setup().get()));

        // Back on the episode list returns to the seasons: the row again holds the 2 seasons, as
        // JSONObject items.
        activity.onBackPressed();
        assertTrue(!related.isEpisodesShown());
        assertEquals(2, row(related.getAdapter(), 0).size());
        assertTrue(row(related.getAdapter(), 0).get(0) instanceof JSONObject);
    }
}
