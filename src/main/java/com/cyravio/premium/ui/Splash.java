/*
 * Launch screen that shows a progress dialog, obtains an OAuth token if none is stored, and
 * fetches the client/all config before syncing channel data. onCreate sets up fonts, the
 * fullscreen window, executors and splash images, then calls startLoading. startLoading calls
 * either authenticate or fetchConfigAndSync directly. The config response stores the base URL in
 * Base64Decoder.decodedCache, and a disk-executor query picks a full or live-only sync depending
 * on whether the channel table is empty. When either sync finishes, it reloads visible categories,
 * marks the database as built and shows the intro video dialog, whose callback opens HomeActivity
 * and finishes this activity.
 */
package com.cyravio.premium.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.ContentLoader;
import com.cyravio.premium.PlayerLauncherActivity;
import com.cyravio.premium.ResponseCallback;
import com.cyravio.premium.auth.ModelAuth;
import com.cyravio.premium.dialogs.ProgressDialogFragment;
import com.cyravio.premium.dialogs.VideoIntroDialog;
import com.cyravio.premium.models.appInfo.ModelAppInfo;
import com.cyravio.premium.sync.AppExecutors;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.FontUtils;
import com.cyravio.premium.sync.UiUtils;

import com.google.gson.Gson;

import etechblitz.dm.tv.premium.R;

import java.util.HashMap;
import java.util.Map;

public class Splash extends PlayerLauncherActivity {
    /**
     * Created in onCreate; its disk, network and main-thread executors move database work off the
     * UI thread and post fragment work back onto it.
     */
    AppExecutors executors;
    /**
     * Assigned in onCreate; fetchConfigAndSync only checks it is non-null and then runs fresh task
     * instances instead.
     */
    InitialDataSyncTask initialSyncTask;
    /**
     * Static, so it outlives any one Splash instance. In the sync failure callbacks, true means
     * remove the progress dialog and show the retry toast, while false only sets it, deferring
     * that to a later failure.
     */
    private static boolean dialogueShown;

    /**
     * Used when the database is empty. A fresh instance is made on each call, as an AsyncTask
     * instance can be executed only once.
     */
    private class InitialDataSyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Builds a ContentLoader on the application context, installs the callbacks, then starts
         * loadAllCategories; the null return carries nothing, so every outcome is reported only
         * through the callbacks.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            ContentLoader dataLoader = new ContentLoader(getApplicationContext());
            // Installed before loadAllCategories is called so no outcome is missed.
            dataLoader.setCallback(new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    Toast.makeText(getApplicationContext(), "Data successfully updated", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure() {
                    // Clearing the cached base URL stops onResume from restarting loading, because
                    // onResume requires it to be non-empty.
                    Base64Decoder.decodedCache = "";
                    // With the flag set, the progress dialog is looked up by tag and removed if
                    // present, and the user is asked to restart; otherwise this failure only sets
                    // the flag.
                    if (dialogueShown) {
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        Fragment prev = manager.findFragmentByTag("DialogueProgressBar");
                        if (prev != null) {
                            transaction.remove(prev);
                            transaction.commit();
                        }
                        Toast.makeText(getApplicationContext(), "Please check your connection and restart", Toast.LENGTH_LONG).show();
                    } else {
                        dialogueShown = true;
                    }
                }

                @Override
                public void onException(Exception e) {
                    // Handled exactly like onFailure; the exception itself is not inspected.
                    Base64Decoder.decodedCache = "";
                    if (dialogueShown) {
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        Fragment prev = manager.findFragmentByTag("DialogueProgressBar");
                        if (prev != null) {
                            transaction.remove(prev);
                            transaction.commit();
                        }
                        Toast.makeText(getApplicationContext(), "Please check your connection and restart", Toast.LENGTH_LONG).show();
                    } else {
                        dialogueShown = true;
                    }
                }

                @Override
                public void onDone() {
                    // Category loading runs on the disk executor, then UI work is posted to the
                    // main thread, where fragment transactions have to run.
                    executors.getDiskIO().execute(() -> {
                        // Visible categories are published through ApplicationCore before the
                        // intro dialog can lead to HomeActivity.
                        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true));

                        executors.getMainThread().execute(() -> {
                            AppPreferences appPreferences = new AppPreferences(Splash.this);
                            // String.valueOf(true) stores the text "true", so readers of
                            // db_is_already_built get a string, not a boolean.
                            appPreferences.putString("db_is_already_built", String.valueOf(true));

                            FragmentManager manager = getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            // An intro dialog already attached under this tag is removed
                            // synchronously with commitNow, so the new one does not share the tag
                            // with an old one.
                            Fragment dialog = manager.findFragmentByTag("FullScreenIntroDialogue");
                            if (dialog != null) {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.remove(dialog).commitNow();
                            }
                            // When the dialog invokes this callback, HomeActivity starts and
                            // Splash finishes, so leaving the splash screen waits for the intro.
                            DialogFragment newFragment = VideoIntroDialog.Companion.newInstance(() -> {
                                Intent homeIntent = new Intent(Splash.this, HomeActivity.class);
                                startActivity(homeIntent);
                                Toast.makeText(getApplicationContext(), "Data successfully updated", Toast.LENGTH_LONG).show();
                                finish();
                            });
                            // Skipped while the activity is finishing, so no dialog is attached to
                            // an activity that is going away.
                            if (!isFinishing())
                                newFragment.show(transaction, "FullScreenIntroDialogue");
                        });
                    });
                    // Runs straight after the disk work is queued, before the dialog appears, so
                    // later failure callbacks take the dialog-removal branch.
                    if (!dialogueShown) dialogueShown = true;
                }
            });
            dataLoader.loadAllCategories();
            return null;
        }
    }

    /**
     * Sync used when channels are already stored. Its callbacks match InitialDataSyncTask's,
     * except that onException also checks isFinishing, onDone leaves dialogueShown alone, and
     * loading starts with loadLiveCategories.
     */
    private class ExistingDataSyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            ContentLoader dataLoader = new ContentLoader(getApplicationContext());
            dataLoader.setCallback(new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    Toast.makeText(getApplicationContext(), "Data successfully updated", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure() {
                    Base64Decoder.decodedCache = "";
                    if (dialogueShown) {
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        Fragment prev = manager.findFragmentByTag("DialogueProgressBar");
                        if (prev != null) {
                            transaction.remove(prev);
                            transaction.commit();
                        }
                        Toast.makeText(getApplicationContext(), "Please check your connection and restart", Toast.LENGTH_LONG).show();
                    } else {
                        dialogueShown = true;
                    }
                }

                @Override
                public void onException(Exception e) {
                    Base64Decoder.decodedCache = "";
                    if (dialogueShown) {
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        Fragment prev = manager.findFragmentByTag("DialogueProgressBar");
                        // Unlike onFailure, the dialog removal is skipped when the activity is
                        // finishing; the toast still shows.
                        if (prev != null && !isFinishing()) {
                            transaction.remove(prev);
                            transaction.commit();
                        }
                        Toast.makeText(getApplicationContext(), "Please check your connection and restart", Toast.LENGTH_LONG).show();
                    } else {
                        dialogueShown = true;
                    }
                }

                @Override
                public void onDone() {
                    executors.getDiskIO().execute(() -> {
                        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true));
                        executors.getMainThread().execute(() -> {
                            AppPreferences appPreferences = new AppPreferences(Splash.this);
                            appPreferences.putString("db_is_already_built", String.valueOf(true));

                            FragmentManager manager = getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            Fragment dialog = manager.findFragmentByTag("FullScreenIntroDialogue");
                            if (dialog != null) {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.remove(dialog).commitNow();
                            }
                            DialogFragment newFragment = VideoIntroDialog.Companion.newInstance(() -> {
                                Intent homeIntent = new Intent(Splash.this, HomeActivity.class);
                                startActivity(homeIntent);
                                Toast.makeText(getApplicationContext(), "Data successfully updated", Toast.LENGTH_LONG).show();
                                finish();
                            });
                            if (!isFinishing())
                                newFragment.show(transaction, "FullScreenIntroDialogue");
                        });
                    });
                }
            });

            // Chosen by fetchConfigAndSync only when the channel table is non-empty.
            dataLoader.loadLiveCategories();
            return null;
        }
    }

    /**
     * Requests client/all and keeps two results: the changelog text in the update_log preference
     * and the global background image in Base64Decoder.lastDecoded. Request errors are ignored. A
     * non-numeric version text makes Integer.valueOf throw NumberFormatException before either
     * value is stored.
     */
    private void checkAppUpdate(Activity activity) {
        ApiClient client = new ApiClient(this);
        client.requestWithAuth(0, "client/all", response -> {
            Gson gson = new Gson();
            ModelAppInfo info = gson.fromJson(response, ModelAppInfo.class);
            String backend_package = info.getData().getTexts().getPackageName().getText();
            String backend_code = info.getData().getTexts().getVersion().getText();
            int backend_version_code = Integer.valueOf(backend_code);
            String url = info.getData().getUrls().getDownload();
            String baseUrl = info.getData().getUrls().getBase();
            AppPreferences appPreferences = new AppPreferences(this);
            appPreferences.putString("update_log", info.getData().getTexts().getChangelog().getText());
            // Stored in a static field, so the value is shared beyond this activity instance.
            Base64Decoder.lastDecoded = info.getData().getImages().getGlobalBackground();
            int currentVersionCode = 0;
            String packageName = activity.getApplicationContext().getPackageName();
            try {
                // Flags 0 request only basic package info; if the package is not found, the stack
                // trace is printed and currentVersionCode stays 0.
                PackageInfo packageInfo = activity.getPackageManager()
                        .getPackageInfo(packageName, 0);
                currentVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }, error -> {
            // ignore error
        }, NoOpUpdateListener.INSTANCE, () -> {
        });
    }

    /**
     * Fetches config, stores the base URL, then picks the sync type from the database row count.
     * A failed request dismisses the progress dialog and shows a toast.
     */
    private void fetchConfigAndSync(Activity activity) {

        ApiClient client = new ApiClient(this);
        client.requestWithAuth(0, "client/all", response -> {
            ModelAppInfo info;
            // Malformed JSON ends the callback silently: no sync starts and the progress dialog
            // stays up.
            try {
                Gson gson = new Gson();
                info = gson.fromJson(response, ModelAppInfo.class);
            } catch (com.google.gson.JsonSyntaxException error) {
                return;
            }
            String backend_package = info.getData().getTexts().getPackageName().getText();
            String backend_code = info.getData().getTexts().getVersion().getText();
            // Non-numeric version text throws NumberFormatException here, so the base URL is not
            // cached and no sync starts.
            int backend_version_code = Integer.valueOf(backend_code);
            String url = info.getData().getUrls().getDownload();
            // onResume checks this value before restarting loading, and the sync failure callbacks
            // clear it.
            Base64Decoder.decodedCache = info.getData().getUrls().getBase();
            // The channel query runs on the disk executor. With, say, 3 channels stored,
            // ExistingDataSyncTask runs; with 0, InitialDataSyncTask runs.
            if (initialSyncTask != null) {
                executors.getDiskIO().execute(() -> {
                    if (ApplicationCore.getDatabase().getDao().getAllChannels().size() > 0) {
                        // Each branch creates a new task object and starts it from the network
                        // executor.
                        executors.getNetworkIO().execute(() -> {
                            new ExistingDataSyncTask().execute();
                        });
                    } else {
                        executors.getNetworkIO().execute(() -> {
                            new InitialDataSyncTask().execute();
                        });
                    }
                });
            }
        }, error -> {
            // ignore error
        }, NoOpConfigListener.INSTANCE, this::reportConnectionFailure);
    }

    /** A failed token or config request: the progress dialog goes and the user is told. */
    private void reportConnectionFailure() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment prev = manager.findFragmentByTag("DialogueProgressBar");
        if (prev != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, which a late network callback can run into.
            manager.beginTransaction().remove(prev).commitAllowingStateLoss();
        }
        Toast.makeText(getApplicationContext(), "Please check your connection and restart", Toast.LENGTH_LONG).show();
    }

    /**
     * Posts a client-credentials form to oauth/token. On success it stores the access token first,
     * so checkAppUpdate and fetchConfigAndSync then send their requests with the new token. A
     * failed response calls reportConnectionFailure.
     */
    private void authenticate() {
        try {

            ApiClient client = new ApiClient(this);
            // The app_flavour resource picks the credentials: a value equal to AppConfig.buildType
            // selects the first AppConfig pair, and any other value selects the second.
            String flavour = this.getString(R.string.app_flavour);
            Map<String, String> map = new HashMap<>();
            map.put("grant_type", "client_credentials");
            map.put("client_id", flavour.equals(AppConfig.buildType) ? AppConfig.versionCode : AppConfig.versionName);
            map.put("client_secret", flavour.equals(AppConfig.buildType) ? AppConfig.encodedPayloadA : AppConfig.encodedPayloadB);
            client.postForm(map, "oauth/token", response -> {
                Gson gson = new Gson();
                ModelAuth auth = gson.fromJson(response, ModelAuth.class);
                ApplicationCore.getPrefs().setToken(auth.getAccessToken());
                checkAppUpdate(this);
                fetchConfigAndSync(this);
            }, error -> reportConnectionFailure(), NoOpTokenListener.INSTANCE, () -> {
            });
        } catch (Exception e) {

            // Only exceptions thrown while building and sending the request land here; error
            // responses go to the error callback.
            Toast.makeText(this, "Server Error", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shows the progress dialog, records the first-launch marker, then calls authenticate when no
     * token is stored, or reuses the stored token and goes straight to fetchConfigAndSync.
     */
    private void startLoading() {
        // Set before any request starts, so failure callbacks from this load remove the progress
        // dialog.
        dialogueShown = true;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("DialogueProgressBar");
        if (prev != null) {
            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
            ft2.remove(prev);
        }
        // The dialog's transaction is added to the back stack under the same name as its fragment
        // tag.
        ft.addToBackStack("DialogueProgressBar");
        ProgressDialogFragment newFragment = ProgressDialogFragment.Companion.newInstance(10);
        // A cancelable dialog can be dismissed by the user while loading continues in the
        // background.
        newFragment.setCancelable(true);
        if (!isFinishing()) newFragment.show(ft, "DialogueProgressBar");
        AppPreferences appPreferences = new AppPreferences(this);
        // Written only when getString returns null, so the marker is set once on the first launch
        // and never rewritten.
        String existingShift = appPreferences.getString("FIRST_TIME_SHIFT");
        if (existingShift == null)
            appPreferences.putString("FIRST_TIME_SHIFT", "FIRST_TIME_SHIFT");

        String token = ApplicationCore.getPrefs().getToken("");
        // An empty stored token means authentication has to run before any authenticated request.
        if (token.isEmpty()) {
            authenticate();
        } else {
            fetchConfigAndSync(this);
        }
    }

    /**
     * Window features and the fullscreen flag are set before setContentView, as
     * requestWindowFeature must precede content being added, and the font and scale setup run
     * before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        FontUtils.setFont(this, "MONOSPACE", "fonts/OpenSans.ttf");

        UiUtils.initScale(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        executors = new AppExecutors();

        // Runtime.gc only asks the VM to collect; the memory figures logged below do not depend on
        // it.
        Runtime.getRuntime().gc();

        final Runtime runtime = Runtime.getRuntime();
        initialSyncTask = new InitialDataSyncTask();
        Log.v("devlog", "maxMemory:" + runtime.maxMemory());
        Log.v("devlog", "memoryClass:" + ((ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE)).getMemoryClass());
        // Reset on each creation because the static flag would otherwise carry a value over from
        // an earlier Splash instance.
        dialogueShown = false;

        // An empty stored logo or splash background falls back to the bundled drawable; otherwise
        // Glide loads the stored value into the matching ImageView.
        if (ApplicationCore.getPrefs().getLogoBg("").isEmpty()) {

            com.bumptech.glide.Glide.with(Splash.this).load(R.drawable.nologo).into((ImageView) findViewById(R.id.splashLogo));
        } else {
            com.bumptech.glide.Glide.with(Splash.this).load(ApplicationCore.getPrefs().getLogoBg("")).into((ImageView) findViewById(R.id.splashLogo));
        }
        if (ApplicationCore.getPrefs().getSplashBg("").isEmpty()) {

            com.bumptech.glide.Glide.with(Splash.this).load(R.drawable.bg_2).into((ImageView) findViewById(R.id.splashBg));
        } else {
            com.bumptech.glide.Glide.with(Splash.this).load(ApplicationCore.getPrefs().getSplashBg("")).into((ImageView) findViewById(R.id.splashBg));
        }

        // Called last, after executors exist, because the sync callbacks started from here depend
        // on them.
        startLoading();
    }

    /**
     * Restarts loading on resume unless the intent carries from_login=true or the cached base URL
     * is empty. decodedCache is static, so a value stored by an earlier config response also
     * counts here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!getIntent().getBooleanExtra("from_login", false))
            if (!TextUtils.isEmpty(Base64Decoder.decodedCache))
                startLoading();
    }

}
