/*
 * Drives the home screen under Robolectric with the app's io() scheduler replaced by a virtual
 * clock, so the periodic notice fires only when a test moves that clock. One test walks Back from
 * a menu screen to home and then through the exit toast and dialog. The other steps the clock and
 * watches the premium dialog and the ad loading dialog take turns. Each UI step is followed by
 * idling the main looper, so posted fragment transactions and clicks have run before the asserts.
 */
package com.cyravio.premium.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.FragmentType;
import com.cyravio.premium.fragment.ChannelListFragment;
import com.cyravio.premium.sync.SyncTest;

import etechblitz.dm.tv.premium.R;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Stands in for the clock of ApplicationCore's periodic broadcast (Schedulers.io()). */
    private static TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void setUp() throws Exception {
        SyncTest.server();
        // Must come before any activity starts, or ApplicationCore's periodic broadcast would be
        // scheduled on the real io() scheduler and run on wall time.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
    }

    private ActivityController<HomeActivity> controller;

    @After
    public void leave() {
        // start() stores each test's controller here, so the activity that test built is torn down
        // before the clock is replaced.
        controller.pause().stop().destroy();
        clock = new TestScheduler();
    }

    @AfterClass
    public static void tearDown() {
        // Restores the default schedulers so later test classes in the same process run on real
        // threads again.
        RxJavaPlugins.reset();
    }

    /** A menu screen returns home on Back; on home, Back warns, then asks, and Yes closes the app. */
    @Test
    public void backReturnsHomeThenAsksBeforeExit() throws Exception {
        HomeActivity home = start();
        // A new user has played nothing yet: the recent row's title goes once the row is read.
        LoginActivityTest.await(() -> home.findViewById(R.id.recentFavTitle).getVisibility() == View.GONE);
        home.findViewById(R.id.liveTv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getContentFragmentManager().findFragmentByTag("LiveTvChannelFragment2") instanceof ChannelListFragment);
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(FragmentType.NewHomeFragment, HomeActivity.currentFragment);
        assertNotNull(home.getContentFragmentManager().findFragmentByTag("NewHomeScreen"));

        // The first Back on home only shows this toast; the second Back opens the exit dialog.
        home.onBackPressed();
        assertEquals("Please press again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The dialog's speedTest button dismisses it and leaves the activity running.
        exitDialog(home).getView().findViewById(R.id.speedTest).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(exitDialog(home));
        assertFalse(home.isFinishing());

        // The toast has already been shown, so this single Back opens the dialog again.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        exitDialog(home).getView().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    /** Every 10 minutes: the premium notice, then the loading dialog and an interstitial that never fills. */
    @Test
    public void periodicNoticeAlternatesPremiumAndAd() {
        HomeActivity home = start();
        // triggerActions runs what is due at virtual time zero, which is the first notice: the
        // premium dialog.
        clock.triggerActions();
        ShadowLooper.idleMainLooper();
        Fragment premium = home.getSupportFragmentManager().findFragmentByTag("DialoguePremium");
        assertNotNull(premium);
        premium.getView().findViewById(R.id.close_).performClick();
        ShadowLooper.idleMainLooper();

        // The next tick, ten virtual minutes later, brings the ad loading dialog instead.
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("LoadingAdDialogue"));
        assertTrue(ApplicationCore.isDebug);
        // Running the main looper three seconds ahead lets the loading dialog dismiss itself.
        // isDebug is set while that dialog shows and is cleared once it has gone.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("LoadingAdDialogue"));
        assertFalse(ApplicationCore.isDebug);

        // A third tick brings back the premium dialog, so the two notices alternate.
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("DialoguePremium"));
    }

    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static Fragment exitDialog(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("DialogueExitApp");
    }
}
