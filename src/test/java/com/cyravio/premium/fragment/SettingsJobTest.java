/*
 * Robolectric tests of the settings and account screens, reached from the home menu fragment that
 * HomeFlow.loginToHome and HomeFlow.menu provide. Each screen is opened by clicking its menu entry
 * and waiting for its fragment in the menu's child manager, then left with onBackPressed, so the
 * steps in each test must run in the order written. The first test carries state between screens:
 * the player choice, guide hours, parental password and a hidden category are saved in settings
 * and then checked where other screens read them. The second test checks the account details and a
 * data refresh, and how both behave once the panel address can no longer be reached.
 */
package com.cyravio.premium.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.SyncTest;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.LoginActivity;
import com.cyravio.premium.ui.LoginActivityTest;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import etechblitz.dm.tv.premium.R;

/** Settings and account (issue 18). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class SettingsJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // Shares the one server started for all test classes; its address is a system property set
        // before any screen reads it.
        SyncTest.server();
    }

    /**
     * Clicks a menu entry and waits until the menu's child manager holds a fragment under tag,
     * then returns that fragment for the caller's next clicks.
     */
    private static Fragment open(PremiumHomeFragment menu, int entry, String tag) throws Exception {
        menu.getView().findViewById(entry).performClick();
        HomeFlow.waitFor(() -> menu.getChildFragmentManager().findFragmentByTag(tag) != null);
        return menu.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Types a password into the parental dialog shown under tag and confirms it with the yes
     * button.
     */
    private static void enterPassword(Fragment settings, String tag, String password) throws Exception {
        HomeFlow.waitFor(() -> settings.getChildFragmentManager().findFragmentByTag(tag) != null);
        // The fields are found through the dialog window's decor view, because a DialogFragment's
        // content lives in its Dialog, not in the fragment's view.
        View dialog = ((DialogFragment) settings.getChildFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.password_)).setText(password);
        dialog.findViewById(R.id.btn_yes).performClick();
        HomeFlow.waitFor(() -> true);
    }

    @Test
    public void playerGuideParentalCategoriesSpeedTestAndLogout() throws Exception {
        HomeActivity home = HomeFlow.loginToHome(false);
        PremiumHomeFragment menu = HomeFlow.menu(home);
        AppPreferences prefs = new AppPreferences(home);

        // The player chosen is stored and used for the next channel played.
        open(menu, R.id.settings, "SettingsFragment").getView().findViewById(R.id.changePlayer).performClick();
        ListView players = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The players appear as a list dialog; picking item 1 stores the string "1" under
        // "player".
        players.performItemClick(players.getChildAt(1), 1, 1);
        assertEquals("1", prefs.getString("player"));
        home.onBackPressed();
        HomeFlow.waitFor(() -> true);
        RecyclerView channels = open(menu, R.id.liveTv, "LiveTvChannelFragment2").getView().findViewById(R.id.channelList);
        // The account's live channels fill three rows here.
        HomeFlow.waitFor(() -> channels.getChildCount() == 3);
        HomeFlow.press(channels, 0);
        // With that player chosen, playing a channel starts an intent whose data is that player's
        // store link instead of the in-app player.
        assertEquals("market://details?id=org.videolan.vlc", shadowOf(home).getNextStartedActivity().getDataString());
        home.onBackPressed();
        HomeFlow.waitFor(() -> true);

        // EPG time shift and hours go to the settings the guide reads.
        Fragment settings = open(menu, R.id.settings, "SettingsFragment");
        View screen = settings.getView();
        // The time-shift entry shows the filter layout that holds the offset radio group.
        screen.findViewById(R.id.epgTimeShift).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.filterSettingsLayout).getVisibility());
        LoginActivityTest.pressOk(((RadioGroup) screen.findViewById(R.id.filterCheckedGroup)).getChildAt(14));
        LoginActivityTest.pressOk(screen.findViewById(R.id.hours_24_epg));
        // The expected 26 hours, 93,600,000 ms, is the sum (2 + 24) of the offset chosen with
        // option index 14 and the 24-hour guide length, read back through HomeActivity.
        assertEquals((2 + 24) * 3600000L, home.getTimeShiftMillis());

        // A parental password; then the category filter asks for it.
        screen.findViewById(R.id.parentalControl).performClick();
        // Saves a parental password; from then on the category filter sits behind
        // ParentalControlEnabledDialogue.
        enterPassword(settings, "ParentalControlDialogue", "4321");
        screen.findViewById(R.id.filterSettings).performClick();
        // Wrong entries keep the dialog open: an empty one and a mismatch each give their own
        // toast, and only the saved password leads on to the category list.
        enterPassword(settings, "ParentalControlEnabledDialogue", "");
        assertEquals("Password can not be empty", ShadowToast.getTextOfLatestToast());
        enterPassword(settings, "ParentalControlEnabledDialogue", "1111");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        enterPassword(settings, "ParentalControlEnabledDialogue", "4321");
        // The category dialog builds its checkboxes after the categories load, so the test waits
        // until all four are there before unticking.
        HomeFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkboxes) != null
                && ((LinearLayout) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkboxes)).getChildCount() == 4);

        // Hiding News takes it out of the channel lists.
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox news = (CheckBox) ((LinearLayout) filter.findViewById(R.id.checkboxes)).getChildAt(0);
        assertEquals("News", news.getText().toString());
        // The first box is News; clicking it unticks it, so saving hides that category.
        news.performClick();
        filter.findViewById(R.id.saveCategories).performClick();
        // Two back presses close the settings and return to the home screen tagged
        // "NewHomeScreen".
        home.onBackPressed();
        home.onBackPressed();
        HomeFlow.waitFor(() -> menu.getChildFragmentManager().findFragmentByTag("NewHomeScreen") != null);
        ListView categories = open(menu, R.id.liveTv, "LiveTvChannelFragment2").getView().findViewById(R.id.category_picker);
        // With News hidden, the picker keeps three categories and Sports comes first.
        HomeFlow.waitFor(() -> categories.getAdapter().getCount() == 3);
        assertEquals("Sports", ((TextView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.txt1)).getText().toString());
        home.onBackPressed();
        HomeFlow.waitFor(() -> true);

        // The speed test opens its dialog; logout asks, then returns to the login screen.
        Fragment again = open(menu, R.id.settings, "SettingsFragment");
        again.getView().findViewById(R.id.speedTest).performClick();
        HomeFlow.waitFor(() -> again.getChildFragmentManager().findFragmentByTag("SpeedTestDialogue") != null);
        again.getView().findViewById(R.id.logout).performClick();
        // Confirming the logout dialog with its positive button starts LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it finds, since a local captured by
        // a lambda must be effectively final.
        Intent[] login = new Intent[1];
        HomeFlow.waitFor(() -> (login[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void accountDetailsFromThePanelAndTheNetworkMessage() throws Exception {
        // Pins the default time zone to UTC so the formatted dates below do not depend on the
        // machine; the old zone is restored in the finally block even if an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            HomeActivity home = HomeFlow.loginToHome(true);
            PremiumHomeFragment menu = HomeFlow.menu(home);
            View account = open(menu, R.id.myAccount, "AccountFragment").getView();
            // The fields fill only after the account request returns, so the test waits on the
            // user name first.
            HomeFlow.waitFor(() -> "demo".equals(text(account, R.id.username)));
            assertEquals("January 01, 2031", text(account, R.id.expiry_date));
            assertEquals("2", text(account, R.id.max_connections));
            assertEquals("January 01, 2024", text(account, R.id.created_at));
            assertEquals("7", text(account, R.id.version));
            home.onBackPressed();
            HomeFlow.waitFor(() -> true);

            // Settings' refresh data asks, then reloads the streams from the panel.
            View settings = open(menu, R.id.settings, "SettingsFragment").getView();
            settings.findViewById(R.id.refreshData).performClick();
            // Confirming the refresh shows a ProgressDialog; its closing marks the end of the
            // reload, after which the database holds the 12 channels the server lists.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            HomeFlow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            Dialog progress = ShadowDialog.getLatestDialog();
            HomeFlow.waitFor(() -> !progress.isShowing());
            assertEquals(12, ApplicationCore.getDatabase().getDao().getAllChannels().size());

            // Settings' account info shows the same details on its own screen.
            settings.findViewById(R.id.accountInfo).performClick();
            // The account info entry opens a fragment tagged "ComingSoonFragment" in the menu's
            // child manager, showing the same user name and expiry.
            View info = menu.getChildFragmentManager().findFragmentByTag("ComingSoonFragment").getView();
            HomeFlow.waitFor(() -> "demo".equals(text(info, R.id.username)));
            assertEquals("January 01, 2031", text(info, R.id.expiry_date));
            home.onBackPressed();
            HomeFlow.waitFor(() -> true);

            // With the panel out of reach, the account screen gives the network message.
            Base64Decoder.decodedCache = "http://localhost:1/";
            // The panel address now names a port with no server, so the account request fails and
            // the screen shows its network toast.
            open(menu, R.id.myAccount, "AccountFragment");
            HomeFlow.waitFor(() -> "Network error. Please check your connection".equals(ShadowToast.getTextOfLatestToast()));
            home.onBackPressed();
            HomeFlow.waitFor(() -> true);
            // ... and a refresh ends: its progress dialog closes.
            open(menu, R.id.settings, "SettingsFragment").getView().findViewById(R.id.refreshData).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The wait needs a ProgressDialog other than the first refresh's; seeing it close
            // shows that a failing refresh also ends.
            HomeFlow.waitFor(() -> ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            Dialog failing = ShadowDialog.getLatestDialog();
            HomeFlow.waitFor(() -> !failing.isShowing());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
