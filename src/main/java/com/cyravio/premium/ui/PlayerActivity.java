/*
 * Plays full-screen video for a single URL, a category's live channels or a series' episodes,
 * chosen by the "stream_type" extra. onCreate reads the extras and fills currentChannelList or
 * episodes, together with the parallel mediaUris array and a starting currentWindowIndex.
 * initializePlayer turns those URIs into one media source and hands it to the player. The
 * lifecycle methods create and release that player in either onStart/onStop or onResume/onPause,
 * depending on k0.a. Channel and episode switches from keys, buttons or the channel list keep the
 * title, logo and short guide panel in step with the player, and visits are recorded in the
 * database on the disk executor. setupChannelViews builds the category picker and channel list
 * asynchronously, so key handling must cope with those views still being null.
 */
package com.cyravio.premium.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.ui.f_2;
import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.ApiClient;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ResponseCallback;
import com.cyravio.premium.adapters.CategoryAdapter;
import com.cyravio.premium.adapters.ChannelRecyclerAdapter;
import com.cyravio.premium.adapters.RecentChannelsAdapter;
import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.DatabaseProvider;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.database.PlaybackProgress;
import com.cyravio.premium.database.PlaylistItem;
import com.cyravio.premium.database.Series;
import com.cyravio.premium.fbAdUtilities.AdsManagerFb;
import com.cyravio.premium.sync.AppExecutors;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.FavouritesSync;
import com.cyravio.premium.sync.FontUtils;
import com.cyravio.premium.sync.UiUtils;
import com.cyravio.premium.dialogs.LoadingAdDialog;
import com.cyravio.premium.dialogs.PremiumDialog;

import d.f.a.a.o0.k;
import d.f.a.a.o0.r;
import d.f.a.a.o0.s;
import d.f.a.a.o0.t;
import d.f.a.a.o0.w;
import d.f.a.a.t0.c0;
import d.f.a.a.t0.l0;
import d.f.a.a.t0.p;
import d.f.a.a.t0.q0.l;
import d.f.a.a.t0.u;
import d.f.a.a.v0.e_2;
import d.f.a.a.x0.k0;
import d.f.a.a.y;
import d.f.a.a.z;

import etechblitz.dm.tv.premium.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen player for one URL, a category's channel list or a series' episode list, picked by
 * the "stream_type" extra (0, 1, 2 or 3). Other code indexes currentChannelList and episodes by
 * the player's window index, so mediaUris must be built in the same order as those lists.
 */
public class PlayerActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener, z, f_2.c_2, ChannelRecyclerAdapter.ChannelListener {
    /**
     * Values of the "stream_type" extra. onCreate also handles 3, a single channel that relaunches
     * as type 3, which has no named field here.
     */
    public static int streamTypeDefault = 0;
    public static int streamTypeChannel = 1;
    public static int streamTypeEpisode = 2;
    /**
     * One cookie store for the whole process. onCreate installs it as the default CookieHandler,
     * and the static block at the end sets its policy.
     */
    private static final CookieManager sharedCookieManager = new CookieManager();
    /**
     * Static, and replaced by every onCreate. setupChannelViews reads "channel_last_seen" from it.
     */
    private static AppPreferences settingsStore;
    /**
     * Written on the disk executor in setupChannelViews and read afterwards on the main thread,
     * inside the block handed to getMainThread.
     */
    private static List<Category> categories;
    /**
     * Shared by every instance because it is static. For type 1, entry i must stay aligned with
     * mediaUris[i], since navigation maps the index from player.J() back into this list.
     */
    private static List<LiveStream> currentChannelList = new ArrayList<>();

    private TextView labelTitleView, titleView;
    private TextView nowPlayingView;
    private TextView onNextView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView descriptionView;
    private ImageView logoView;
    private ImageButton previousButton, nextButton, subtitleButton, audioButton;
    private LinearLayout episodePopup;
    private TextView episodePopupTitle, episodePopupContent;
    private Button continueButton, stopButton;
    /**
     * For type 1 it holds one URI per channel, for type 2 one per episode, and for type 3 only
     * streamUrl. It stays null for type 0 and when onCreate found no cached channel list.
     */
    private Uri[] mediaUris;

    private d.f.a.a.j0 player;
    private c0 mediaSource;
    private PlayerView playerView;
    private d.f.a.a.w0.m.a_2 dataSourceFactory;
    private d.f.a.a.v0.c_2 trackSelector;
    private d.f.a.a.v0.c_2.d_2 trackSelectorParameters;
    /**
     * Remembers the last track groups that were checked, so the unsupported-video and
     * unsupported-audio toasts in D() fire once per new group set rather than on every callback.
     */
    private l0 lastTrackGroups;
    /**
     * Kept so that releaseDrmSession can release it both when the player is torn down and before a
     * new DRM manager is built.
     */
    private s drmSessionManager;
    private LinearLayout controllerView;
    private ListView categoryListView;
    private CategoryAdapter categoryAdapter;
    private RecyclerView channelRecyclerView;
    private ChannelRecyclerAdapter channelAdapter;
    private String channelTitle, streamUrl, streamDescription;
    private Category currentCategory;
    private List<LiveStream> channels;
    private LiveStream currentChannel;
    /**
     * Disposed in onDestroy, which stops the per-minute clock updates.
     */
    io.reactivex.rxjava3.disposables.Disposable clockDisposable;
    AppExecutors executors;
    RecentChannelsAdapter recentChannelsAdapter;
    /**
     * Set only when the intent carries "isFromTvGuide". It makes setupChannelViews refresh the
     * title, logo and guide for the channel it picks.
     */
    boolean fromTvGuide = false;
    /**
     * Written by PlayerErrorMessageProvider. nextChannel and previousChannel compare it with the
     * generic error string and rebuild the player before switching.
     */
    String lastError = "";

    /**
     * These three fields carry playback state across player rebuilds and configuration changes.
     * savePlaybackState fills them, onSaveInstanceState stores them, and initializePlayer uses the
     * index and position for its seek.
     */
    private boolean playWhenReady;
    private int currentWindowIndex;
    private long playbackPosition;
    private int streamType = 0;
    /**
     * Built in onCreate for type 2 in the same order as mediaUris. A malformed episode still adds
     * an entry, so the indexes stay aligned.
     */
    private List<Series> episodes = new ArrayList<Series>();
    AdsManagerFb adsManager = null;

    /**
     * Requests up to two guide listings for stream_id. Listing 0 fills the now-playing text and
     * the description, and listing 1 fills the on-next text. An empty list, a parse failure or a
     * request exception falls back to the given title plus the no-data string. nowPlayingView,
     * onNextView and the time views are assigned only in onCreate's type 1 and type 3 branches, so
     * only those modes may call this.
     */
    private void loadShortEpg(int stream_id, String title) {

        StringBuilder url = new StringBuilder();
        // limit=2 keeps the reply to the two entries that the loop below distinguishes through i
        // == 0 and i == 1.
        url.append("player_api.php?action=get_short_epg&stream_id=").append(stream_id).append("&limit=2&");
        new ApiClient(this).requestApi(url.toString(), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray epgListings = obj.getJSONArray("epg_listings");

                    // An empty JSON array serializes as "[]", so this test sends an empty guide to
                    // the fallback texts.
                    if (epgListings.toString().equals("") || epgListings.toString().equals("[]")) {

                        nowPlayingView.setText(title);
                        onNextView.setText(R.string.no_available_data);
                    } else {
                        for (int i = 0; i < epgListings.length(); i++) {
                            JSONObject listing = (JSONObject) epgListings.get(i);
                            String startTimeStr = "" + listing.getString("start");
                            String endTimeStr = "" + listing.getString("end");
                            // Times are parsed with the device's default time zone and printed on
                            // a 12-hour clock. For example, a start of 13:05:00 prints as 01:05
                            // PM.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date startTimeDate = inputFormat.parse("" + startTimeStr);
                            Date endTimeDate = inputFormat.parse("" + endTimeStr);
                            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                            String startTime = outputFormat.format(startTimeDate);
                            String endTime = outputFormat.format(endTimeDate);
                            // Titles and descriptions arrive Base64-encoded and are decoded as
                            // UTF-8. A malformed value makes Base64.decode throw, which lands in
                            // the catch below.
                            byte[] decodebytes = Base64.decode("" + listing.getString("title"), Base64.DEFAULT);
                            // This local shadows the method's title parameter. For a listing from
                            // 13:05 to 14:00 it reads "01:05 PM / 02:00 PM - " followed by the
                            // decoded title.
                            String title = "" + startTime + " / " + endTime + " - " + new String(decodebytes, StandardCharsets.UTF_8);
                            startTimeView.setText(startTime);
                            endTimeView.setText(endTime);
                            byte[] decodedbytes = Base64.decode("" + listing.getString("description"), Base64.DEFAULT);
                            String desc = new String(decodedbytes, StandardCharsets.UTF_8);
                            if (i == 0) {
                                nowPlayingView.setText(title);
                                descriptionView.setText(desc);
                            } else if (i == 1) {
                                onNextView.setText(title);
                            }

                        }
                    }
                } catch (Exception e) {
                    nowPlayingView.setText(title);
                    onNextView.setText(R.string.no_available_data);
                }

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onException(Exception e) {
                nowPlayingView.setText(title);
                onNextView.setText(R.string.no_available_data);


            }

            @Override
            public void onDone() {

            }


        });
    }

    /**
     * Restarts the current channel by finishing this screen and launching a fresh PlayerActivity
     * through relaunchWithStream. The stream URL is rebuilt from currentChannel:
     * getChannelStreamLink when AppConfig.isEnabled is set, otherwise getStreamUrlFor. Nothing
     * happens while currentChannel is null, which holds until onCreate (type 3) or
     * setupChannelViews assigns it.
     */
    private void replayChannel() {

        if (currentChannel != null) {
            // finish() only marks the activity for closing, so the relaunch below still runs and
            // starts the replacement screen.
            this.finish();
            if (streamType == 3) {
                if (currentChannel.getStreamId() != -1) {
                    String url = "";
                    if (AppConfig.isEnabled) {
                        url = currentChannel.getChannelStreamLink();
                    } else {
                        url = currentChannel.getStreamUrlFor(this, currentChannel.getStreamId());
                    }
                    relaunchWithStream(url, currentChannel.getName(), currentChannel.getStreamId(), currentChannel.getCategoryId(), currentChannel.getStreamIcon());
                } else {
                    // A type 3 channel with stream id -1 has no id to rebuild a link from, so the
                    // incoming "url" extra is reused. That extra is the raw value without the
                    // ".ts" that onCreate appended to streamUrl.
                    relaunchWithStream(getIntent().getStringExtra("url"), currentChannel.getName(), currentChannel.getStreamId(), currentChannel.getCategoryId(), currentChannel.getStreamIcon());
                }
            } else {
                String url = "";
                if (AppConfig.isEnabled) {
                    url = currentChannel.getChannelStreamLink();
                } else {
                    url = currentChannel.getStreamUrlFor(this, currentChannel.getStreamId());
                }
                relaunchWithStream(url, currentChannel.getName(), currentChannel.getStreamId(), currentChannel.getCategoryId(), currentChannel.getStreamIcon());
            }
        }
    }

    /**
     * Nulling the field after the call makes a second call a no-op. Both releasePlayer and
     * createDrmSessionManager rely on this.
     */
    private void releaseDrmSession() {
        if (drmSessionManager != null) {
            drmSessionManager.w();
            drmSessionManager = null;
        }
    }

    /**
     * Track parameters and playback state are copied out before the player is dropped, so the next
     * initializePlayer resumes with them. Nulling player is what makes initializePlayer build a
     * new one.
     */
    private void releasePlayer() {
        if (player != null) {
            saveTrackParameters();
            savePlaybackState();
            player.s0();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
        releaseDrmSession();
    }

    /**
     * Returns true only when e.b is 0 and some throwable in the cause chain is an instance of p,
     * at any depth. Any other e.b returns false without walking the chain. The n() listener uses a
     * true result to rebuild the player from the default position.
     */
    private static boolean isBehindLiveWindow(d.f.a.a.j e) {
        if (e.b != 0) {
            return false;
        }
        Throwable cause = e.e();
        while (cause != null) {
            if (cause instanceof p) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public void onChannelClick(LiveStream channel, int position) {
        this.finish();
        // Unlike replayChannel, this asks the channel itself for its URL through getStreamUrl,
        // with no AppConfig.isEnabled branch.
        String url = channel.getStreamUrl(this);
        recentChannelsAdapter.playChannel(url, channel.getName(), channel.getStreamId(), channel.getCategoryId(), channel.getStreamIcon());
    }

    @Override
    public void onChannelLongClick(int position) {

    }

    /**
     * Starts a new PlayerActivity with the extras onCreate reads. A type 3 screen relaunches as
     * type 3, and every other type relaunches as type 1, a channel list. So an episode or
     * single-URL screen turns into a channel-list screen.
     */
    public void relaunchWithStream(String streamUrl, String channelTitle, int stream_id, int cat_id, String streamIcon) {
        AppPreferences settingsStore = new AppPreferences(this);

        try {
            Integer.valueOf(settingsStore.getString("player")).intValue();
        } catch (Exception e) {

        }

        Intent intent = new Intent(this, PlayerActivity.class);
        if (streamType == 3)
            intent.putExtra("stream_type", 3);
        else
            intent.putExtra("stream_type", 1);
        intent.putExtra("url", streamUrl);
        intent.putExtra("title", channelTitle);
        intent.putExtra("stream_id", stream_id);
        intent.putExtra("category_id", cat_id);
        intent.putExtra("streamIcon", streamIcon);
        PlayerActivity.this.startActivity(intent);

    }

    private void showStringToast(int resourceId) {
        showToast(getString(resourceId));
    }

    /**
     * Uses the application context, so the toast can still appear when the caller finishes the
     * activity right after showing it, as the DRM and ABR error paths do.
     */
    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Goes through renderer indexes below mappedTrackInfo.c(), skipping those whose f(i).b is 0,
     * and labels a Button from player.M(i): 2 gets the video title, 1 audio and 3 text. Any other
     * value skips the index through continue. It returns early while the player or the mapped info
     * is null, which lets the listener call it at any time.
     */
    private void updateTrackButtons() {
        if (player == null) {
            return;
        }
        e_2.a_2 mappedTrackInfo = trackSelector.g();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.c(); i++) {
            if (mappedTrackInfo.f(i).b != 0) {
                int labelId;
                Button button = new Button(this);

                int trackType = player.M(i);
                switch (trackType) {
                    case 2:
                        labelId = R.string.exo_track_selection_title_video;
                        break;
                    case 1:
                        labelId = R.string.exo_track_selection_title_audio;
                        break;
                    case 3:
                        labelId = R.string.exo_track_selection_title_text;
                        break;
                    default:
                        continue;
                }
                button.setText(labelId);
                button.setTag(i);
                button.setOnClickListener(this);
                button.setVisibility(View.GONE);

            }
        }

    }

    private void savePlaybackState() {
        d.f.a.a.j0 player = this.player;
        if (player != null) {
            // Reads through the local copy so the checks and calls all act on the same player
            // object.
            playWhenReady = player.l();
            currentWindowIndex = player.J();
            // Negative readings are clamped, so -5 is stored as 0 and never becomes a negative
            // seek target in initializePlayer.
            playbackPosition = Math.max(0, player.h());
        }
    }

    private void saveTrackParameters() {
        if (trackSelector != null) {
            // The saved parameters go into the saved-instance bundle and are passed to
            // trackSelector.K on the next build, so user track choices survive a rebuild.
            trackSelectorParameters = trackSelector.w();
        }
    }

    /**
     * Called once in onCreate, before any media source is created, because createMediaSource reads
     * dataSourceFactory for every URI type.
     */
    private d.f.a.a.w0.m.a_2 obtainDataSourceFactory() {
        return ((ApplicationCore) getApplication()).createDataSourceFactory();
    }

    /**
     * Builds the license callback, adds the key request properties, then releases any previous DRM
     * session before creating the new one. A failure throws w, which initializePlayer maps to an
     * error string through its b value.
     */
    private k<r> createDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws w {
        d.f.a.a.w0.b0.b_2 httpDataSourceFactory = ((ApplicationCore) getApplication()).createHttpDataSourceFactory();
        t drmCallback = new t(licenseUrl, httpDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            // Properties are read as key,value pairs, so the bound length - 1 drops an unpaired
            // trailing entry. A length of 5 sets pairs (0,1) and (2,3) and ignores entry 4.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.e(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        releaseDrmSession();

        drmSessionManager = s.v(uuid);

        return new k<>(uuid, drmSessionManager, drmCallback, null, multiSession);
    }

    /**
     * Picks a factory by k0.Q(uri). Types 0, 1 and 2 are also given the download tracker's stream
     * keys for that URI, and type 3 is built plainly. Any other type throws IllegalStateException,
     * which initializePlayer does not catch.
     */
    private c0 createMediaSource(Uri uri, String extension) {
        int type = k0.Q(uri);
        switch (type) {
            case 0: {
                d.f.a.a.t0.p0.f_2.d_2 factory = new d.f.a.a.t0.p0.f_2.d_2(dataSourceFactory);
                factory.b(new d.f.a.a.s0.m<d.f.a.a.t0.p0.m.c_2>(new d.f.a.a.t0.p0.m.c_2(),
                        getStreamKeys(uri)));
                return factory.a(uri);
            }
            case 1: {
                d.f.a.a.t0.r0.e_2.b_2 factory = new d.f.a.a.t0.r0.e_2.b_2(dataSourceFactory);
                factory.b(new d.f.a.a.s0.m<d.f.a.a.t0.r0.f.b_2>(new d.f.a.a.t0.r0.f.b_2(),
                        getStreamKeys(uri)));
                return factory.a(uri);
            }
            case 2: {
                l.b_2 factory = new l.b_2(dataSourceFactory);
                factory.b(new d.f.a.a.t0.q0.s.b_2(getStreamKeys(uri)));
                return factory.a(uri);
            }
            case 3:
                return new d.f.a.a.t0.z.b_2(dataSourceFactory).a(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Asks the application's download tracker for the entries stored for this URI.
     * createMediaSource passes them to the factories of types 0 to 2.
     */
    private List<d.f.a.a.s0.r> getStreamKeys(Uri uri) {
        return ((ApplicationCore) getApplication()).getTrackedActions().getDownloadsFor(uri);
    }


    /**
     * Clears history on the disk executor, then empties the recent-channels adapter through
     * getMainThread, the same hand-off used by every history update in this class.
     */
    private void clearWatchHistory() {
        executors.getDiskIO().execute(() -> {
            ApplicationCore.getDatabase().getDao().clearRecentChannels();
            executors.getMainThread().execute(() -> {

                recentChannelsAdapter.updateChannels(new ArrayList<>());

            });
        });

    }

    /**
     * Called for a fresh start, after a recoverable playback error and on a new intent. Only type
     * 0 clears the window index. Channel and episode screens keep the index onCreate matched, so a
     * restart stays on the same item.
     */
    private void resetPlaybackPosition() {

        playWhenReady = true;
        if (streamType == 0)
            currentWindowIndex = -1;
        // One above Long.MIN_VALUE. It is the position handed to the seek in initializePlayer
        // whenever the window index is not -1.
        playbackPosition = -9223372036854775807L;

    }

    /**
     * Concatenates the parts with no separator before "live/", so getServerUrl must already end
     * with a slash. Stream id 42 gives <server>live/<username>/<password>/42.ts.
     */
    private String buildChannelUrl(Context context, int streamId) {
        ApiClient apiClient = new ApiClient(context);
        String serverUrl = apiClient.getServerUrl();
        String username = apiClient.getUsername();
        String password = apiClient.getPassword();
        return serverUrl + "live/" + username + "/" + password + "/" + streamId + ".ts";

    }

    /**
     * The interval starts with no delay, so the clock text appears as soon as the screen opens and
     * then refreshes each minute after subscription. Results are observed on the Android main
     * thread, so setText runs on the UI thread. Errors are swallowed by the empty handler, and
     * onDestroy disposes the subscription.
     */
    private void startClock(TextView txtClock) {
        clockDisposable = io.reactivex.rxjava3.core.Observable.interval(0L, 1L, TimeUnit.MINUTES)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    SimpleDateFormat dfForHoursMinutesUpper = new SimpleDateFormat("MMM , dd - hh:mm a");
                    txtClock.setText(dfForHoursMinutesUpper.format(new Date()));
                }, tx -> {

                });
    }

    /**
     * Builds the player only while player is null. It chooses URIs by stream type, sets up
     * optional DRM and track selection, and joins one media source per URI. The seek-and-prepare
     * tail after the block runs on every call that gets past the early returns, including calls
     * made while a player already exists. It is entered from onStart or onResume, from j(), after
     * a permission grant and on error recovery.
     */
    private void initializePlayer() {

        Intent intent = getIntent();

        if (player == null) {

            titleView.setText(channelTitle);

            Uri[] uris;
            if (streamType == 1) {
                uris = mediaUris;
                try {
                    // Wrapped in try because currentWindowIndex may be past the end of the list,
                    // and Picasso rejects an empty icon path by throwing.
                    com.squareup.picasso.Picasso.get().load(currentChannelList.get(currentWindowIndex).getStreamIcon()).into(logoView);

                } catch (Exception ex) {

                }
                // This bounds check guards the guide request. An index beyond the list simply
                // leaves the guide panel untouched.
                if (currentChannelList != null && currentWindowIndex < currentChannelList.size()) {
                    if (currentChannelList.get(currentWindowIndex) != null) {
                        loadShortEpg(currentChannelList.get(currentWindowIndex).getStreamId(), channelTitle);
                    }
                }
            } else if (streamType == 2) {
                uris = mediaUris;
                if (TextUtils.isEmpty(episodes.get(currentWindowIndex).getPlot())) {
                    titleView.setText(episodes.get(currentWindowIndex).getPlot());
                }
                descriptionView.setText(episodes.get(currentWindowIndex).getPlot());

            } else if (streamType == 3) {
                uris = mediaUris;
                try {
                    com.squareup.picasso.Picasso.get().load(currentChannelList.get(currentWindowIndex).getStreamIcon()).into(logoView);
                } catch (Exception e) {

                }
            } else {

                if (!TextUtils.isEmpty(streamDescription)) {
                    descriptionView.setText(streamDescription);
                }
                // Type 0 plays just the one URL from the intent, already suffixed with ".ts" by
                // onCreate.
                uris = new Uri[]{Uri.parse(streamUrl)};

            }
            String[] extensions = new String[]{"ts", "m3u8"};

            // mediaUris is null when onCreate found no cached list for the category, or could not
            // parse the episode JSON. In that case no player is built.
            if (uris == null)
                return;

            // When k0.k returns false for the URIs, the cleartext error toast is shown and player
            // stays null, so the prepare step below is never reached.
            if (!k0.k(uris)) {
                showStringToast(R.string.error_cleartext_not_permitted);
                return;
            }
            if (k0.Y(this, uris)) {
                // The player will be reinitialized if the permission is granted.
                return;
            }

            k<r> drmSessionManager = null;
            // DRM is optional. It is configured only when one of the two scheme extras is present,
            // and any failure to build it shows a toast and closes the screen.
            if (intent.hasExtra("drm_scheme") || intent.hasExtra("drm_scheme_uuid")) {
                String drmLicenseUrl = intent.getStringExtra("drm_license_url");
                String[] keyRequestPropertiesArray =
                        intent.getStringArrayExtra("drm_key_request_properties");
                boolean multiSession = intent.getBooleanExtra("drm_multi_session", false);
                int errorStringId = R.string.error_drm_unknown;
                // When k0.a is below 18 the not-supported message is kept and no manager is built,
                // so the check at the end of this block finishes the activity.
                if (k0.a < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        String drmSchemeExtra = intent.hasExtra("drm_scheme") ? "drm_scheme"
                                : "drm_scheme_uuid";
                        UUID drmSchemeUuid = k0.D(intent.getStringExtra(drmSchemeExtra));
                        if (drmSchemeUuid == null) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        } else {
                            drmSessionManager =
                                    createDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray,
                                            multiSession);
                        }
                    } catch (w e) {
                        // An error with b equal to 1 reports an unsupported scheme, and any other
                        // value the generic DRM error.
                        errorStringId = e.b == 1
                                ? R.string.error_drm_unsupported_scheme
                                : R.string.error_drm_unknown;
                    }
                }
                if (drmSessionManager == null) {
                    showStringToast(errorStringId);
                    finish();
                    return;
                }
            }

            d.f.a.a.v0.h_2.a_2 trackSelectionFactory;
            // A missing extra or "default" selects the first factory, and "random" selects the
            // second. Any other value shows a toast and finishes, so an unknown name never plays.
            String abrAlgorithm = intent.getStringExtra("abr_algorithm");
            if (abrAlgorithm == null || "default".equals(abrAlgorithm)) {
                trackSelectionFactory = new d.f.a.a.v0.a_2.a_3();
            } else if ("random".equals(abrAlgorithm)) {
                trackSelectionFactory = new d.f.a.a.v0.f_2.a_2();
            } else {
                showStringToast(R.string.error_unrecognized_abr_algorithm);
                finish();
                return;
            }

            boolean preferExtensionDecoders =
                    intent.getBooleanExtra("prefer_extension_decoders", false);
            int decoderMode;
            // decoderMode is 0 unless the application reports restricted mode. In restricted mode
            // it is 2 when "prefer_extension_decoders" is set, otherwise 1.
            if (((ApplicationCore) getApplication()).isRestrictedMode()) {
                if (preferExtensionDecoders) {
                    decoderMode = 2;
                } else {
                    decoderMode = 1;
                }
            } else {
                decoderMode = 0;
            }

            d.f.a.a.i_2 renderersFactory = new d.f.a.a.i_2(this, decoderMode);

            trackSelector = new d.f.a.a.v0.c_2(trackSelectionFactory);
            // Saved parameters are applied before the player exists, so the first selection
            // already honours earlier user choices.
            trackSelector.K(trackSelectorParameters);
            // Cleared so that D() treats the first track groups of the new player as changed and
            // re-runs the support checks.
            lastTrackGroups = null;
            player = d.f.a.a.l.f(this, renderersFactory, trackSelector, drmSessionManager);
            // Each new player gets its own listener instance, and the dropped player is never
            // given one again.
            player.w(new PlayerEventListener());
            player.e(playWhenReady);
            player.n0(new d.f.a.a.x0.n(trackSelector));

            playerView.setPlayer(player);
            // Registering this activity lets the view call j(), which re-enters initializePlayer.
            playerView.setPlaybackPreparer(this);

            // Sources are created in the order of uris, so player window i is mediaUris[i], which
            // in turn is currentChannelList[i] or episodes[i]. A single URI is used directly
            // rather than wrapped in u.
            c0 mediaSources[] = new c0[uris.length];
            for (int i = 0; i < uris.length; i++) {
                mediaSources[i] = createMediaSource(uris[i], extensions[0]);
            }
            mediaSource =
                    mediaSources.length == 1 ? mediaSources[0] : new u(mediaSources);
        }
            // -1 means there is no stored item. For a fresh type 0 start the seek is skipped and
            // true is passed to r0. For a channel matched at index 7 in onCreate, j(7,
            // playbackPosition) runs first and false is passed.
            boolean haveStartPosition = currentWindowIndex != -1;
            if (haveStartPosition) {
                player.j(currentWindowIndex, playbackPosition);
            }
            player.r0(mediaSource, !haveStartPosition, false);
            updateTrackButtons();
    }

    /**
     * Before switching, a player that last failed with the generic error is rebuilt. Only types 1
     * and 2 advance, and only while the index is below size - 1, so with 10 channels the last
     * index, 9, stays put. A type 1 switch also updates currentChannel, the history, the title,
     * the logo and the guide.
     */
    void nextChannel() {
        if (lastError.equals(getString(R.string.error_generic))) {
            releasePlayer();
            initializePlayer();

        }
        // -1 stands for no player. In that case neither branch calls the player, and only the
        // delayed control hiding at the end runs.
        int windowIndex = (player != null) ? player.J() : -1;
        if (streamType == 1) {

            if (player != null) {
                if (windowIndex < currentChannelList.size() - 1) {
                    player.S();
                    windowIndex++;

                    if (streamType != 3) {
                        currentChannel = currentChannelList.get(windowIndex);
                    }
                    int finalWindowIndex = windowIndex;
                    // Database work runs on the disk executor and the adapter update is posted
                    // back to the main thread. The index is copied into a final local because the
                    // lambda cannot capture the changing windowIndex.
                    executors.getDiskIO().execute(() -> {
                        AppDao dao = ApplicationCore.getDatabase().getDao();
                        List<PlaylistItem> existingItems = dao.getPlaylistsByGroup(currentChannelList.get(finalWindowIndex).getNum());
                        // A channel is recorded only on its first visit, keyed by getNum(). A
                        // repeat visit neither adds a row nor refreshes the recent list.
                        if (existingItems.size() == 0) {
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String jsonItem1 = gson.toJson(currentChannelList.get(finalWindowIndex));
                            long timeInMilliseconds = new Date().getTime();
                            PlaylistItem item = new PlaylistItem(jsonItem1, String.valueOf(timeInMilliseconds), currentChannelList.get(finalWindowIndex).getNum());
                            dao.insertPlaylist(item);
                            List<PlaylistItem> items = dao.getAllPlaylists();
                            executors.getMainThread().execute(() -> {
                                recentChannelsAdapter.updateChannels(items);

                            });
                        }


                    });

                    titleView.setText(currentChannelList.get(windowIndex).getName());
                    // An empty icon string is skipped here because Picasso throws for an empty
                    // path.
                    if (!currentChannelList.get(windowIndex).getStreamIcon().equals("")) {

                        com.squareup.picasso.Picasso.get().load(currentChannelList.get(windowIndex).getStreamIcon()).into(logoView);
                    }
                    loadShortEpg(currentChannelList.get(windowIndex).getStreamId(), currentChannelList.get(windowIndex).getName());

                }
            }

        } else if (streamType == 2) {

            if (player != null) {
                if (windowIndex < episodes.size() - 1) {
                    player.S();
                    windowIndex++;
                    int finalWindowIndex1 = windowIndex;
                    executors.getDiskIO().execute(() -> {
                        AppDao dao = ApplicationCore.getDatabase().getDao();
                        List<PlaylistItem> existingItems = dao.getPlaylistsByGroup(currentChannelList.get(finalWindowIndex1).getNum());
                        if (existingItems.size() == 0) {
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String jsonItem1 = gson.toJson(currentChannelList.get(finalWindowIndex1));
                            long timeInMilliseconds = new Date().getTime();
                            PlaylistItem item = new PlaylistItem(jsonItem1, String.valueOf(timeInMilliseconds), currentChannelList.get(finalWindowIndex1).getNum());
                            dao.insertPlaylist(item);
                            List<PlaylistItem> items = dao.getAllPlaylists();
                            executors.getMainThread().execute(() -> {
                                recentChannelsAdapter.updateChannels(items);

                            });
                        }


                    });

                    // Episode switches change only the title and description. No guide request is
                    // made because the guide views exist only for channel modes.
                    titleView.setText(episodes.get(windowIndex).getName());
                    descriptionView.setText(episodes.get(windowIndex).getPlot());
                }
            }
        }
        // The same hide block appears in onCreate, m(), previousChannel and onClick. Each copy
        // hides rew, ffwd, pause, play, prev and next 200 ms after being posted, so changes to the
        // visible controls must be made in every copy.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.findViewById(R.id.exo_rew).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_ffwd).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_play).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_prev).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_next).setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Mirrors nextChannel in reverse. It stops at index 0 and also rebuilds after a generic error.
     * It writes no history row, but it does update currentChannel for channel mode.
     */
    void previousChannel() {
        if (lastError.equals(getString(R.string.error_generic))) {
            releasePlayer();
            initializePlayer();

        }

        int windowIndex = (player != null) ? player.J() : -1;
        if (player != null) {
            if (windowIndex > 0) {
                player.T();
                windowIndex--;
                if (streamType == 1) {
                    currentChannel = currentChannelList.get(windowIndex);
                    titleView.setText(currentChannelList.get(windowIndex).getName());
                    if (!currentChannelList.get(windowIndex).getStreamIcon().equals("")) {
                        com.squareup.picasso.Picasso.get().load(currentChannelList.get(windowIndex).getStreamIcon()).into(logoView);
                    }
                    loadShortEpg(currentChannelList.get(windowIndex).getStreamId(), currentChannelList.get(windowIndex).getName());
                } else if (streamType == 2) {
                    String title = episodes.get(windowIndex).getName();
                    // An empty episode name falls back to the screen title from the intent, so the
                    // title view is never left blank.
                    titleView.setText((TextUtils.isEmpty(title)) ? channelTitle : title);
                    descriptionView.setText(episodes.get(windowIndex).getPlot());

                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerView.findViewById(R.id.exo_rew).setVisibility(View.GONE);
                        playerView.findViewById(R.id.exo_ffwd).setVisibility(View.GONE);
                        playerView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
                        playerView.findViewById(R.id.exo_play).setVisibility(View.GONE);
                        playerView.findViewById(R.id.exo_prev).setVisibility(View.GONE);
                        playerView.findViewById(R.id.exo_next).setVisibility(View.GONE);
                    }
                }, 200);

            }
        }
    }

    /**
     * Registered through setPlaybackPreparer(this), so the player view can trigger
     * initializePlayer by calling it.
     */
    @Override
    public void j() {
        initializePlayer();
    }

    /**
     * Registered as the controller visibility listener, so it runs whenever the controller is
     * shown or hidden. The visibility value is not read, and every call collapses the channel list
     * and category picker back to the top bar.
     */
    @Override
    public void m(int visibility) {

        if (streamType == 2) {
            // While the next-episode popup is on screen, the controller is kept hidden so it does
            // not cover the popup.
            if (episodePopup.isShown()) {
                controllerView.setVisibility(View.GONE);
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.findViewById(R.id.exo_rew).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_ffwd).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_play).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_prev).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_next).setVisibility(View.GONE);
            }
        }, 200);

        // Keeps a focus target for D-pad users. If nothing has focus, the all-channels entry takes
        // it.
        if (getCurrentFocus() == null) {
            findViewById(R.id.allChannelsText).requestFocus();
        }

        findViewById(R.id.channelList).setVisibility(View.GONE);
        findViewById(R.id.mCategoryPicker).setVisibility(View.GONE);
        findViewById(R.id.channelTopBar).setVisibility(View.VISIBLE);

    }

    /**
     * Only d, D, f and n contain screen logic. The other overrides pass straight through to the
     * matching static methods of d.f.a.a.a0.
     */
    private class PlayerEventListener implements d.f.a.a.b0.a_2 {

        @Override
        public void d(boolean playWhenReady, int playbackState) {
            // With playbackState 4 on an episode screen, the episode at player.J() gets a fresh
            // PlaybackProgress row. Any old row for the same id is deleted first, so at most one
            // row per id is kept by this code. These database calls run on the listener's thread
            // rather than on the disk executor.
            if (playbackState == 4) {
                if (streamType == 2) {
                    int currentIndex = player.J();
                    int seriesId = episodes.get(currentIndex).getSeriesId();
                    AppDao dao = DatabaseProvider.getDao(PlayerActivity.this);
                    dao.deleteProgress(seriesId);
                    PlaybackProgress episodeTracker = new PlaybackProgress();
                    episodeTracker.setEpisodeId(seriesId);
                    dao.insertProgress(episodeTracker);

                }
            }
            updateTrackButtons();

        }

        @Override
        public void D(l0 trackGroups, d.f.a.a.v0.i_2 trackSelections) {
            updateTrackButtons();
            if (trackGroups != lastTrackGroups) {
                e_2.a_2 mappedTrackInfo = trackSelector.g();
                if (mappedTrackInfo != null) {
                    // An h value of 1 for index 2 produces the unsupported-video toast, and for
                    // index 1 the unsupported-audio toast. Both can appear together.
                    if (mappedTrackInfo.h(2) == 1) {
                        showStringToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.h(1) == 1) {
                        showStringToast(R.string.error_unsupported_audio);

                    }
                }
                lastTrackGroups = trackGroups;
            }

        }

        @Override
        public void f(int repeatMode) {
            // State is saved only while player.p() is non-null.
            if (player.p() != null)
                savePlaybackState();

            // On an episode screen, a value of 0 that is not on the last episode pauses through
            // e(false) and shows the next-episode popup with an 11 s countdown. When the countdown
            // ends and the popup is still visible, the continue button is clicked, which hides the
            // popup and resumes. If the user already pressed continue or stop, onFinish finds the
            // popup hidden and does nothing.
            if (streamType == 2 && repeatMode == 0) {

                int currentIndex = player.J();
                if (currentIndex < episodes.size() - 1) {
                    player.e(false);
                    // The first text is fixed at 10 seconds, and onTick replaces it once a second.
                    // The HTML font tags colour the episode name white and the count blue.
                    String txtView = "<font color=#ffffff>\"" + episodes.get(currentIndex + 1).getName() + "\" WILL START IN : </font>" + "<font color=#0099fa>" + "10 SECONDS" + "</font>";
                    episodePopupContent.setText(Html.fromHtml(txtView));
                    episodePopup.setVisibility(View.VISIBLE);
                    if (currentIndex > 0) {
                        // Progress is recorded for the episode before the current one, so nothing
                        // is written while the first episode is playing.
                        int seriesId = episodes.get(currentIndex - 1).getSeriesId();
                        AppDao dao = DatabaseProvider.getDao(PlayerActivity.this);
                        dao.deleteProgress(seriesId);
                        PlaybackProgress episodeTracker = new PlaybackProgress();
                        episodeTracker.setEpisodeId(seriesId);
                        dao.insertProgress(episodeTracker);
                    }
                    new CountDownTimer(11000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // TimeUnit truncates, so 9400 ms remaining shows as 9 SECONDS.
                            String txtView = "<font color=#ffffff>\"" + episodes.get(currentIndex + 1).getName() + "\" WILL START IN : </font>" + "<font color=#0099fa>" + TimeUnit.MILLISECONDS.toSeconds(l) + " SECONDS" + "</font>";
                            episodePopupContent.setText(Html.fromHtml(txtView));
                        }

                        @Override
                        public void onFinish() {
                            if (episodePopup.isShown()) {
                                episodePopup.setVisibility(View.GONE);
                                continueButton.callOnClick();
                            }
                        }
                    }.start();

                }

            }
        }

        @Override
        public void n(d.f.a.a.j e) {
            // An error that isBehindLiveWindow accepts triggers a full rebuild. For type 0 the
            // reset index makes playback start from the default position. Any other error only
            // saves state, and the player view shows the text from PlayerErrorMessageProvider.
            if (isBehindLiveWindow(e)) {

                resetPlaybackPosition();
                releasePlayer();
                initializePlayer();
            } else {
                savePlaybackState();
                updateTrackButtons();
            }
        }

        @Override
        public void G(boolean isLoading) {
            d.f.a.a.a0.f(this, isLoading);
        }

        @Override
        public void c(y playbackParameters) {
            d.f.a.a.a0.b(this, playbackParameters);
        }

        @Override
        public void e(boolean enabled) {
            d.f.a.a.a0.a(this, enabled);
        }

        @Override
        public void g(int value) {
            d.f.a.a.a0.d(this, value);
        }

        @Override
        public void m(d.f.a.a.k0 timeline, Object manifest, int reason) {
            d.f.a.a.a0.g(this, timeline, manifest, reason);
        }

        @Override
        public void q() {
            d.f.a.a.a0.e(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected, and only while the episode popup is hidden. While
        // the popup is visible, every key goes to playerView, so its buttons get the D-pad.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!episodePopup.isShown()) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:

                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:

                        // While the category picker or channel list has focus, UP is handled by
                        // the player view. Otherwise UP focuses the picker if it is visible, or
                        // else (also before the lists exist) switches to the previous channel.
                        if (categoryListView != null && (categoryListView.hasFocus() || channelRecyclerView.hasFocus())) {
                            // channelRecyclerView needs no null check in the test above because
                            // setupChannelViews assigns it before categoryListView, inside the
                            // same main-thread block.
                            if (playerView != null) {
                                return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);

                            }

                        } else {
                            if (categoryListView != null && categoryListView.getVisibility() == View.VISIBLE)
                                categoryListView.requestFocus();
                            else
                                previousChannel();
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Until setupChannelViews has created both lists, DOWN does nothing.
                        // Because true is returned below in every case, DOWN never reaches
                        // playerView.
                        if (categoryListView != null && channelRecyclerView != null) {
                            if (categoryListView.hasFocus() || channelRecyclerView.hasFocus()) {
                                if (categoryListView.hasFocus()) {
                                    // The focused list receives the key itself, so D-pad movement
                                    // inside the picker or channel list works as usual.
                                    return categoryListView.dispatchKeyEvent(event);
                                } else if (channelRecyclerView.hasFocus()) {
                                    return channelRecyclerView.dispatchKeyEvent(event);
                                }
                            } else {
                                if (categoryListView.getVisibility() == View.VISIBLE)
                                    categoryListView.requestFocus();
                                else
                                    nextChannel();
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:

                        // LEFT and RIGHT act only when nothing holds focus, moving it to the
                        // all-channels entry. Otherwise they fall through to playerView.
                        if (getCurrentFocus() == null) {
                            Log.i("test", "focussed called here");
                            findViewById(R.id.allChannelsText).requestFocus();
                            return true;
                        }

                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:

                        if (getCurrentFocus() == null) {
                            findViewById(R.id.allChannelsText).requestFocus();
                            return true;
                        }

                }
            }
        }


        // playerView is still null when onCreate returned early for a type 1 screen with no cached
        // channels.
        if (playerView == null)
            return super.dispatchKeyEvent(event);
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);

    }

    @Override
    public void onClick(View view) {
        // -1 when no player exists. The previous and next branches test player before using it.
        int windowIndex = (player != null) ? player.J() : -1;
        if (view == subtitleButton || view == audioButton) {
            e_2.a_2 mappedTrackInfo = trackSelector.g();
            if (mappedTrackInfo != null) {
                CharSequence title = titleView.getText();
                // Subtitles use renderer index 2 and audio uses index 1. The renderer type read
                // for that index decides whether adaptive selection is offered.
                int rendererIndex = (view == subtitleButton) ? 2 : 1;
                int rendererType = mappedTrackInfo.e(rendererIndex);
                // Adaptive selection is allowed for renderer type 2, or for type 1 when h(2) is 0.
                // For example, an audio renderer is adaptive only when that video check returns 0.
                boolean allowAdaptiveSelections =
                        rendererType == 2
                                || (rendererType == 1
                                && mappedTrackInfo.h(2) == 0);
                Pair<AlertDialog, TrackSelectionView> dialogPair = TrackSelectionView.c(
                        this, title, trackSelector, rendererIndex);

                // The dialog hides the disable option, so the user can only switch tracks, not
                // turn the renderer off.
                dialogPair.second.setShowDisableOption(false);
                dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                dialogPair.first.show();

            }

        } else if (view == previousButton) {

            // Differs from previousChannel: no error rebuild, and currentChannel is left
            // unchanged. Picasso is called even for an empty icon, and Picasso throws for an empty
            // path.
            if (player != null) {
                if (windowIndex > 0) {
                    player.T();
                    windowIndex--;

                    if (streamType == 1) {
                        titleView.setText(currentChannelList.get(windowIndex).getName());
                        com.squareup.picasso.Picasso.get().load(currentChannelList.get(windowIndex).getStreamIcon()).into(logoView);
                        loadShortEpg(currentChannelList.get(windowIndex).getStreamId(), currentChannelList.get(windowIndex).getName());
                    } else if (streamType == 2) {

                        String title = episodes.get(windowIndex).getName();
                        titleView.setText((TextUtils.isEmpty(title)) ? channelTitle : title);
                        descriptionView.setText(episodes.get(windowIndex).getPlot());
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playerView.findViewById(R.id.exo_rew).setVisibility(View.GONE);
                            playerView.findViewById(R.id.exo_ffwd).setVisibility(View.GONE);
                            playerView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
                            playerView.findViewById(R.id.exo_play).setVisibility(View.GONE);
                            playerView.findViewById(R.id.exo_prev).setVisibility(View.GONE);
                            playerView.findViewById(R.id.exo_next).setVisibility(View.GONE);
                        }
                    }, 200);
                }
            }

        } else if (view == nextButton) {

            // Differs from nextChannel: no history row is written and currentChannel is not
            // updated, so replayChannel still targets the channel chosen earlier.
            if (streamType == 1) {

                if (player != null) {
                    if (windowIndex < currentChannelList.size() - 1) {
                        player.S();
                        windowIndex++;
                        titleView.setText(currentChannelList.get(windowIndex).getName());
                        com.squareup.picasso.Picasso.get().load(currentChannelList.get(windowIndex).getStreamIcon()).into(logoView);
                        loadShortEpg(currentChannelList.get(windowIndex).getStreamId(), currentChannelList.get(windowIndex).getName());
                    }
                }

            } else if (streamType == 2) {

                if (player != null) {
                    if (windowIndex < episodes.size() - 1) {
                        player.S();
                        windowIndex++;
                        titleView.setText(episodes.get(windowIndex).getName());
                        descriptionView.setText(episodes.get(windowIndex).getPlot());
                    }
                }
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.findViewById(R.id.exo_rew).setVisibility(View.GONE);
                    playerView.findViewById(R.id.exo_ffwd).setVisibility(View.GONE);
                    playerView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
                    playerView.findViewById(R.id.exo_play).setVisibility(View.GONE);
                    playerView.findViewById(R.id.exo_prev).setVisibility(View.GONE);
                    playerView.findViewById(R.id.exo_next).setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and the theme are applied before super.onCreate and setContentView,
        // because Android ignores requestWindowFeature once content is set and setTheme only
        // affects views inflated afterwards.
        FontUtils.applyFont(PlayerActivity.this, "MONOSPACE", "fonts/OpenSans.ttf");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        executors = new AppExecutors();
        settingsStore = new AppPreferences(this);
        String spherical_stereo_mode = getIntent().getStringExtra("spherical_stereo_mode");
        if (spherical_stereo_mode != null) {
            setTheme(R.style.PlayerTheme_Spherical);
        }
        super.onCreate(savedInstanceState);
        // Must be set before any media source is built, because createMediaSource passes
        // dataSourceFactory to every factory.
        dataSourceFactory = obtainDataSourceFactory();

        // Installs the shared cookie store only when a different handler is current, so later
        // screens keep the same cookies.
        if (CookieHandler.getDefault() != sharedCookieManager) {
            CookieHandler.setDefault(sharedCookieManager);
        }


        setContentView(R.layout.activity_player);
        // The interstitial starts loading right away, so premiumReceiver can show it later.
        setupAds();

        // Missing extras give type 0, the single-URL mode.
        streamType = getIntent().getIntExtra("stream_type", 0);
        channelTitle = getIntent().getStringExtra("title");
        streamUrl = getIntent().getStringExtra("url");
        // ".ts" is appended to whatever URL arrived; the episode match uses the URL as it arrived.
        streamUrl = streamUrl + ".ts";
        streamDescription = getIntent().getStringExtra("desc");
        if (getIntent().hasExtra("isFromTvGuide")) {
            fromTvGuide = true;
            // For types 1 and 3 this list is replaced again below from the category cache, so the
            // guide list matters to the other types only.
            currentChannelList = ApplicationCore.getStreams();
        }

        controllerView = findViewById(R.id.controller_view);
        episodePopup = findViewById(R.id.episode_popup);
        labelTitleView = findViewById(R.id.label_title);
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        previousButton = findViewById(R.id.exo_prev);
        nextButton = findViewById(R.id.exo_next);
        subtitleButton = findViewById(R.id.exo_btn_subtitle);
        audioButton = findViewById(R.id.exo_btn_audio);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);


        labelTitleView.setTextSize(16f * UiUtils.scale);
        titleView.setTextSize(16f * UiUtils.scale);
        descriptionView.setTextSize(16f * UiUtils.scale);


        Log.i("test", "mUrl   : " + streamUrl);

        if (streamType == 1) {

            // -99 marks a missing extra. No cached channel or category uses that id, so the match
            // loop below leaves currentWindowIndex unchanged.
            int stream_id = getIntent().getIntExtra("stream_id", -99);
            int cat_id = getIntent().getIntExtra("category_id", -99);

            labelTitleView.setText(R.string.channel_name);
            nowPlayingView = findViewById(R.id.now_playing);
            onNextView = findViewById(R.id.on_next);
            logoView = findViewById(R.id.ivLogo);
            endTimeView = findViewById(R.id.endNow);
            startTimeView = findViewById(R.id.startNow);

            TextView clockTime = findViewById(R.id.timeText);
            startClock(clockTime);

            findViewById(R.id.epg_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.label_now_playing)).setTextSize(18f * UiUtils.scale);
            ((TextView) findViewById(R.id.label_on_next)).setTextSize(18f * UiUtils.scale);
            nowPlayingView.setTextSize(16f * UiUtils.scale);
            onNextView.setTextSize(16f * UiUtils.scale);
            logoView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = logoView.getLayoutParams();
            params.width = params.height = (int) UiUtils.scale * 180;
            logoView.setLayoutParams(params);

            if (getIntent().hasExtra("urlImage")) {
                Log.i("test", "urlImage  : " + getIntent().getStringExtra("urlImage"));

            }
            // Both fields receive the same object from the cache. sortChannels runs before
            // mediaUris is filled, so whatever order it leaves in this list is the order the URIs
            // follow.
            currentChannelList = CategoryCache.streamsByCategory.get(cat_id);
            channels = CategoryCache.streamsByCategory.get(cat_id);
            if (channels != null) {
                FavouritesSync.sortChannels(channels);
            }

            // Returning here skips the player view setup and setupChannelViews. playerView stays
            // null, which the key handling and the lifecycle methods check.
            if (currentChannelList == null)
                return;
            mediaUris = new Uri[currentChannelList.size()];
            for (int i = 0; i < currentChannelList.size(); i++) {
                LiveStream currentChannel = currentChannelList.get(i);
                String url = "";
                if (AppConfig.isEnabled) {
                    url = currentChannel.getChannelStreamLink();
                } else
                    url = buildChannelUrl(this, currentChannel.getStreamId());
                // URI i is built from channel i in the same loop, which keeps the player's window
                // index and currentChannelList aligned.
                mediaUris[i] = Uri.parse(url);
                // The loop does not break, so if several entries share stream_id, the last one
                // becomes the starting index.
                if (currentChannel.getStreamId() == stream_id)
                    currentWindowIndex = i;

            }

        } else if (streamType == 3) {
            int stream_id = getIntent().getIntExtra("stream_id", -99);
            int cat_id = getIntent().getIntExtra("category_id", -99);
            // Type 3 builds currentChannel from the extras so that replayChannel can relaunch the
            // same channel later. setupChannelViews deliberately never replaces it in this mode.
            currentChannel = new LiveStream();
            currentChannel.setCategoryId(cat_id);
            currentChannel.setStreamId(stream_id);
            currentChannel.setStreamIcon(getIntent().getStringExtra("streamIcon"));
            currentChannel.setName(getIntent().getStringExtra("title"));

            labelTitleView.setText(R.string.channel_name);
            nowPlayingView = findViewById(R.id.now_playing);
            onNextView = findViewById(R.id.on_next);
            logoView = findViewById(R.id.ivLogo);
            endTimeView = findViewById(R.id.endNow);
            startTimeView = findViewById(R.id.startNow);

            TextView clockTime = findViewById(R.id.timeText);
            startClock(clockTime);

            findViewById(R.id.epg_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.label_now_playing)).setTextSize(18f * UiUtils.scale);
            ((TextView) findViewById(R.id.label_on_next)).setTextSize(18f * UiUtils.scale);
            nowPlayingView.setTextSize(16f * UiUtils.scale);
            onNextView.setTextSize(16f * UiUtils.scale);
            logoView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = logoView.getLayoutParams();
            params.width = params.height = (int) UiUtils.scale * 180;
            logoView.setLayoutParams(params);

            if (getIntent().hasExtra("urlImage")) {
                getIntent().getStringExtra("urlImage");
            }

            if (getIntent().hasExtra("streamIcon")) {
                // A missing or empty icon extra is skipped, because Picasso throws for an empty
                // path.
                Optional.ofNullable(getIntent().getStringExtra("streamIcon"))
                        .ifPresent(icon -> {
                            if (!icon.isEmpty()) {
                                com.squareup.picasso.Picasso.get().load(icon).into(logoView);
                            }
                        });
            }
            currentChannelList = CategoryCache.streamsByCategory.get(cat_id);
            channels = CategoryCache.streamsByCategory.get(cat_id);
            if (channels != null) {
                FavouritesSync.sortChannels(channels);
            }


            // Only one URI is played, so previous and next cannot move, even though
            // currentChannelList holds the whole category for the logo lookup in initializePlayer.
            mediaUris = new Uri[1];
            mediaUris[0] = Uri.parse(streamUrl);


        } else if (streamType == 2) {
            labelTitleView.setText(R.string.episode_name);
            episodePopupTitle = findViewById(R.id.episode_popup_title);
            episodePopupContent = findViewById(R.id.episode_popup_content);
            continueButton = findViewById(R.id.btn_episode_continue);
            stopButton = findViewById(R.id.btn_episode_stop);

            episodePopupTitle.setTextSize(30f * UiUtils.scale);
            episodePopupContent.setTextSize(26f * UiUtils.scale);

            // Continue resumes playback and hides the popup, which also stops the countdown's
            // onFinish from clicking again. Stop releases the player before finishing, so nothing
            // keeps playing during the close.
            continueButton.setOnClickListener(v -> {
                if (player != null)
                    player.e(true);
                episodePopup.setVisibility(View.GONE);

            });
            stopButton.setOnClickListener(v -> {
                releasePlayer();
                finish();
            });

            episodes.clear();

            try {
                // A bad episode object still adds a partly filled Series and its URI, which keeps
                // indexes aligned. If the whole extra is not a JSON array, mediaUris is never
                // assigned and initializePlayer returns without a player.
                JSONArray episodesJson = new JSONArray(getIntent().getStringExtra("all_episodes"));

                mediaUris = new Uri[episodesJson.length()];

                for (int i = 0; i < episodesJson.length(); i++) {
                    Series s = new Series();
                    try {
                        JSONObject episode = episodesJson.getJSONObject(i);
                        JSONObject info = episode.getJSONObject("info");
                        s.setNum(episode.getInt("episode_num"));
                        s.setSeriesId(episode.getInt("id"));
                        s.setContainerExtension(episode.getString("container_extension"));
                        s.setCover(info.getString("movie_image"));
                        s.setName(episode.getString("title"));
                        s.setPlot(info.getString("plot"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    episodes.add(s);
                    mediaUris[i] = Uri.parse(ApiClient.getSeriesUrl(this, s));
                    // The match uses the raw "url" extra, compared case-insensitively, and the
                    // last matching episode wins because the loop does not break.
                    if (ApiClient.getSeriesUrl(this, s).equalsIgnoreCase(getIntent().getStringExtra("url"))) {
                        currentWindowIndex = i;
                    }
                }
            } catch (
                    JSONException err) {
                err.printStackTrace();
            }

        }

        playerView = findViewById(R.id.player_view);
        // Controls hide after 15 s. Opening the channel list raises this to 10 minutes, and
        // closing it with back restores 15 s.
        playerView.setControllerShowTimeoutMs((int) TimeUnit.SECONDS.toMillis(15));
        // Makes m() run on every controller show or hide, and m() collapses the channel list and
        // category picker.
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());

        playerView.setShowBuffering(1);

        playerView.requestFocus();

        // The theme was already chosen before super.onCreate. Here the extra maps "mono" to 0,
        // "top_bottom" to 1 and "left_right" to 2, and any other value finishes the activity.
        if (spherical_stereo_mode != null) {
            int mode;
            if ("mono".equals(spherical_stereo_mode)) {
                mode = 0;
            } else if ("top_bottom".equals(spherical_stereo_mode)) {
                mode = 1;
            } else if ("left_right".equals(spherical_stereo_mode)) {
                mode = 2;
            } else {
                showStringToast(R.string.error_unrecognized_stereo_mode);
                finish();
                return;
            }
            ((com.google.android.exoplayer2.ui.p.h_2) playerView.getVideoSurfaceView()).setDefaultStereoMode(mode);
        }
        // A restored bundle overrides the window index matched above. A fresh start uses default
        // track parameters and resetPlaybackPosition, which keeps the matched index for every type
        // except 0.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
            playWhenReady = savedInstanceState.getBoolean("auto_play");
            currentWindowIndex = savedInstanceState.getInt("window");
            playbackPosition = savedInstanceState.getLong("position");

        } else {
            trackSelectorParameters = new d.f.a.a.v0.c_2.e_2().a();
            resetPlaybackPosition();
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.findViewById(R.id.exo_rew).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_ffwd).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_play).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_prev).setVisibility(View.GONE);
                playerView.findViewById(R.id.exo_next).setVisibility(View.GONE);
            }
        }, 200);


        // Runs last, because its main-thread block uses titleView, logoView and the other views
        // found above.
        setupChannelViews();


    }

    /**
     * Categories are loaded on the disk executor and the views are built in the block passed to
     * getMainThread. categoryListView and channelRecyclerView stay null until that block runs.
     */
    private void setupChannelViews() {
        int category_id = getIntent().getIntExtra("category_id", -99);
        int stream_id = getIntent().getIntExtra("stream_id", -99);
        executors.getDiskIO().execute(() -> {
            categories = CategoryCache.getVisibleCategories(true);
            executors.getMainThread().execute(() -> {
                // A category is chosen only when more than one exists. A stream's category_id is
                // matched and the last match wins. Without a match, index 1 is used, so a list of
                // five with no match selects the second category.
                if (!categories.isEmpty() && categories.size() > 1) {
                    boolean exists = false;
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getId() == category_id) {
                            exists = true;
                            currentCategory = categories.get(i);
                        }
                    }
                    if (!exists) {
                        currentCategory = categories.get(1);
                    }
                }


                String lastChannelId = settingsStore.getString("channel_last_seen");

                if (currentCategory != null) {

                    channels = CategoryCache.streamsByCategory.get(currentCategory.getId());

                    if (channels != null) {
                        // Case-insensitive by name, so "beta" and "Alpha" end up ordered "Alpha",
                        // "beta".
                        Collections.sort(channels, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
                        if (!channels.isEmpty()) {
                            boolean exists = false;
                            for (int i = 0; i < channels.size(); i++) {
                                if (channels.get(i).getStreamId() == stream_id) {
                                    // On type 3 screens currentChannel keeps the value built in
                                    // onCreate. Only the other types take a channel from this
                                    // list.
                                    if (streamType != 3) {
                                        exists = true;
                                        currentChannel = channels.get(i);
                                    }
                                }
                            }
                            if (!exists) {
                                if (streamType != 3)

                                    currentChannel = channels.get(0);
                            }
                        }
                        // The last-seen preference wins over the stream_id match. It is compared
                        // as text, so a stored "42" selects the channel with stream id 42.
                        if (lastChannelId != null) {
                            for (LiveStream channel : channels) {
                                if (lastChannelId.equals(channel.getStreamId() + "")) {
                                    if (streamType != 3) {
                                        currentChannel = channel;
                                        channels.indexOf(channel);

                                        break;
                                    }

                                }
                            }
                        }

                        // Screens opened from the guide show the channel picked here rather than
                        // the intent's title. This needs currentChannel set, which happens only
                        // when the category has channels.
                        if (fromTvGuide) {
                            titleView.setText(currentChannel.getName());
                            com.squareup.picasso.Picasso.get().load(currentChannel.getStreamIcon()).into(logoView);
                            loadShortEpg(currentChannel.getStreamId(), currentChannel.getName());
                        }

                    } else {
                        Toast.makeText(this, "Service not available now. Try again later.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Service not available now. Try again later.", Toast.LENGTH_LONG).show();
                }

                channelRecyclerView = (RecyclerView) findViewById(R.id.channelList);

                LinearLayoutManager mainLayoutManager = new LinearLayoutManager(this);
                channelRecyclerView.setLayoutManager(mainLayoutManager);
                channelRecyclerView.setHasFixedSize(true);
                channelAdapter = new ChannelRecyclerAdapter(this, channels);
                channelAdapter.setListener(this);
                channelRecyclerView.setAdapter(channelAdapter);


                // Starts empty and is filled asynchronously from the database. nextChannel and
                // clearWatchHistory later push their own lists into it.
                recentChannelsAdapter = new RecentChannelsAdapter(new ArrayList<>(), this);
                RecyclerView recentChannels = (RecyclerView) findViewById(R.id.recentChannels);
                recentChannels.setHasFixedSize(true);

                recentChannels.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                recentChannels.setAdapter(recentChannelsAdapter);
                RecyclerView.ItemAnimator animator = recentChannels.getItemAnimator();
                if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
                    ((androidx.recyclerview.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                } else {
                    recentChannels.getItemAnimator().setChangeDuration(0L);
                }
                // Removing the animator entirely makes list refreshes from updateChannels appear
                // without any change animation.
                recentChannels.setItemAnimator(null);
                executors.getDiskIO().execute(() -> {
                    List<PlaylistItem> items = ApplicationCore.getDatabase().getDao().getAllPlaylists();
                    executors.getMainThread().execute(() -> {
                        recentChannelsAdapter.updateChannels(items);
                    });
                });

                // Both shortcuts open HomeActivity with CLEAR_TOP and NEW_TASK and an extra that
                // selects a section.
                findViewById(R.id.multiChannelText).setOnClickListener(view -> {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("OPEN_MULTI_VIEW", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);

                });


                findViewById(R.id.sportsText).setOnClickListener(view -> {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("OPEN_SPORTS", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);

                });


                // Applies the same index-1 fallback as above in case no category was chosen. The
                // picker's selected index is derived from currentCategory just below.
                if (currentCategory == null && categories.size() > 1)
                    currentCategory = categories.get(1);
                categoryListView = findViewById(R.id.mCategoryPicker);

                categoryListView.setOnItemClickListener((parent, view, position, id) -> {

                    // Picking a different category swaps in a new channel adapter and selects its
                    // first channel. Picking the current one moves focus into the channel list.
                    if (categories.indexOf(currentCategory) != position && categories.get(position) != null) {
                        currentCategory = categories.get(position);
                        channels = CategoryCache.streamsByCategory.get(currentCategory.getId());
                        if (channels != null) {
                            Collections.sort(channels, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
                            Log.i("test", " abc : " + categories.indexOf(currentCategory));

                            channelAdapter = new ChannelRecyclerAdapter(this, channels);
                            categoryAdapter.setSelectedIndex(categories.indexOf(currentCategory));
                            categoryAdapter.notifyDataSetChanged();
                            channelAdapter.setListener(this);
                            channelRecyclerView.setAdapter(channelAdapter);
                            // An empty category keeps the previous currentChannel and only shows a
                            // toast.
                            if (!channels.isEmpty()) {
                                currentChannel = channels.get(0);

                            } else {
                                Toast.makeText(this, R.string.empty_category, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        channelRecyclerView.requestFocus();
                    }
                });


                categoryAdapter = new CategoryAdapter(this, categories);
                categoryAdapter.setSelectedIndex(categories.indexOf(currentCategory));
                categoryListView.setAdapter(categoryAdapter);


                // Shows the picker and the channel list with currentChannel highlighted. It also
                // extends the controller timeout so the lists are not hidden while the user
                // browses.
                findViewById(R.id.allChannelsText).setOnClickListener(view -> {
                    channelAdapter.setSelectedChannel(currentChannel);
                    channelAdapter.notifyDataSetChanged();
                    channelRecyclerView.setVisibility(View.VISIBLE);

                    categoryListView.setVisibility(View.VISIBLE);

                    findViewById(R.id.channelTopBar).setVisibility(View.GONE);
                    categoryListView.requestFocus();

                    if (playerView != null) {
                        playerView.setControllerShowTimeoutMs((int) TimeUnit.MINUTES.toMillis(10));
                    }
                });


                findViewById(R.id.refreshChannels).setOnClickListener(view -> {
                    replayChannel();
                });

                findViewById(R.id.clearHistory).setOnClickListener(view -> {
                    clearWatchHistory();
                });
            });
        });

    }

    /**
     * The interstitial created here is shown from the loading-ad dialog in premiumReceiver.
     */
    void setupAds() {
        adsManager = new AdsManagerFb(this);
        adsManager.loadInterstitial();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open category picker and restores the 15 s controller
        // timeout. Only a press with the picker closed leaves the screen.
        if (findViewById(R.id.mCategoryPicker).getVisibility() == View.VISIBLE) {
            findViewById(R.id.channelTopBar).setVisibility(View.VISIBLE);
            findViewById(R.id.mCategoryPicker).setVisibility(View.GONE);
            findViewById(R.id.channelList).setVisibility(View.GONE);
            if (playerView != null) {
                playerView.setControllerShowTimeoutMs((int) TimeUnit.SECONDS.toMillis(15));
            }
        } else {
            // The player is released after super.onBackPressed, which only starts finishing the
            // activity, so playback stops right away instead of waiting for onStop.
            super.onBackPressed();
            releasePlayer();
        }


    }

    @Override
    public void onDestroy() {
        // Stops the per-minute clock, whose subscription would otherwise keep a reference to the
        // text view.
        if (clockDisposable != null) {
            clockDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * onCreate does not run again, so streamType, mediaUris and the lists keep their earlier
     * values. Only getIntent changes. The released player is rebuilt by onResume because player is
     * null.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        resetPlaybackPosition();
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED, so only a grant of the first permission retries
        // the build. A denial toasts and closes, and an empty result changes nothing.
        if (grantResults[0] == 0) {
            initializePlayer();
        } else {
            showStringToast(R.string.storage_permission_denied);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back, so a restored screen resumes the
        // same track choices, item and position.
        saveTrackParameters();
        savePlaybackState();
        outState.putParcelable("track_selector_parameters", trackSelectorParameters);
        outState.putBoolean("auto_play", playWhenReady);
        outState.putInt("window", currentWindowIndex);
        outState.putLong("position", playbackPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When k0.a is above 23, the player lives from onStart to onStop. Otherwise it lives from
        // onResume to onPause. Each pair checks the same condition, so exactly one pair creates
        // and releases the player.
        if (k0.a > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.B();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also builds when player is null, as after onNewIntent released it while the screen
        // stayed started.
        if (k0.a <= 23 || player == null) {
            initializePlayer();
            if (playerView != null) {
                playerView.B();
            }
        }

        // Registered here and unregistered in onPause, so the premium and ad dialogs appear only
        // while the screen is in the foreground.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(premiumReceiver,
                new IntentFilter(ApplicationCore.broadcastAction));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (k0.a <= 23) {
            if (playerView != null) {
                playerView.A();
            }
            releasePlayer();
        }

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(premiumReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (k0.a > 23) {
            if (playerView != null) {
                playerView.A();
            }
            releasePlayer();
        }

    }

    /**
     * ApplicationCore.isDebug alternates the response. When it is false, the flag is set to true
     * and the premium dialog is shown. The next broadcast shows the loading-ad dialog, and the
     * flag returns to false only when the interstitial callback runs. Any fragment already added
     * under the same tag is removed first, in its own transaction.
     */
    BroadcastReceiver premiumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ApplicationCore.broadcastAction.equals(intent.getAction())) {
                Log.i("test", "ApplicationCore.IsPremiumDialogueShown : " + ApplicationCore.isDebug);

                if (ApplicationCore.isDebug) {
                    FragmentManager fm1 = getSupportFragmentManager();
                    FragmentTransaction trx1 = fm1.beginTransaction();
                    String tag = "LoadingAdDialogue";
                    Fragment prev1 = fm1.findFragmentByTag(tag);
                    // The old dialog is removed in a separate transaction committed before the new
                    // one is shown, so one tag never has two dialogs.
                    if (!PlayerActivity.this.isFinishing() && prev1 != null) {
                        FragmentTransaction ft = PlayerActivity.this.getSupportFragmentManager().beginTransaction();
                        ft.remove(prev1);
                        ft.commit();
                    }
                    trx1.addToBackStack(tag);

                    androidx.fragment.app.DialogFragment newFragment1 = LoadingAdDialog.Companion.newInstance(() -> {
                        adsManager.showInterstitial(true, (show, forQuit) -> {
                            ApplicationCore.isDebug = false;
                        });
                    });
                    // Showing is skipped while the activity is finishing, so no dialog is attached
                    // to a closing screen.
                    if (!PlayerActivity.this.isFinishing()) {
                        newFragment1.show(trx1, tag);
                    }
                } else {
                    ApplicationCore.isDebug = true;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction trx = fm.beginTransaction();
                    String tag = "DialoguePremium";
                    Fragment prev = fm.findFragmentByTag(tag);
                    if (!PlayerActivity.this.isFinishing() && prev != null) {
                        FragmentTransaction ft = PlayerActivity.this.getSupportFragmentManager().beginTransaction();
                        ft.remove(prev);
                        ft.commit();
                    }
                    trx.addToBackStack(tag);
                    androidx.fragment.app.DialogFragment newFragment = PremiumDialog.Companion.newInstance();
                    if (!PlayerActivity.this.isFinishing()) {
                        newFragment.show(trx, tag);
                    }
                }
            }
        }
    };

    /**
     * Turns playback errors into the text the player view displays, and records that text in
     * lastError for nextChannel and previousChannel. The generic string is used unless e.b is 1
     * and e.d() is that decoder exception type. Inside that case, a null d_4 splits on the nested
     * cause and then on c, while a non-null d_4 reports an instantiation failure.
     */
    private class PlayerErrorMessageProvider implements d.f.a.a.x0.l<d.f.a.a.j> {

        @Override
        public Pair<Integer, String> a(d.f.a.a.j e) {
            Log.i("test", "E  + " + e);

            String errorString = getString(R.string.error_generic);
            if (e.b == 1) {
                Exception cause = e.d();
                if (cause instanceof d.f.a.a.q0.b_2.a_2) {
                    d.f.a.a.q0.b_2.a_2 decoderInitializationException =
                            (d.f.a.a.q0.b_2.a_2) cause;
                    if (decoderInitializationException.d_4 == null) {
                        if (decoderInitializationException.getCause()
                                instanceof d.f.a.a.q0.d_2.c_2) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.c) {
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.b);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder,
                                            decoderInitializationException.b);
                        }
                    } else {
                        errorString =
                                getString(R.string.error_instantiating_decoder,
                                        decoderInitializationException.d_4);
                    }
                }
            }
            // Set before returning, so the next channel switch can check whether the last failure
            // was generic and rebuild the player.
            lastError = errorString;
            return Pair.create(0, errorString);
        }
    }

    static {
        // The policy is set when the class loads, before onCreate installs this manager. Cookies
        // are accepted only when they come from the server that set them.
        sharedCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
}
