/*
 * Exercises the login screen and Splash end to end in both flavours chosen by AppConfig.isEnabled.
 * In the playlist flavour the form takes a server or an m3u link plus a guide link; in the account
 * flavour the panel checks the user's status before Splash syncs. Tests fill the form and press
 * buttons, then follow the chain of started activities through nextActivity(), building each next
 * screen from the intent that was started, and check what was stored in the database and
 * preferences. The app does its network work on its own threads, so await() alternates idling the
 * main looper with short sleeps until a condition holds. pressOk, tap and await are shared with
 * other test classes.
 */
package com.cyravio.premium.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.SyncTest;

import etechblitz.dm.tv.premium.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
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
public class LoginActivityTest {

    /**
     * Fetched anew in newUser() because Robolectric gives each test a fresh application.
     */
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        SyncTest.server();
    }

    @Before
    public void newUser() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty decodedCache means no panel address is known, as for a user who never logged
        // in. Other tests set it to the backend address to skip the login.
        Base64Decoder.decodedCache = "";
        // A TV has no touch mode: the remote moves focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void playlistFlavour() {
        // Tests that switch to the account flavour set this to false; resetting it here keeps
        // later tests in the playlist flavour.
        AppConfig.isEnabled = true;
    }

    /** The start: the manifest's launcher is the login screen, and it shows its form. */
    @Test
    public void launcherShowsTheLoginForm() {
        Activity login = launch();
        assertTrue(login.findViewById(R.id.domain).isShown());
        assertTrue(login.findViewById(R.id.username).isShown());
        assertTrue(login.findViewById(R.id.password).isShown());
        assertTrue(login.findViewById(R.id.loginbutton).isShown());
    }

    /** Playlist flavour: server, account and guide link in; channels and guide stored; home opens. */
    @Test
    public void playlistLoginStoresChannelsAndOpensHome() throws Exception {
        String base = AppConfig.backendUrl;
        Activity login = launch();
        // Dropping the last character removes backendUrl's trailing slash, so the domain is typed
        // without it. The guide link below reuses the full base, slash included.
        type(login, R.id.domain, base.substring(0, base.length() - 1));
        type(login, R.id.username, "demo");
        type(login, R.id.password, "demo123");
        type(login, R.id.epgLink, base + "xmltv.php?username=demo&password=demo123");
        login.findViewById(R.id.loginbutton).performClick();

        // In this flavour the login starts HomeActivity directly, with no Splash in between.
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        AppDao dao = ApplicationCore.getDatabase().getDao();
        Set<Integer> ids = new HashSet<>();
        // A set counts each stream id once, so a channel stored twice cannot inflate the count.
        // The test expects 12 distinct ids, with 1 and 12 among them.
        for (LiveStream channel : dao.getAllChannels()) ids.add(channel.getStreamId());
        assertEquals(12, ids.size());
        assertTrue(ids.contains(1) && ids.contains(12));
        // Events stored for the first channel's guide id show that the guide link was read and
        // stored as well.
        assertFalse(dao.getEventsByChannel(dao.getAllChannels().get(0).getEpgChannelId()).isEmpty());
    }

    /** The form's own checks, and the empty-guide dialog whose Continue logs in without a guide. */
    @Test
    public void formChecksAndLoginWithoutGuide() throws Exception {
        String base = AppConfig.backendUrl;
        Activity login = launch();
        // With an empty form, the domain check is the first to fail.
        login.findViewById(R.id.loginbutton).performClick();
        assertEquals("Please Enter Domain", ShadowToast.getTextOfLatestToast());
        // OK on byLink switches the form to link entry, where urlLink is checked instead of the
        // domain.
        pressOk(login.findViewById(R.id.byLink));
        type(login, R.id.urlLink, "not a link");
        login.findViewById(R.id.loginbutton).performClick();
        assertEquals("Incorrect Url", ShadowToast.getTextOfLatestToast());

        // A playlist link with no guide link leads to the empty-guide dialog rather than straight
        // to home.
        type(login, R.id.urlLink, base + "get.php?username=demo&password=demo123&type=m3u_plus&output=mpegts");
        login.findViewById(R.id.loginbutton).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = ((LoginActivity) login).getSupportFragmentManager().findFragmentByTag("DialogueEmptyEpg");
        assertNotNull(dialog);
        // Continue goes on without a guide and still stores all 12 channels.
        dialog.getView().findViewById(R.id.continueProcess).performClick();
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(12, ApplicationCore.getDatabase().getDao().getAllChannels().size());
    }

    /** Account flavour: the panel's status check, then Splash's first sync, the intro and home. */
    @Test
    public void accountLoginSyncsAndOpensHome() throws Exception {
        AppConfig.isEnabled = false;
        Activity login = launch();
        // Waits until the token the login screen requests as it opens has been stored.
        await(() -> !ApplicationCore.getPrefs().getToken("").isEmpty());
        type(login, R.id.username, "demo");
        type(login, R.id.password, "demo123");
        // Remember me is ticked with the remote's OK. This stores remembered as "true" and sends
        // the next launch straight to Splash.
        pressOk(login.findViewById(R.id.check_remember_me));
        login.findViewById(R.id.loginbutton).performClick();

        Intent splash = nextActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(app).getString("remembered", ""));
        // As when the login screen's token request has not come back: Splash gets its own, then syncs.
        ApplicationCore.getPrefs().setToken("");
        Robolectric.buildActivity(Splash.class, splash).setup();
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        AppDao dao = ApplicationCore.getDatabase().getDao();
        assertEquals(12, dao.getAllChannels().size());
        // The first sync stores live channels, movies and series: 12, 6 and 2 with this backend.
        assertEquals(6, dao.getAllVod().size());
        assertEquals(2, dao.getAllSeries().size());

        // Remembered: the next start goes straight to Splash, whose update sync (from onCreate, then
        // onResume) leads home again, with no exception on any thread.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread, the sync's own included, are collected here instead
        // of ending the run, so the assertions below can list them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            launch();
            splash = nextActivity();
            assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
            Robolectric.buildActivity(Splash.class, splash).setup();
            assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
            // Pumps the main looper for about two seconds, 100 rounds of 20 ms, and stops early
            // once something has been thrown.
            for (int i = 0; i < 100 && thrown.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(List.of(), thrown);

            // A remembered start in a new process whose first sync never ended (no channels stored);
            // the user leaves the screen during the sync and comes back.
            Base64Decoder.decodedCache = "";
            // Clearing both the address and the channels reproduces a process whose first sync
            // stored nothing.
            dao.deleteAllChannels();
            launch();
            ActivityController<Splash> again = Robolectric.buildActivity(Splash.class, nextActivity()).setup();
            // A non-empty address means Splash's sync is under way. Pausing and resuming then
            // starts the onResume sync while the first one still runs.
            await(() -> !Base64Decoder.decodedCache.isEmpty());
            again.pause().resume();
            assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
            for (int i = 0; i < 100 && thrown.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(List.of(), thrown);
            // The two overlapping syncs still leave exactly 12 channels.
            assertEquals(12, dao.getAllChannels().size());
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests get the
            // usual behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Splash with the backend out of reach, with no token stored and with one: the progress dialog goes, a toast says so. */
    @Test
    public void splashReportsAnUnreachableBackend() throws Exception {
        String backend = AppConfig.backendUrl;
        // An address nothing answers on, so every request Splash makes fails.
        AppConfig.backendUrl = "http://127.0.0.1:1/";
        try {
            // With no token Splash first requests one; with a stored token it goes straight to the
            // sync. Both failures must end the same way.
            for (String token : new String[]{"", "stored"}) {
                ApplicationCore.getPrefs().setToken(token);
                // Reset so that a toast from the previous round cannot satisfy the wait below.
                ShadowToast.reset();
                Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
                Fragment progress = splash.getSupportFragmentManager().findFragmentByTag("DialogueProgressBar");
                assertNotNull(progress);
                await(() -> "Please check your connection and restart".equals(ShadowToast.getTextOfLatestToast()));
                ShadowLooper.idleMainLooper();
                // The token is used as the failure message, naming which round left the dialog up.
                assertFalse(token, progress.isAdded());
            }
        } finally {
            AppConfig.backendUrl = backend;
            // Emptied so later tests start without a token.
            ApplicationCore.getPrefs().setToken("");
        }
    }

    /** The account must be "Active"; refused and unknown accounts stay on the login screen. */
    @Test
    public void accountStatusCheckStaysInForce() throws Exception {
        AppConfig.isEnabled = false;
        Activity login = launch();
        type(login, R.id.username, "blocked");
        type(login, R.id.password, "blocked123");
        login.findViewById(R.id.loginbutton).performClick();
        // The account is known but not Active, so it gets this toast and no next screen.
        await(() -> "Please active your account.".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.password, "wrong");
        login.findViewById(R.id.loginbutton).performClick();
        await(() -> "Invalid username or password!".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Activity launch() {
        // Resolving the launcher intent checks that the manifest's launcher really is
        // LoginActivity before that activity is built.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, start).setup().get();
    }

    /** The remote's OK on a view: it takes D-pad focus, then DPAD_CENTER goes down and up through it. */
    public static void pressOk(View view) {
        // In touch mode, requestFocus fails for views that are not focusable in touch mode. This
        // therefore relies on the non-touch mode that newUser() sets.
        assertTrue(view.requestFocus());
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /** A touch tap on a view's centre: a finger down and up, which moves no D-pad focus. */
    public static void tap(View view) {
        // The centre of the view's laid-out size. A view that was never laid out has zero width
        // and height, so the tap lands at its corner.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. The up
        // comes 50 ms after the down, well short of a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // View.onTouchEvent posts the click on the up event, and idling runs it.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Intent nextActivity() throws InterruptedException {
        // A one-slot array lets the lambda store what it found, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. Checking next[0] first stops
        // await()'s final check from taking a second intent and losing the first.
        await(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the main looper run while the app's own threads work, for up to a minute. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 3000 rounds of 20 ms, about a minute, ending as soon as done holds.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Fails the test if the minute runs out before the condition holds.
        assertTrue(done.getAsBoolean());
    }
}
