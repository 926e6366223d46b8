/*
 * Runs the home screen, which is a PremiumHomeFragment taken from the layout whose child manager
 * holds the menu screens by tag. The static currentFragment decides which of those screens
 * receives key events and how a back press is handled. onCreate sets up executors and an
 * interstitial ad, may forward a launch extra to the home fragment, and requests app info; the
 * response fills image and video preferences and then reloads the background. While resumed, a
 * local broadcast switches between an ad dialog and a premium dialog through the shared
 * ApplicationCore.isDebug flag. Favourite toggles write on the disk executor and then edit the
 * cached list under key -1 on the network executor; the playback methods build a URL and pass it
 * to inherited launcher methods.
 */
package com.cyravio.premium.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyravio.premium.ApiClient;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.FragmentType;
import com.cyravio.premium.PlayerLauncherActivity;
import com.cyravio.premium.dialogs.ExitAppDialog;
import com.cyravio.premium.dialogs.LoadingAdDialog;
import com.cyravio.premium.dialogs.PremiumDialog;
import com.cyravio.premium.fbAdUtilities.AdsManagerFb;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.fragment.AccountFragment;
import com.cyravio.premium.fragment.AccountInfoFragment;
import com.cyravio.premium.fragment.BaseDialogFragment;
import com.cyravio.premium.fragment.ChannelListFragment;
import com.cyravio.premium.fragment.PictureInPictureFragment;
import com.cyravio.premium.fragment.PremiumHomeFragment;
import com.cyravio.premium.fragment.PpvBrowseFragment;
import com.cyravio.premium.fragment.RecentChannelsFragment;
import com.cyravio.premium.fragment.SearchFragment;
import com.cyravio.premium.fragment.SettingsFragment;
import com.cyravio.premium.fragment.TvGuideFragment;
import com.cyravio.premium.models.appInfo.ModelAppInfo;
import com.cyravio.premium.sync.AppExecutors;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.PreferenceHelper;

import etechblitz.dm.tv.premium.R;

import java.util.Collections;
import java.util.List;

public class HomeActivity extends PlayerLauncherActivity {
    /**
     * Static, so it outlives any one activity instance and starts as TvGuideFragment;
     * dispatchKeyEvent, onBackPressed and handleBackExit all read it to find the active screen.
     */
    public static FragmentType currentFragment = FragmentType.TvGuideFragment;
    /**
     * Read only in onRequestPermissionsResult; while it is null, permission results are ignored.
     */
    private static BaseDialogFragment permissionHandler;
    io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    AppExecutors executors;
    ImageView backImage;
    PremiumHomeFragment homeFragment;
    /**
     * Counts back presses on the new home screen; onResume sets it to 0, so the count only covers
     * the current resumed period.
     */
    int exitPressCount = 0;
    /**
     * Created lazily by getPreferenceHelper on first use.
     */
    private PreferenceHelper preferenceHelper = null;
    /**
     * Assigned in initAds during onCreate, before onResume registers the receiver whose dialog
     * callback uses it.
     */
    AdsManagerFb adsManager = null;

    /**
     * On the NewHomeFragment screen, press 1 makes the count 1 and shows a toast, and press 2
     * makes it 2 and opens the exit dialog. The count is not reset afterwards, so any later press
     * goes straight to the dialog. On any other screen the press returns to the new home screen
     * and the count stays unchanged.
     */
    private void handleBackExit(FragmentManager fragmentManager) {
        if (currentFragment == FragmentType.NewHomeFragment) {
            exitPressCount++;
            if (exitPressCount < 2) {
                Toast.makeText(this, "Please press again to exit", Toast.LENGTH_SHORT).show();
            }
            if (exitPressCount >= 2) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Removing an existing exit dialog in the same transaction keeps only one on
                // screen when the dialog path runs again.
                Fragment prev = fragmentManager.findFragmentByTag("DialogueExitApp");
                if (prev != null) {
                    transaction.remove(prev);
                }
                // Because of this back-stack entry, the next back press pops the dialog through
                // the first branch of onBackPressed.
                transaction.addToBackStack("DialogueExitApp");
                DialogFragment dialogueExit = ExitAppDialog.Companion.newInstance();
                dialogueExit.show(transaction, "DialogueExitApp");
            }
        } else {
            homeFragment.showNewHomeFragment();
        }
    }

    // Shows either the loading-ad dialog or the premium dialog, alternating on each broadcast
    BroadcastReceiver premiumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter registered in onResume already uses this action, and this check also
            // keeps out any other intent that reaches the receiver.
            if (ApplicationCore.broadcastAction.equals(intent.getAction())) {
                Log.i("test", "ApplicationCore.IsPremiumDialogueShown : " + ApplicationCore.isDebug);
                // When true, the ad branch runs, and the interstitial callback sets the flag back
                // to false. When false, the premium branch sets it to true first. Successive
                // broadcasts therefore alternate as long as each ad callback fires before the next
                // broadcast.
                if (ApplicationCore.isDebug) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment prev = fragmentManager.findFragmentByTag("LoadingAdDialogue");
                    // The stale dialog is removed in its own transaction with commitNow, so it is
                    // gone synchronously before the main transaction shows the new one under the
                    // same tag.
                    if (!isFinishing() && prev != null) {
                        FragmentTransaction temp = getSupportFragmentManager().beginTransaction();
                        temp.remove(prev);
                        temp.commitNow();
                    }
                    transaction.addToBackStack("LoadingAdDialogue");
                    DialogFragment dialog = LoadingAdDialog.Companion.newInstance(() -> {
                        // The flag is reset whatever the isLoaded and isFailed values are, so a
                        // failed ad still returns the next broadcast to the premium branch.
                        adsManager.showInterstitial(true, (isLoaded, isFailed) -> ApplicationCore.isDebug = false);
                    });
                    if (!isFinishing())
                        dialog.show(transaction, "LoadingAdDialogue");
                } else {
                    // The flag is set before the isFinishing check, so the next broadcast takes
                    // the ad branch even if this dialog was never shown.
                    ApplicationCore.isDebug = true;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment prev = fragmentManager.findFragmentByTag("DialoguePremium");
                    if (!isFinishing() && prev != null) {
                        FragmentTransaction temp = getSupportFragmentManager().beginTransaction();
                        temp.remove(prev);
                        temp.commitNow();
                    }
                    transaction.addToBackStack("DialoguePremium");
                    DialogFragment dialog = PremiumDialog.Companion.newInstance();
                    if (!isFinishing())
                        dialog.show(transaction, "DialoguePremium");
                }
            }
        }
    };

    /**
     * Sends an authenticated request with method code 0 to "client/all" and parses the success
     * body with Gson into ModelAppInfo. The error, cancel and completion callbacks do nothing, so
     * a failed request leaves all stored images and texts unchanged.
     */
    private void loadAppInfo(Activity activity) {

        new ApiClient(this).requestWithAuth(
                0,
                "client/all",
                response -> {
                    ModelAppInfo appInfo = new Gson().fromJson(response, ModelAppInfo.class);

                    String updateVersionName = appInfo.getData().getTexts().getPackageName().getText();
                    int updateVersionCode = Integer.valueOf(appInfo.getData().getTexts().getVersion().getText());
                    String updateUrl = appInfo.getData().getUrls().getDownload();
                    Log.i("test", "license " + appInfo.getData().getUrls().getBase());

                    // The changelog text is kept in AppPreferences under "update_log", separately
                    // from the ApplicationCore preferences below.
                    new AppPreferences(this).putString("update_log", appInfo.getData().getTexts().getChangelog().getText());
                    // The global background goes both into this static field and into setGlobalBg
                    // on the next line.
                    Base64Decoder.lastDecoded = appInfo.getData().getImages().getGlobalBackground();
                    ApplicationCore.getPrefs().setGlobalBg(appInfo.getData().getImages().getGlobalBackground());
                    ApplicationCore.getPrefs().setLoadingBg(appInfo.getData().getImages().getLoadingScreen());
                    ApplicationCore.getPrefs().setLoginBg(appInfo.getData().getImages().getLoginPage());
                    ApplicationCore.getPrefs().setLogoBg(appInfo.getData().getImages().getLogo());
                    ApplicationCore.getPrefs().setSplashBg(appInfo.getData().getImages().getSplash());
                    ApplicationCore.getPrefs().setVideoIntro(appInfo.getData().getVideos().getIntro());
                    ApplicationCore.getPrefs().setEpgBg(appInfo.getData().getImages().getEpgbg());
                    // loadBackgroundImage posts to the main looper itself, so this post only needs
                    // to run after the preference writes above, which it does.
                    Handler mainHandler = new Handler();
                    mainHandler.post(this::loadBackgroundImage);
                    String packageName = activity.getApplicationContext().getPackageName();
                    int versionCode = 0;
                    try {
                        versionCode = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                },
                error -> {

                },
                NoOpCancelListener.INSTANCE,
                () -> {
                }
        );
    }

    /**
     * Builds one PreferenceHelper on the application context and returns the same instance on
     * every later call.
     */
    private PreferenceHelper getPreferenceHelper() {
        if (preferenceHelper == null) {
            preferenceHelper = new PreferenceHelper(getApplicationContext());
        }
        return preferenceHelper;
    }

    /**
     * Joins the ApiClient server URL, "live/", username, password and stream id with slashes and
     * adds ".ts"; for example, stream 42 gives server + "live/" + user + "/" + password +
     * "/42.ts".
     */
    private String buildStreamUrl(Context context, int streamId) {
        ApiClient session = new ApiClient(context);
        return session.getServerUrl() + "live/" + session.getUsername() + "/" + session.getPassword() + "/" + streamId + ".ts";
    }

    /**
     * Posts to the main looper, and runOnUiThread then runs at once because the post already runs
     * on the UI thread. An empty stored global background loads the bundled main_bg_login
     * drawable; any other value is passed to Glide as the source.
     */
    private void loadBackgroundImage() {
        new Handler(Looper.getMainLooper()).post(() -> runOnUiThread(() -> {

            if (ApplicationCore.getPrefs().getGlobalBg("").isEmpty()) {
                Glide.with(this).load(R.drawable.main_bg_login).into(backImage);
            } else {
                Glide.with(this).load(ApplicationCore.getPrefs().getGlobalBg("")).into(backImage);
            }
        }));
    }


    /**
     * A null "time_shift" returns 0 before epg_hours is read. Index strings "0" to "24" map to the
     * index minus 12 hours, and any other string maps to 0. epg_hours, "6" by default, is then
     * added and the sum converted to milliseconds. For example, "14" gives 2, plus 6 makes 8
     * hours, which is 28,800,000 ms.
     */
    @Override
    public long getTimeShiftMillis() {
        String tsString = getPreferenceHelper().getPreferenceValue("time_shift");
        int timeShift;
        // The stored index 0..24 stands for an offset of -12..+12 hours
        if (tsString == null) {
            return 0L;
        } else switch (tsString) {
            case "0":
                timeShift = -12;
                break;
            case "1":
                timeShift = -11;
                break;
            case "2":
                timeShift = -10;
                break;
            case "3":
                timeShift = -9;
                break;
            case "4":
                timeShift = -8;
                break;
            case "5":
                timeShift = -7;
                break;
            case "6":
                timeShift = -6;
                break;
            case "7":
                timeShift = -5;
                break;
            case "8":
                timeShift = -4;
                break;
            case "9":
                timeShift = -3;
                break;
            case "10":
                timeShift = -2;
                break;
            case "11":
                timeShift = -1;
                break;
            case "12":
                timeShift = 0;
                break;
            case "13":
                timeShift = 1;
                break;
            case "14":
                timeShift = 2;
                break;
            case "15":
                timeShift = 3;
                break;
            case "16":
                timeShift = 4;
                break;
            case "17":
                timeShift = 5;
                break;
            case "18":
                timeShift = 6;
                break;
            case "19":
                timeShift = 7;
                break;
            case "20":
                timeShift = 8;
                break;
            case "21":
                timeShift = 9;
                break;
            case "22":
                timeShift = 10;
                break;
            case "23":
                timeShift = 11;
                break;
            case "24":
                timeShift = 12;
                break;
            default:
                timeShift = 0;
                break;
        }


        // Integer.parseInt throws NumberFormatException if the stored epg_hours text is not a
        // whole number.
        int epg_hours = Integer.parseInt(new AppPreferences(this).getStringWithDefault("epg_hours", "6"));

        // The hour sum times 3600 is computed as an int, and the final 1000L makes the product a
        // long.
        return (timeShift + epg_hours) * 60 * 60 * 1000L;
    }


    /**
     * Sorts the cached list of the category in place by name, ignoring case, so pos indexes the
     * alphabetical order. Because the list is sorted in place, the cache keeps that order for
     * every other reader. A category with no cached list, a pos of -1 and a pos at or beyond the
     * size all do nothing.
     */
    public void toggleFavoriteAt(int pos, Context context, int categoryId) {
        List<LiveStream> channelslist = CategoryCache.streamsByCategory.get(categoryId);
        if ((channelslist == null)) {
            return;
        }
        Collections.sort(channelslist, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));
        if (pos < channelslist.size() && pos != -1) {
            Log.i("test", "channelslist : " + channelslist.size() + " pos " + pos + "  chaneel name " + channelslist.get(pos).getName() + " catId " + categoryId);
            LiveStream livestream = channelslist.get(pos);
            // The favourite state is checked and changed on the disk executor. Only after that is
            // the favourites list under key -1 edited, as a separate task on the network executor.
            executors.getDiskIO().execute(() -> {
                        if (livestream.isFavourite(HomeActivity.this)) {
                            livestream.removeFromFavourites(HomeActivity.this);
                            executors.getNetworkIO().execute(() -> {
                                CategoryCache.streamsByCategory.get(-1).remove(livestream);
                            });
                        } else {
                            livestream.addToFavourites(HomeActivity.this);
                            executors.getNetworkIO().execute(() -> {
                                CategoryCache.streamsByCategory.get(-1).add(livestream);
                            });
                        }
                    }

            );

        }
    }

    /**
     * Works like toggleFavoriteAt but takes the stream directly, so there is no category lookup,
     * sorting or position check.
     */
    public void toggleFavorite(LiveStream livestream) {
        executors.getDiskIO().execute(() -> {
                    if (livestream.isFavourite(HomeActivity.this)) {
                        livestream.removeFromFavourites(HomeActivity.this);
                        executors.getNetworkIO().execute(() -> {
                            CategoryCache.streamsByCategory.get(-1).remove(livestream);
                        });
                    } else {
                        livestream.addToFavourites(HomeActivity.this);
                        executors.getNetworkIO().execute(() -> {
                            CategoryCache.streamsByCategory.get(-1).add(livestream);
                        });
                    }
                }

        );
    }


    /**
     * The screens that the home menu opens are added, by tag, to the home fragment's child manager.
     */
    public FragmentManager getContentFragmentManager() {
        return homeFragment.getChildFragmentManager();
    }

    /**
     * The interstitial starts loading here, before any broadcast can ask the loading-ad dialog to
     * show it.
     */
    void initAds() {
        adsManager = new AdsManagerFb(this);
        adsManager.loadInterstitial();
    }

    /**
     * Finds the active screen by tag in the home fragment's child manager; note that
     * SEARCH_FRAGMENT uses tag "SearchFragment" and NewHomeFragment uses "NewHomeScreen". The
     * handler is then chosen by the found fragment's class, not by the enum value.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FragmentManager fragmentManager = getContentFragmentManager();

        Fragment fragment = null;
        if (currentFragment == FragmentType.TvGuideFragment)
            fragment = fragmentManager.findFragmentByTag("TvGuideFragment");
        else if (currentFragment == FragmentType.PIPFragment)
            fragment = fragmentManager.findFragmentByTag("PIPFragment");
        else if (currentFragment == FragmentType.LiveTvChannelFragment)
            fragment = fragmentManager.findFragmentByTag("LiveTvChannelFragment");
        else if (currentFragment == FragmentType.SettingsFragment)
            fragment = fragmentManager.findFragmentByTag("SettingsFragment");
        else if (currentFragment == FragmentType.AccountFragment)
            fragment = fragmentManager.findFragmentByTag("AccountFragment");
        else if (currentFragment == FragmentType.ComingSoonFragment)
            fragment = fragmentManager.findFragmentByTag("ComingSoonFragment");
        else if (currentFragment == FragmentType.SEARCH_FRAGMENT)
            fragment = fragmentManager.findFragmentByTag("SearchFragment");
        else if (currentFragment == FragmentType.LiveTvChannelFragment2)
            fragment = fragmentManager.findFragmentByTag("LiveTvChannelFragment2");
        else if (currentFragment == FragmentType.SearchFragmentPPV)
            fragment = fragmentManager.findFragmentByTag("SearchFragmentPPV");
        else if (currentFragment == FragmentType.NewHomeFragment)
            fragment = fragmentManager.findFragmentByTag("NewHomeScreen");

        // TvGuide, PictureInPicture and RecentChannels screens stop the event only when their
        // handler returns true. The results of the Settings, Account, AccountInfo and ChannelList
        // handlers are ignored, so the event still reaches super. A missing fragment or a class
        // not listed also falls through to super.
        if (fragment != null) {
            if (fragment instanceof TvGuideFragment) {
                boolean isConsumed = ((TvGuideFragment) fragment).handleDownKey(event);
                if (isConsumed)
                    return true;
            } else if (fragment instanceof SettingsFragment) {
                ((SettingsFragment) fragment).handleKeyEvent(event);
            } else if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).handleKeyEvent(event);
            } else if (fragment instanceof AccountInfoFragment) {
                ((AccountInfoFragment) fragment).handleUpKey(event);
            } else if (fragment instanceof SearchFragment) {
                // For the search and PPV screens, the result is the handler's result OR super's.
                // super runs only when the handler returned false.
                if (!((SearchFragment) fragment).handleKeyEvent(event))
                    if (!super.dispatchKeyEvent(event))
                        return false;
                return true;
            } else if (fragment instanceof ChannelListFragment) {
                ((ChannelListFragment) fragment).handleKeyEvent(event);
            } else if (fragment instanceof PpvBrowseFragment) {
                if (!((PpvBrowseFragment) fragment).handleKeyEvent(event))
                    if (!super.dispatchKeyEvent(event))
                        return false;
                return true;
            } else if (fragment instanceof PictureInPictureFragment) {
                if (((PictureInPictureFragment) fragment).handleKeyEvent(event)) {
                    return true;
                }
            } else if (fragment instanceof RecentChannelsFragment) {
                if (((RecentChannelsFragment) fragment).handleKeyEvent(event))
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The activity back stack, which holds the shown dialogs, is popped first, then the home
     * fragment's child back stack. Only when both are empty do the Settings and PPV screens get
     * the press. Their handler returning true lets the exit logic run, and if the tagged fragment
     * is missing the exit logic runs directly.
     */
    @Override
    public void onBackPressed() {
        Log.i("test", "currentFragment " + currentFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if (getContentFragmentManager().getBackStackEntryCount() > 0) {
            getContentFragmentManager().popBackStack();
        } else if (currentFragment == FragmentType.SettingsFragment) {
            Fragment fragment = null;
            fragment = getContentFragmentManager().findFragmentByTag("SettingsFragment");
            if (fragment != null) {
                if (((SettingsFragment) fragment).handleBackPress()) {
                    handleBackExit(fragmentManager);
                }
            } else {
                handleBackExit(fragmentManager);
            }
        } else if (currentFragment == FragmentType.SearchFragmentPPV) {
            Fragment fragment = null;
            fragment = getContentFragmentManager().findFragmentByTag("SearchFragmentPPV");
            if (fragment != null) {
                // The cast assumes that whatever is tagged "SearchFragmentPPV" is a
                // PpvBrowseFragment, and throws ClassCastException otherwise.
                if (((PpvBrowseFragment) fragment).handleBack()) {
                    handleBackExit(fragmentManager);
                }
            } else {
                handleBackExit(fragmentManager);
            }
        } else {
            handleBackExit(fragmentManager);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the first layout is drawn without
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home);
        Runtime.getRuntime().gc();
        executors = new AppExecutors();
        disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        backImage = findViewById(R.id.back_image);
        // Only layout id page_list_fragment is looked up. If it is missing, homeFragment stays
        // null, and getContentFragmentManager fails on the first key event.
        homeFragment = (PremiumHomeFragment) getSupportFragmentManager().findFragmentById(R.id.page_list_fragment);
        initAds();
        // Only one launch extra is acted on, and OPEN_MULTI_VIEW takes precedence over OPEN_SPORTS
        // when both are present.
        if (getIntent().hasExtra("OPEN_MULTI_VIEW")) {
            if (homeFragment != null && homeFragment instanceof PremiumHomeFragment) {
                homeFragment.postPipClick();
            }
        } else if (getIntent().hasExtra("OPEN_SPORTS")) {
            if (homeFragment != null) {
                homeFragment.postSpecialEventsClick();
            }
        }
        TextView feedNews = findViewById(R.id.feedNews);
        // Called last, so backImage is already bound when the response posts the background
        // reload.
        loadAppInfo(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every subscription added to the composite before the activity is torn
        // down.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so dialogs are only shown through fragment
        // transactions while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(premiumReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("testing", "onRequestPermissionsResult: " + requestCode);
        if (requestCode == 1 && permissionHandler != null) {
            // Runs the handler set before the request with code 1 was made, if any. Other request
            // codes are ignored.
            permissionHandler.perform();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears any earlier first back press, so returning to the screen again needs two presses
        // before the exit dialog appears.
        exitPressCount = 0;
        LocalBroadcastManager.getInstance(this).registerReceiver(premiumReceiver, new IntentFilter(ApplicationCore.broadcastAction));
    }

    /**
     * Builds the stream URL with buildStreamUrl and passes it, together with title, id, type and
     * image, to the inherited playChannel.
     */
    public void startPlayback(int streamId, String title, int streamType, String image) {
        String url = buildStreamUrl(this, streamId);
        playChannel(url, title, streamId, streamType, image);
    }


    public void startPlaybackWithReferer(int streamId, String title, String directUrl, int channelNumber) {
        String url = AppConfig.isEnabled ? directUrl : buildStreamUrl(this, streamId);
        playTvGuideItem(url, title, "www.google.com", streamId, channelNumber);
    }
}
