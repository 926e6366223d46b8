/*
 * An Application subclass that holds process-wide singletons in static fields: the API service,
 * the database, the preferences wrapper, and in-memory lists of live streams and categories.
 * onCreate fills these once and stores the application as the static context that the lazy getters
 * use later, so a getter called before onCreate would get a null context. It also schedules a
 * local broadcast every 10 minutes. A download action manager and tracker are built lazily on the
 * first getTrackedActions call.
 */
package com.cyravio.premium;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.DatabaseProvider;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.database.MyDatabase;
import com.cyravio.premium.fbAdUtilities.FbAudienceNetworkInitializer;
import com.cyravio.premium.rest.ApiInterface;
import com.cyravio.premium.rest.ApiClient;

import d.f.a.a.s0.i_2;
import d.f.a.a.s0.k;
import d.f.a.a.w0.l0.b_2;
import d.f.a.a.w0.l0.e_2;
import d.f.a.a.w0.l0.p;
import d.f.a.a.w0.l0.q;
import d.f.a.a.w0.m;
import d.f.a.a.w0.t;
import d.f.a.a.w0.v;
import d.f.a.a.x0.k0;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplicationCore extends Application {

    public static String broadcastAction = "PremiumDialogue";
    public static boolean isDebug = false;
    // Default User Agent
    protected String userAgent;
    static Context context;
    static AppPreferences prefs;
    private static ApiInterface apiService;

    static MyDatabase database;
    /**
     * Starts as an empty list, while categories stays null until setCategories runs.
     */
    static List<LiveStream> streams = new ArrayList();
    static List<Category> categories;
    public static List<Category> getCategories() {
        return categories;
    }

    /**
     * onCreate normally creates the service first; this builds one only if the field is still
     * null.
     */
    public static ApiInterface getApiService () {
        if (apiService == null){
            apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        }
        return apiService;
    }
    /**
     * Returns the cached database, or reopens it through DatabaseProvider when the cached instance
     * reports it is closed, rather than handing back a closed one.
     */
    public static MyDatabase getDatabase() {


        if (database == null){
            database = DatabaseProvider.getDatabase(context);
        }
        else{
            if (!database.isOpen()) {
                database = null;
                database=  DatabaseProvider.getDatabase(context);
            }

        }
        return database;
    }

    public static void setStreams(List<LiveStream> streams) {
        ApplicationCore.streams = streams;
    }

    public static List<LiveStream> getStreams() {
        return streams;
    }

    /**
     * onCreate normally sets prefs, so this lazy path runs only for calls that reach it first.
     */
    public static AppPreferences getPrefs() {
        if (prefs == null){
            prefs = new AppPreferences(context);
        }
        return prefs;

    }


    public static void setCategories(List<Category> categories) {
        ApplicationCore.categories = categories;
    }

    private static e_2 createMediaSourceFactory(
            t upstreamFactory, b_2 cache) {
        return new e_2(cache, upstreamFactory, new d.f.a.a.w0.z(), null, 2, null);
    }


    /**
     * synchronized, so concurrent first callers create the manager and tracker only once. Both
     * keep state files in the download dir, under "actions" and "tracked_actions". The tracker is
     * passed to actionManager.e right after it is created.
     */
    private synchronized void initActions() {
        if (actionManager == null) {
            k downloaderConstructorHelper = new k(getDownloadCache(),
                    createHttpDataSourceFactory());
            actionManager = new i_2(
                    downloaderConstructorHelper,
                    2,
                    5,
                    new File(getDownloadDir(), "actions"));
            trackedActions = new DownloadTracker(this, createDataSourceFactory(), new File(getDownloadDir(), "tracked_actions"));
            actionManager.e(trackedActions);
        }
    }

    public DownloadTracker getTrackedActions() {
        // initActions runs on every call but does work only the first time.
        initActions();
        return trackedActions;
    }
    //Custom Data Source Factory
    public m.a_2 createDataSourceFactory() {
        t httpDataSourceFactory = new t(this, createHttpDataSourceFactory());
        return createMediaSourceFactory(httpDataSourceFactory, getDownloadCache());
    }


    //HTTP Data Factory
    public d.f.a.a.w0.b0.b_2 createHttpDataSourceFactory() {
        // userAgent is null until onCreate assigns it, so factories created earlier would carry a
        // null agent.
        return new v(userAgent, 20000,
                20000, true);
    }

    private b_2 downloadCache;
    private File filesDir;
    private DownloadTracker trackedActions;
    private i_2 actionManager;

    /**
     * Created once over the "downloads" folder inside the download dir; synchronized so two
     * callers cannot build two instances over the same folder.
     */
    private synchronized   b_2 getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDir(), "downloads");
            downloadCache =
                    new q(downloadContentDirectory, new p());
        }
        return downloadCache;
    }

    /**
     * Prefers app-specific external storage and falls back to the internal files dir when
     * getExternalFilesDir returns null, for example when external storage is unavailable. The
     * result is cached after the first call.
     */
    private File getDownloadDir() {
        if (filesDir == null) {
            filesDir = getExternalFilesDir(null);
            if (filesDir == null) {
                filesDir = getFilesDir();
            }
        }
        return filesDir;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate touches classes that may live in
        // secondary dex files.
        MultiDex.install(this);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // init context for use cache
        context = this;
        d.d.c_2.b(getApplicationContext());
        userAgent = k0.O(this, "ExoPlayerDemo");

        // The database and API service are created eagerly here, so the lazy getters normally
        // return these same instances.
        database = DatabaseProvider.getDatabase(this);
        apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        com.android.volley.toolbox.Volley.newRequestQueue(context);

        prefs = new AppPreferences(this);

        // broadcast the refresh action every 10 minutes
        io.reactivex.rxjava3.schedulers.Schedulers.io().schedulePeriodicallyDirect(()->{
                        // Runs on RxJava's IO scheduler immediately (delay 0) and then every 10
                        // minutes for the life of the process. The intent carries only the
                        // broadcastAction action and goes through LocalBroadcastManager, so only
                        // in-process receivers registered for "PremiumDialogue" get it.
                        Intent i = new Intent(broadcastAction);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }, 0L, 10L, TimeUnit.MINUTES);

        FbAudienceNetworkInitializer.Companion.initialize(this);
    }

   public boolean isRestrictedMode(){
        return false;
   }

}
