/*
 * Shows up to four live streams side by side as a page inside a Leanback browse screen, each slot
 * playing in its own IjkVideoView. onCreateView inflates the layout, gathers each slot's views
 * into arrays indexed 0 to 3, wires the listeners and restores each slot from preferences as
 * "categoryId;streamId;label;url". onResume hands every slot to refreshChannel, which either
 * starts the stream or shows the disclaimer when the stream id is -100. onPause releases every
 * player and writes the four slots back. A slot's channel is changed through
 * ChannelPickerFragment, whose callback onChannelSelected refreshes only that slot, while a long
 * press or centre/enter passes the focused slot to HomeActivity for full playback.
 */
package com.cyravio.premium.fragment;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.classic.ijkplayer.widget.IjkVideoView;
import com.cyravio.premium.ApiClient;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.dialogs.AttentionDialog;
import com.cyravio.premium.sync.UiUtils;
import com.cyravio.premium.ui.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import etechblitz.dm.tv.premium.R;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PictureInPictureFragment extends Fragment implements androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapterProvider, View.OnClickListener, ChannelPickerFragment.OnChannelSelectedListener, View.OnLongClickListener {

    // Stream id that marks an empty slot
    private static final int PIP_PLAYER_DISABLED = -100;


    /**
     * chooseButtons through channelUrls are parallel arrays of length 4 once onCreateView has run,
     * and index i always means the same slot in each of them.
     */
    private Button[] chooseButtons;
    private View[] channelViews;
    private IjkVideoView[] players;

    /**
     * muteButtons and channelStopButtons are the "mute" and "stopPlayer" children found inside
     * each channel view and hidden in onCreateView; the numbered muteButtonN and stopIconN fields
     * are different views looked up from the top layout.
     */
    private TextView[] muteButtons;
    private ImageView[] channelStopButtons;
    /**
     * Restored from preferences, or set to PIP_PLAYER_DISABLED when a slot has no saved entry;
     * replaced by onChannelSelected and written back by onPause.
     */
    private int[] categoryIds;
    private int[] streamIndexes;
    private String[] channelNames;
    /**
     * Used as the stream URI only when AppConfig.isEnabled is set; otherwise refreshChannel builds
     * the URI from the slot's stream id.
     */
    private String[] channelUrls;


    /**
     * Created in onCreate and created again in onCreateView before any saved slot is read.
     */
    AppPreferences prefs;

    private View[] disclaimerViews;
    private View[] playFailedViews;
    private View[] loadingViews;

    /**
     * Holds the picker most recently created by onClick, which shows it right away.
     */
    private ChannelPickerFragment pickerDialog;


    /**
     * Root of the inflated layout; every button, mute and stop view below is looked up from it.
     */
    View pipLayout;
    private TextView muteButton1;
    private TextView muteButton2;
    private TextView muteButton3;
    private TextView muteButton4;
    private ImageView stopIcon1;
    private ImageView stopIcon2;
    private ImageView stopIcon3;
    private ImageView stopIcon4;

    /**
     * Set by the first centre or enter press on a channel and cleared only in onResume. Until then,
     * further presses do not start playback again.
     */
    boolean longPressFired = false;

    /**
     * Returned by getMainFragmentAdapter so the hosting browse fragment can use this fragment as a
     * main page.
     */
    private androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter = new androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter(this);
    /**
     * Filled with a fixed User-Agent in onCreateView and sent with every stream request on API 21
     * and later.
     */
    private Map<String, String> requestHeaders = new HashMap<>();


    /**
     * Attached to slots 0, 1 and 3 in onCreateView. Down on channel_1 moves focus to slot 2 and up
     * on channel_4 moves it to slot 1. Key action is not checked, so both the press and the
     * release are consumed. Any other key or view returns false.
     */
    View.OnKeyListener channelKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            switch (v.getId()) {

                case R.id.channel_1:
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        channelViews[2].requestFocus();
                        return true;
                    }
                    break;

                case R.id.channel_4:
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        channelViews[1].requestFocus();
                        return true;
                    }
                    break;
            }

            return false;
        }
    };

    /**
     * Reads the player's own muted state: an audible player is muted with volume 0 and the flag
     * true, a muted one gets volume 20 back. White text marks an audible slot and accent text a
     * muted one. Only the four numbered mute views are routed here.
     */
    private void onMuteClick(View v) {
        switch (v.getId()) {
            case R.id.mute1:

                if (players[0].isMuted()) {
                    muteButton1.setTextColor(getResources().getColor(R.color.color_white));
                    muteButton1.setText(R.string.icon_mute_off);
                    players[0].setVolume(20, 20, false);
                } else {

                    muteButton1.setText(R.string.icon_mute_off);
                    muteButton1.setTextColor(getResources().getColor(R.color.colorAccent));
                    players[0].setVolume(0, 0, true);
                }
                break;
            case R.id.mute2:

                if (players[1].isMuted()) {
                    muteButton2.setTextColor(getResources().getColor(R.color.color_white));
                    muteButton2.setText(R.string.icon_mute_off);
                    players[1].setVolume(20, 20, false);
                } else {

                    muteButton2.setText(R.string.icon_mute_off);
                    muteButton2.setTextColor(getResources().getColor(R.color.colorAccent));
                    players[1].setVolume(0, 0, true);
                }
                break;

            case R.id.mute3:

                if (players[2].isMuted()) {
                    muteButton3.setTextColor(getResources().getColor(R.color.color_white));
                    muteButton3.setText(R.string.icon_mute_off);
                    players[2].setVolume(20, 20, false);
                } else {

                    muteButton3.setText(R.string.icon_mute_off);
                    muteButton3.setTextColor(getResources().getColor(R.color.colorAccent));
                    players[2].setVolume(0, 0, true);
                }
                break;

            case R.id.mute4:

                if (players[3].isMuted()) {
                    muteButton4.setTextColor(getResources().getColor(R.color.color_white));
                    muteButton4.setText(R.string.icon_mute_off);
                    players[3].setVolume(20, 20, false);
                } else {

                    muteButton4.setText(R.string.icon_mute_off);
                    muteButton4.setTextColor(getResources().getColor(R.color.colorAccent));
                    players[3].setVolume(0, 0, true);
                }
                break;


        }
    }

    /**
     * The Bundle is empty; all slot state comes from preferences in onCreateView.
     */
    public static PictureInPictureFragment newInstance() {

        Bundle args = new Bundle();
        PictureInPictureFragment fragment = new PictureInPictureFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds the URL from the server URL and account held by a new ApiClient. For stream id 42 the
     * result is the base followed by "live/", the username, "/", the password, "/42.ts". No slash
     * is added after the base, so the base must already end with one.
     */
    private String buildStreamUrl(int channelId) {
        ApiClient api = new ApiClient(getActivity());
        String base = api.getServerUrl();
        String u = api.getUsername();
        String p = api.getPassword();
        return base + "live/" + u + "/" + p + "/" + channelId + ".ts";
    }

    /**
     * Always stops and releases the slot's player first, so a slot never keeps an old session when
     * it starts a new one. Playback is asynchronous: setVideoURI starts loading, then the slot's
     * onPrepared listener hides the overlays and calls start, or onError shows the failure view.
     */
    private void refreshChannel(int i) {

        players[i].stopPlayback();
        players[i].release(true);

        // This switch only colours the numbered mute and stop views: accent for an empty slot,
        // white for one about to play.
        switch (i) {
            case 0:
                if (streamIndexes[i] == PIP_PLAYER_DISABLED) {
                    setLoadingVisible(i, false);
                    muteButton1.setTextColor(getResources().getColor(R.color.colorAccent));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon1, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                } else {

                    muteButton1.setTextColor(getResources().getColor(R.color.color_white));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon1, ColorStateList.valueOf(getResources().getColor(R.color.color_white)));

                }


                break;
            case 1:

                if (streamIndexes[i] == PIP_PLAYER_DISABLED) {
                    setLoadingVisible(i, false);
                    muteButton2.setTextColor(getResources().getColor(R.color.colorAccent));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon2, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                } else {

                    muteButton2.setTextColor(getResources().getColor(R.color.color_white));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon2, ColorStateList.valueOf(getResources().getColor(R.color.color_white)));
                }


                break;

            case 2:

                if (streamIndexes[i] == PIP_PLAYER_DISABLED) {
                    setLoadingVisible(i, false);
                    muteButton3.setTextColor(getResources().getColor(R.color.colorAccent));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon3, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                } else {

                    muteButton3.setTextColor(getResources().getColor(R.color.color_white));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon3, ColorStateList.valueOf(getResources().getColor(R.color.color_white)));
                }
                break;
            case 3:

                if (streamIndexes[i] == PIP_PLAYER_DISABLED) {
                    setLoadingVisible(i, false);
                    muteButton4.setTextColor(getResources().getColor(R.color.colorAccent));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon4, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                } else {
                    muteButton4.setTextColor(getResources().getColor(R.color.color_white));
                    androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon4, ColorStateList.valueOf(getResources().getColor(R.color.color_white)));
                }
                break;
        }


        // An empty slot stops here with no URI set; showing the disclaimer also hides the player
        // view.
        if (streamIndexes[i] == PIP_PLAYER_DISABLED) {

            setLoadingVisible(i, false);
            setDisclaimerVisible(i, true);
            chooseButtons[i].setText("Channel " + (i + 1));

            return;
        }


        // The loading overlay stays up until onPrepared or onError clears it; hiding the failure
        // view also makes the player visible again.
        setLoadingVisible(i, true);
        setPlayFailedVisible(i, false);


        // AppConfig.isEnabled chooses between the slot's saved URL and one built from its stream
        // id.
        Uri videoUri = Uri.parse(AppConfig.isEnabled ? channelUrls[i] : buildStreamUrl(streamIndexes[i]));
        // The overload that takes request headers is used only from Lollipop on; older devices
        // load the URI without the User-Agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            players[i].setVideoURI(videoUri, requestHeaders);
        } else {
            players[i].setVideoURI(videoUri);
        }


        // The button always shows the slot number, such as "Channel 3" for index 2, never the
        // channel's name.
        chooseButtons[i].setText("Channel " + (i + 1));
    }

    /**
     * Indices outside 0 to 3 are ignored. The player and the disclaimer are always toggled
     * opposite each other, so hiding the disclaimer shows the player.
     */
    private void setDisclaimerVisible(int channelIndex, boolean visible) {
        if (channelIndex < 0 || channelIndex >= 4) return;

        if (visible) {
            players[channelIndex].setVisibility(View.GONE);
            disclaimerViews[channelIndex].setVisibility(View.VISIBLE);
        } else {
            players[channelIndex].setVisibility(View.VISIBLE);
            disclaimerViews[channelIndex].setVisibility(View.GONE);
        }
    }

    /**
     * Sets the player's visibility too, so when helpers are chained the last call wins:
     * onStopClick hides the disclaimer (player visible) and then shows the failure view (player
     * gone).
     */
    private void setPlayFailedVisible(int channelIndex, boolean visible) {
        if (channelIndex < 0 || channelIndex >= 4) return;

        if (visible) {
            players[channelIndex].setVisibility(View.GONE);
            playFailedViews[channelIndex].setVisibility(View.VISIBLE);
        } else {
            players[channelIndex].setVisibility(View.VISIBLE);
            playFailedViews[channelIndex].setVisibility(View.GONE);
        }
    }

    /**
     * Touches only the loading overlay, never the player's visibility.
     */
    private void setLoadingVisible(int channelIndex, boolean visible) {
        if (channelIndex < 0 || channelIndex >= 4) return;

        if (visible) {
            loadingViews[channelIndex].setVisibility(View.VISIBLE);
        } else {
            loadingViews[channelIndex].setVisibility(View.GONE);
        }
    }

    /**
     * Marks the slot empty, deletes its saved key, releases the player and leaves the failure view
     * on screen. The disclaimer appears only on the next refreshChannel, for example after
     * onResume.
     */
    private void onStopClick(View v) {
        switch (v.getId()) {
            case R.id.stopPlayer1:


                streamIndexes[0] = PIP_PLAYER_DISABLED;

                // onPause writes all four keys again, so the slot comes back from preferences with
                // stream id -100 rather than as a missing key.
                prefs.removeKey("pip_channel_1");

                androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon1, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

                players[0].stopPlayback();
                players[0].release(true);

                setLoadingVisible(0, false);
                setDisclaimerVisible(0, false);
                setPlayFailedVisible(0, true);


                break;

            case R.id.stopPlayer2:


                streamIndexes[1] = PIP_PLAYER_DISABLED;

                prefs.removeKey("pip_channel_2");

                androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon2, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

                players[1].stopPlayback();
                players[1].release(true);

                setLoadingVisible(1, false);
                setDisclaimerVisible(1, false);
                setPlayFailedVisible(1, true);

                break;
            case R.id.stopPlayer3:


                streamIndexes[2] = PIP_PLAYER_DISABLED;

                prefs.removeKey("pip_channel_3");

                androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon3, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                players[2].stopPlayback();
                players[2].release(true);


                setLoadingVisible(2, false);
                setDisclaimerVisible(2, false);
                setPlayFailedVisible(2, true);
                break;

            case R.id.stopPlayer4:


                streamIndexes[3] = PIP_PLAYER_DISABLED;

                prefs.removeKey("pip_channel_4");

                androidx.core.widget.ImageViewCompat.setImageTintList(stopIcon4, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));


                players[3].stopPlayback();
                players[3].release(true);

                setLoadingVisible(3, false);
                setDisclaimerVisible(3, false);
                setPlayFailedVisible(3, true);

                break;

        }
    }

    /**
     * Releases every player, then sets each slot's overlays to loading, so on return the slots
     * show loading until refreshChannel runs again. The four keys are rewritten after that, slot
     * by slot.
     */
    @Override
    public void onPause() {
        super.onPause();

        for (int i = 0; i < 4; i++) {
            if (players[i] != null) {
                players[i].stopPlayback();
                players[i].release(true);


                setPlayFailedVisible(i, false);
                setDisclaimerVisible(i, false);
                setLoadingVisible(i, true);
            }
        }


        // Each slot is stored as categoryId;streamId;label;url
        String savedChannel1 = categoryIds[0] + ";" + streamIndexes[0] + ";" + "Channel 1" + ";" + channelUrls[0];
        // A slot never given a URL saves the text "null" as its last field, because Java string
        // concatenation writes a null reference that way.
        String savedChannel2 = categoryIds[1] + ";" + streamIndexes[1] + ";" + "Channel 2" + ";" + channelUrls[1];
        String savedChannel3 = categoryIds[2] + ";" + streamIndexes[2] + ";" + "Channel 3" + ";" + channelUrls[2];
        String savedChannel4 = categoryIds[3] + ";" + streamIndexes[3] + ";" + "Channel 4" + ";" + channelUrls[3];

        // The same keys are read in onCreateView. The label saved is always "Channel n", so after
        // a restore channelNames holds that label instead of the picked channel's name.
        prefs.putString("pip_channel_1", savedChannel1);
        prefs.putString("pip_channel_2", savedChannel2);
        prefs.putString("pip_channel_3", savedChannel3);
        prefs.putString("pip_channel_4", savedChannel4);

    }

    /**
     * Gives focus to the view held in PremiumHomeFragment's static field and re-arms the
     * centre/enter action. Then it restarts all four slots, since onPause released their players.
     */
    @Override
    public void onResume() {
        super.onResume();

        PremiumHomeFragment.pipModeView.requestFocus();

        longPressFired = false;

        for (int i = 0; i < 4; i++) {

            refreshChannel(i);
        }
    }

    /**
     * Returns true when it consumes the key. The focus moves imply a two-by-two grid: slots 0 and
     * 1 on top, slots 2 and 3 below.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();

        switch (keyCode) {


            // Left from slot 0 or 2 is swallowed so focus stays in the grid. Left from slot 1 or 3
            // moves to its left neighbour. The action is not checked, so press and release are
            // both handled.
            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (channelViews[0].hasFocus()) {
                    return true;
                } else if (channelViews[1].hasFocus()) {
                    channelViews[0].requestFocus();
                } else if (channelViews[2].hasFocus()) {
                    return true;
                } else if (channelViews[3].hasFocus()) {
                    channelViews[2].requestFocus();
                } else {
                    return false;
                }

                return true;

            // Right from the right column or from the fourth choose button is left to the caller.
            // Right from slot 0 or 2 moves to its right neighbour.
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (chooseButtons[3].hasFocus() || channelViews[1].hasFocus() || channelViews[3].hasFocus()) {
                    return false;
                } else if (channelViews[0].hasFocus()) {
                    channelViews[1].requestFocus();

                } else if (channelViews[2].hasFocus()) {
                    channelViews[3].requestFocus();
                } else {
                    return false;
                }

                return true;

            // Down walks slot 0, the mute button under it, then slot 2 and the mute button under
            // it, one step per press (the key's release moves nothing). Any other focus is left to
            // the caller.
            case KeyEvent.KEYCODE_DPAD_DOWN:

                // The release event is passed on, so one press moves focus one step.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else if (channelViews[0].hasFocus()) {
                    muteButton1.requestFocus();
                } else if (muteButton1.hasFocus()) {
                    channelViews[2].requestFocus();
                } else if (channelViews[2].hasFocus()) {
                    muteButton3.requestFocus();
                } else {
                    return false;
                }

                return true;


            // Only the first press starts full playback for the focused slot. It returns false
            // even then, so the caller also sees the key.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                for (int i = 0; i < 4; i++) {

                    if (channelViews[i].hasFocus()) {

                        if (!longPressFired) {
                            longPressFired = true;
                            onLongClick(channelViews[i]);
                        }
                        break;
                    }
                }
                return false;


        }

        return false;
    }

    @Override
    public androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    /**
     * Picking the same category and stream again does nothing, so a playing slot is not restarted.
     * With slot 2 on category 5, stream 100: a pick of 5 and 100 is ignored, while 5 and 101
     * updates all four arrays and refreshes only slot 2. channelIndex is the 0 to 3 index passed
     * to ChannelPickerFragment.newInstance.
     */
    @Override
    public void onChannelSelected(int channelIndex, int categoryId, int streamIndex, String name, String url) {


        if (categoryId != categoryIds[channelIndex] || streamIndex != streamIndexes[channelIndex]) {

            categoryIds[channelIndex] = categoryId;
            streamIndexes[channelIndex] = streamIndex;
            channelNames[channelIndex] = name;
            channelUrls[channelIndex] = url;


            refreshChannel(channelIndex);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(getActivity());
    }

    /**
     * Each choose button opens the picker for its own slot, seeded with that slot's category and
     * stream. Any other click, such as on a channel view, mutes or unmutes whichever slot has
     * focus, judged by the glyph text shown. The early return skips showing a picker in that case.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_choose_1:

                pickerDialog = ChannelPickerFragment.newInstance(this, 0, categoryIds[0], streamIndexes[0]);
                break;

            case R.id.btn_choose_2:

                pickerDialog = ChannelPickerFragment.newInstance(this, 1, categoryIds[1], streamIndexes[1]);
                break;

            case R.id.btn_choose_3:

                pickerDialog = ChannelPickerFragment.newInstance(this, 2, categoryIds[2], streamIndexes[2]);
                break;

            case R.id.btn_choose_4:
                pickerDialog = ChannelPickerFragment.newInstance(this, 3, categoryIds[3], streamIndexes[3]);
                break;


            default:

                for (int i = 0; i < 4; i++) {

                    if (channelViews[i].hasFocus()) {
                        if (muteButtons[i].getText().equals(getString(R.string.icon_mute_off))) {
                            players[i].mute(1);
                            muteButtons[i].setText(R.string.icon_mute_on);

                        } else {
                            players[i].unmute(1);
                            muteButtons[i].setText(R.string.icon_mute_off);
                        }
                    }
                }
                return;
        }


        // Shown through the parent's fragment manager under the tag "Choose Channel"; the picker
        // answers through onChannelSelected.
        pickerDialog.show(getFragmentManager(), "Choose Channel");
    }

    /**
     * Maps the view id to its slot and passes that slot's stream id, name, URL and category to the
     * host. The host activity is cast to HomeActivity. handleKeyEvent also calls this directly on
     * centre/enter.
     */
    @Override
    public boolean onLongClick(View v) {


        int pickerIndex = -1;
        int channelId = v.getId();


        if (channelId == R.id.channel_1) {
            pickerIndex = 0;
        } else if (channelId == R.id.channel_2) {
            pickerIndex = 1;
        } else if (channelId == R.id.channel_3) {
            pickerIndex = 2;
        } else if (channelId == R.id.channel_4) {
            pickerIndex = 3;
        }


        ((HomeActivity) getActivity()).startPlaybackWithReferer(streamIndexes[pickerIndex], channelNames[pickerIndex], channelUrls[pickerIndex], categoryIds[pickerIndex]);

        return true;
    }

    /**
     * Builds the views and restores the slots but starts no playback; onResume does that through
     * refreshChannel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        FrameLayout fragmentContainer = new FrameLayout(getActivity());
        Runtime.getRuntime().gc();
        // The layout fills the wrapper: -1 is MATCH_PARENT for both width and height.
        fragmentContainer.addView(pipLayout = inflater.inflate(R.layout.fragment_pic_in_pic, null), new FrameLayout.LayoutParams(-1, -1));


        prefs = new AppPreferences(getActivity());

        // A missing key, or one removed by onStopClick, reads as empty and is treated as an empty
        // slot further down.
        String savedChannel1 = prefs.getString("pip_channel_1");
        String savedChannel2 = prefs.getString("pip_channel_2");
        String savedChannel3 = prefs.getString("pip_channel_3");
        String savedChannel4 = prefs.getString("pip_channel_4");


        chooseButtons = new Button[4];
        chooseButtons[0] = pipLayout.findViewById(R.id.btn_choose_1);
        chooseButtons[1] = pipLayout.findViewById(R.id.btn_choose_2);
        chooseButtons[2] = pipLayout.findViewById(R.id.btn_choose_3);
        chooseButtons[3] = pipLayout.findViewById(R.id.btn_choose_4);


        // The map is a field, so each new view creation overwrites the same key rather than adding
        // another.
        requestHeaders.put("User-Agent", "streambox");


        channelViews = new View[4];
        channelViews[0] = pipLayout.findViewById(R.id.channel_1);
        channelViews[1] = pipLayout.findViewById(R.id.channel_2);
        channelViews[2] = pipLayout.findViewById(R.id.channel_3);
        channelViews[3] = pipLayout.findViewById(R.id.channel_4);

        players = new IjkVideoView[4];
        playFailedViews = new View[4];
        disclaimerViews = new View[4];
        loadingViews = new View[4];
        muteButtons = new TextView[4];
        channelStopButtons = new ImageView[4];


        muteButton1 = pipLayout.findViewById(R.id.mute1);
        muteButton2 = pipLayout.findViewById(R.id.mute2);
        muteButton3 = pipLayout.findViewById(R.id.mute3);
        muteButton4 = pipLayout.findViewById(R.id.mute4);

        stopIcon1 = pipLayout.findViewById(R.id.stopPlayer1);
        stopIcon2 = pipLayout.findViewById(R.id.stopPlayer2);
        stopIcon3 = pipLayout.findViewById(R.id.stopPlayer3);
        stopIcon4 = pipLayout.findViewById(R.id.stopPlayer4);

        UiUtils.setIconFont(getActivity(), muteButton1);
        UiUtils.setIconFont(getActivity(), muteButton2);
        UiUtils.setIconFont(getActivity(), muteButton3);
        UiUtils.setIconFont(getActivity(), muteButton4);


        muteButton1.setOnClickListener(v -> onMuteClick(v));
        muteButton2.setOnClickListener(v -> onMuteClick(v));
        muteButton3.setOnClickListener(v -> onMuteClick(v));
        muteButton4.setOnClickListener(v -> onMuteClick(v));


        stopIcon1.setOnClickListener(v -> onStopClick(v));
        stopIcon2.setOnClickListener(v -> onStopClick(v));
        stopIcon3.setOnClickListener(v -> onStopClick(v));
        stopIcon4.setOnClickListener(v -> onStopClick(v));


        // Every channel view holds children with the same ids, so searching within channelViews[i]
        // finds only that slot's player and overlays.
        for (int i = 0; i < 4; i++) {
            chooseButtons[i].setOnClickListener(this);
            channelViews[i].setOnLongClickListener(this);
            channelViews[i].setOnClickListener(this);

            players[i] = channelViews[i].findViewById(R.id.player);
            playFailedViews[i] = channelViews[i].findViewById(R.id.play_failed);
            disclaimerViews[i] = channelViews[i].findViewById(R.id.disclaimer);
            loadingViews[i] = channelViews[i].findViewById(R.id.loading);
            muteButtons[i] = channelViews[i].findViewById(R.id.mute);
            muteButtons[i].setVisibility(View.GONE);

            channelStopButtons[i] = channelViews[i].findViewById(R.id.stopPlayer);
            channelStopButtons[i].setVisibility(View.GONE);
            channelStopButtons[i].setTag(i);

            // Clicks on the hidden per-channel stop button are swallowed
            channelStopButtons[i].setOnClickListener(v -> {
            });

            UiUtils.setIconFont(getActivity(), muteButtons[i]);

            // No media controller is attached, so the players show no on-screen playback controls.
            players[i].setMediaController(null);

            // The slot index is stored as the tag so the shared click listener below can find its
            // slot.
            muteButtons[i].setTag(i);

            muteButtons[i].setOnClickListener(v -> {

                // Turns the tag back into the slot index, 0 to 3.
                int channelIndex = Integer.valueOf(v.getTag().toString());

                if (players[channelIndex].isMuted()) {
                    muteButtons[channelIndex].setText(R.string.icon_mute_off);
                    players[channelIndex].setVolume(20, 20, false);
                } else {

                    muteButtons[channelIndex].setText(R.string.icon_mute_on);
                    players[channelIndex].setVolume(0, 0, true);
                }
            });

            // A copy of i that the listeners below can capture.
            final int channelFinalIndex = i;
            // Releases the failed player and shows the failure view. Returns true to report the
            // error as handled.
            players[i].setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    players[channelFinalIndex].stopPlayback();
                    players[channelFinalIndex].release(true);

                    setLoadingVisible(channelFinalIndex, false);
                    setDisclaimerVisible(channelFinalIndex, false);
                    setPlayFailedVisible(channelFinalIndex, true);


                    return true;
                }
            });


            // Playback starts only here, once the stream is ready. The slot's inner mute glyph is
            // reset to show sound on.
            players[i].setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {


                    setLoadingVisible(channelFinalIndex, false);
                    setPlayFailedVisible(channelFinalIndex, false);
                    setDisclaimerVisible(channelFinalIndex, false);


                    muteButtons[channelFinalIndex].setText(R.string.icon_mute_off);

                    players[channelFinalIndex].start();


                }
            });


        }

        // Allocated after the listener loop; the listeners only read these arrays later, once
        // events arrive.
        categoryIds = new int[4];
        streamIndexes = new int[4];
        channelNames = new String[4];
        channelUrls = new String[4];

        String[] savedChannels = {savedChannel1, savedChannel2, savedChannel3, savedChannel4};
        for (int i = 0; i < 4; i++) {
            // TextUtils.isEmpty already returns true for null, so the null check adds nothing to
            // the outcome.
            if (!TextUtils.isEmpty(savedChannels[i]) && savedChannels[i] != null) {
                try {
                    // A saved "3;120;Channel 1;null" gives category 3, stream 120, name "Channel
                    // 1" and URL "null". String.split drops trailing empty fields, so
                    // "3;120;Channel 1;" gives three parts: parts[3] throws, and the slot keeps
                    // category 3 and stream 120 with a null URL.
                    String[] parts = savedChannels[i].split(";");
                    categoryIds[i] = Integer.parseInt(parts[0]);
                    streamIndexes[i] = Integer.parseInt(parts[1]);
                    channelNames[i] = parts[2];
                    channelUrls[i] = parts[3];
                } catch (Exception e) {
                    // A malformed entry leaves the slot as parsed so far
                }
            } else {
                // An empty slot gets -100 for both ids; its URL stays null.
                categoryIds[i] = streamIndexes[i] = PIP_PLAYER_DISABLED;
                channelNames[i] = "";
            }
        }


        // The attention dialog lives in this fragment's child manager. Any dialog already under
        // its tag is removed in the same transaction, so only one is shown.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Check if the fragment already exists
        Fragment existingFragment = fragmentManager.findFragmentByTag("DialoguePIP");
        if (existingFragment != null) {
            transaction.remove(existingFragment);
        }

        transaction.addToBackStack("DialoguePIP");

        // Shown on every view creation; show(transaction, tag) adds the dialog and commits the
        // transaction, which is also put on the back stack.
        AttentionDialog.Companion.newInstance().show(transaction, "DialoguePIP");

        // Slot 2 gets no key listener; the listener only acts for the channel_1 and channel_4 ids
        // anyway.
        channelViews[3].setOnKeyListener(channelKeyListener);
        channelViews[1].setOnKeyListener(channelKeyListener);
        channelViews[0].setOnKeyListener(channelKeyListener);


        // The wrapper FrameLayout, not the inflated layout, becomes this fragment's view.
        return fragmentContainer;
    }
}
