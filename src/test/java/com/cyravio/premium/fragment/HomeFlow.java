/*
 * Shared steps for the home screen tests. waitFor drives the main looper and the wall clock
 * together until a condition holds, and press and menu reach into the screens. loginToHome takes a
 * fresh LoginActivity through login to a built HomeActivity. The login reads the server address
 * from the backend.url system property after SyncTest.server(), then writes it into the static
 * AppConfig fields that later screens read.
 */
package com.cyravio.premium.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.SyncTest;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.LoginActivity;
import com.cyravio.premium.ui.LoginActivityTest;
import com.cyravio.premium.ui.Splash;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import etechblitz.dm.tv.premium.R;

/** The way in for the home screen's job tests: the start and a login against the stand-in server. */
final class HomeFlow {

    /** Lets the main looper and the clock run, while the app's own threads work, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round idles the looper 25 ms and sleeps 25 ms, and the check runs before each
        // round; 400 rounds give about 10 s of each before assertTrue fails the test.
        boolean ok = false;
        for (int i = 0; i < 400 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // One more idle after the condition holds runs the tasks the last change posted, so
        // waitFor(() -> true) just drains the looper once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        assertTrue(ok);
    }

    /** Focuses a row, as the D-pad does, and presses OK on it. */
    static void press(RecyclerView list, int position) throws InterruptedException {
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition gives null
        // and this line throws.
        LoginActivityTest.pressOk(list.findViewHolderForAdapterPosition(position).itemView);
        waitFor(() -> true);
    }

    static PremiumHomeFragment menu(HomeActivity home) {
        return (PremiumHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.page_list_fragment);
    }

    /** Logs in as demo (the playlist flavour by domain, or the account flavour through Splash) and opens home. */
    static HomeActivity loginToHome(boolean account) throws Exception {
        SyncTest.server();
        // The address must end with a slash: the domain field drops its last character, while the
        // guide link appends the xmltv.php path to it whole.
        String base = AppConfig.backendUrl = System.getProperty("backend.url");
        // Passing false selects the playlist flavour, and passing true selects the account
        // flavour.
        AppConfig.isEnabled = !account;
        // A new process: the cache that an earlier test's login filled starts empty.
        CategoryCache.streamsByCategory.clear();
        // A TV has no touch mode; the system creates the providers the manifest declares.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.pressOk(login.findViewById(R.id.byDomain));
        ((EditText) login.findViewById(R.id.domain)).setText(base.substring(0, base.length() - 1));
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        ((EditText) login.findViewById(R.id.epgLink)).setText(base + "xmltv.php?username=demo&password=demo123");
        if (account) {
            // In the account flavour, the login click waits until a token is stored.
            waitFor(() -> !ApplicationCore.getPrefs().getToken("").isEmpty());
        }
        login.findViewById(R.id.loginbutton).performClick();
        // A one-element array lets the lambdas hand the started Intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        if (account) {
            // The account flavour passes through Splash, whose next Intent is the one that opens
            // home.
            Activity splash = Robolectric.buildActivity(Splash.class, next[0]).setup().get();
            waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        }
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
    }
}
