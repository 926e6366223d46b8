package com.classic.ijkplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the ijkplayer video view: a plain dark FrameLayout that decodes nothing. Setting a path
 * opens it on a background thread (HTTP with the headers given, or a file / content URI), reports
 * prepared on the main looper once the first bytes arrive, and after start() reads and discards the
 * rest, reporting completion at its end; an unreachable path or an HTTP error is reported as an error.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * Listeners are handed this empty player, unlike ijkplayer, which passes the media player
     * doing the playback.
     */
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;
    private Stream stream;
    private boolean muted;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) setBackgroundColor(Color.BLACK);
    }

    /** No playback controls are drawn, so the controller is not used. */
    public void setMediaController(MediaController controller) {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        stopPlayback();
        stream = new Stream(uri, headers);
        Thread thread = new Thread(stream, "IjkVideoView");
        thread.setDaemon(true);
        thread.start();
    }

    public void start() {
        if (stream != null) stream.play();
    }

    public void startPlayback() {
        start();
    }

    public void stopPlayback() {
        if (stream != null) stream.stop();
        stream = null;
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    public boolean isMuted() {
        return muted;
    }

    /** Nothing is decoded, so only the muted state is kept. */
    public void setVolume(float left, float right, boolean muted) {
        this.muted = muted;
    }

    public void mute(int flag) {
        muted = true;
    }

    public void unmute(int flag) {
        muted = false;
    }

    private final class Stream implements Runnable {
        private final Uri uri;
        private final Map<String, String> headers;
        private volatile boolean stopped;
        private boolean playing;

        Stream(Uri uri, Map<String, String> headers) {
            this.uri = uri;
            this.headers = headers;
        }

        synchronized void play() {
            playing = true;
            notifyAll();
        }

        synchronized void stop() {
            stopped = true;
            notifyAll();
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                InputStream in;
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    int code = connection.getResponseCode();
                    if (code >= 400) throw new IOException("HTTP " + code);
                    in = connection.getInputStream();
                } else if (scheme == null) {
                    in = new FileInputStream(uri.getPath());
                } else {
                    in = getContext().getContentResolver().openInputStream(uri);
                }
                byte[] buffer = new byte[8192];
                int read = in.read(buffer);
                post(() -> {
                    if (onPrepared != null) onPrepared.onPrepared(player);
                });
                synchronized (this) {
                    while (!stopped && !playing) wait();
                }
                while (read != -1 && !stopped) read = in.read(buffer);
                in.close();
                post(() -> {
                    if (onCompletion != null) onCompletion.onCompletion(player);
                });
            } catch (IOException | InterruptedException e) {
                post(() -> {
                    // Every failure, an HTTP status of 400 or above included, is reported as
                    // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO, whereas ijkplayer passes the
                    // codes its native player raised.
                    if (onError == null || !onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)) {
                        if (onCompletion != null) onCompletion.onCompletion(player);
                    }
                });
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        /** Runs the report on the main looper, unless this stream was stopped or replaced meanwhile. */
        private void post(Runnable report) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!stopped && stream == this) report.run();
            });
        }
    }
}
