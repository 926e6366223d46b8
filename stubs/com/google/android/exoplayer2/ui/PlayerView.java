package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import d.f.a.a.b0;
import d.f.a.a.j;
import d.f.a.a.x0.l;
import d.f.a.a.z;

/**
 * Stand-in for ExoPlayer 2.9's PlayerView (not served here). A FrameLayout with a plain black
 * View as its video surface (nothing is rendered), a buffering indicator and an error message line.
 * The child views a layout gives it are its controller: they are moved into one frame that shows on
 * a key press and hides after the controller timeout, and the visibility listener hears each change.
 * A D-pad key while the controller is hidden only shows it. Media play/pause keys drive the player;
 * play on a failed (idle) player asks the playback preparer to prepare it again.
 */
public class PlayerView extends FrameLayout {
    private final View surface;
    private final ProgressBar buffering;
    private final TextView errorMessage;
    private final FrameLayout controller;
    private final Runnable hideController = () -> setControllerShown(false);
    private b0 player;
    private z playbackPreparer;
    private f_2.c_2 controllerVisibilityListener;
    private l<? super j> errorMessageProvider;
    private int controllerShowTimeoutMs = 5000;
    private int showBuffering;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        buffering = new ProgressBar(context);
        buffering.setVisibility(GONE);
        addView(buffering, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorMessage = new TextView(context);
        errorMessage.setTextColor(Color.WHITE);
        errorMessage.setBackgroundColor(Color.DKGRAY);
        errorMessage.setVisibility(GONE);
        addView(errorMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller = new FrameLayout(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 4) {
            View child = getChildAt(4);
            removeViewAt(4);
            controller.addView(child);
        }
    }

    public void setPlayer(b0 player) {
        this.player = player;
        // A null player throws here and the previous player's listener is never removed, whereas
        // ExoPlayer's PlayerView accepts null and detaches from the old player.
        player.w(new b0.a_2() {
            @Override
            public void d(boolean playWhenReady, int playbackState) {
                buffering.setVisibility(playbackState == 2
                        && (showBuffering == 2 || showBuffering == 1 && playWhenReady) ? VISIBLE : GONE);
                // A state change never shows the controller here, whereas ExoPlayer's PlayerView
                // by default shows it, with no timeout, while playback is idle, ended or paused.
                if (playbackState != 1) {
                    errorMessage.setVisibility(GONE);
                }
            }

            @Override
            public void n(j error) {
                if (errorMessageProvider != null) {
                    Pair<Integer, String> message = errorMessageProvider.a(error);
                    errorMessage.setText(message.second);
                    errorMessage.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setPlaybackPreparer(z playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
        if (controller.getVisibility() == VISIBLE) {
            setControllerShown(true);
        }
    }

    public void setControllerVisibilityListener(f_2.c_2 listener) {
        this.controllerVisibilityListener = listener;
    }

    public void setErrorMessageProvider(l<? super j> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    /** When to show the buffering indicator: 0 never, 1 while buffering to play, 2 while buffering. */
    public void setShowBuffering(int showBuffering) {
        this.showBuffering = showBuffering;
    }

    public View getVideoSurfaceView() {
        return surface;
    }

    /** onResume: the plain surface has nothing to resume. */
    public void B() {
    }

    /** onPause: the plain surface has nothing to pause. */
    public void A() {
    }

    /**
     * Touch events leave the controller as it is here, whereas ExoPlayer's PlayerView toggles it
     * on a tap.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean dpad = keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER;
        if (dpad && controller.getVisibility() != VISIBLE) {
            setControllerShown(true);
            return true;
        }
        boolean handled = dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
        if (handled) {
            setControllerShown(true);
        }
        return handled;
    }

    private boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only play, pause and play/pause keys are handled here, whereas ExoPlayer's controller
        // also handles fast-forward, rewind, next and previous.
        if (player == null || (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean play = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.l();
            if (play && player.getPlaybackState() == 1 && playbackPreparer != null) {
                playbackPreparer.j();
            } else if (play && player.getPlaybackState() == 4) {
                player.j(player.J(), 0);
            }
            player.e(play);
        }
        return true;
    }

    private void setControllerShown(boolean shown) {
        removeCallbacks(hideController);
        if (shown && controllerShowTimeoutMs > 0) {
            postDelayed(hideController, controllerShowTimeoutMs);
        }
        int visibility = shown ? VISIBLE : GONE;
        if (controller.getVisibility() != visibility) {
            controller.setVisibility(visibility);
            if (controllerVisibilityListener != null) {
                controllerVisibilityListener.m(visibility);
            }
        }
    }
}
