package d.f.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import d.f.a.a.t0.c0;
import d.f.a.a.t0.l0;
import d.f.a.a.v0.c_2;
import d.f.a.a.v0.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer (not served here). It decodes and shows nothing.
 * On prepare it opens the current item of the media source through that item's data source on a
 * background thread and reads and discards its bytes. Listeners hear, on the main looper: buffering,
 * ready once the item is reachable (with one video and one audio track), the move to the next item
 * or ended once a progressive stream is read to its end while playing, and a source error when it
 * can't be read. The position is the time spent ready while playWhenReady is set.
 */
public class j0 implements b0 {
    private static final int IDLE = 1, BUFFERING = 2, READY = 3, ENDED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<b0.a_2> listeners = new CopyOnWriteArrayList<>();
    private final int[] rendererTypes;
    private final c_2 trackSelector;
    private final List<c0> items = new ArrayList<>();
    private boolean playWhenReady;
    private int state = IDLE;
    private int windowIndex;
    private long positionMs;
    private long playingSinceMs = -1;
    private boolean streamEnded;
    private boolean released;
    private j error;
    private Loader loader;

    j0(i_2 renderersFactory, c_2 trackSelector) {
        this.rendererTypes = renderersFactory.rendererTypes;
        this.trackSelector = trackSelector;
    }

    @Override
    public void w(b0.a_2 listener) {
        listeners.add(listener);
    }

    /** Adds the event logger, which hears what the other listeners hear. */
    public void n0(d.f.a.a.x0.n eventLogger) {
        listeners.add(eventLogger);
    }

    @Override
    public void e(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        setState(state, playWhenReady);
        // Resuming after the stream was read while paused moves on at once; ExoPlayer moves on
        // only when the played position reaches the item's end.
        if (playWhenReady && streamEnded) {
            advance();
        }
    }

    @Override
    public boolean l() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public int J() {
        return windowIndex;
    }

    public long h() {
        return positionMs + (playingSinceMs >= 0 ? SystemClock.elapsedRealtime() - playingSinceMs : 0);
    }

    public int M(int rendererIndex) {
        return rendererTypes[rendererIndex];
    }

    public j p() {
        return error;
    }

    /** Seeks; a negative position (such as an unset one) is the item's start. */
    @Override
    public void j(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        setPosition(Math.max(0, positionMs));
        for (b0.a_2 listener : listeners) {
            listener.f(1);
        }
        if (!items.isEmpty()) {
            load();
        }
    }

    public void S() {
        if (windowIndex < items.size() - 1) {
            j(windowIndex + 1, 0);
        }
    }

    public void T() {
        if (windowIndex > 0) {
            j(windowIndex - 1, 0);
        }
    }

    /**
     * resetState is ignored here; ExoPlayer's prepare clears the timeline, tracks and track
     * selections with it.
     */
    public void r0(c0 mediaSource, boolean resetPosition, boolean resetState) {
        error = null;
        items.clear();
        mediaSource.addItems(items);
        if (resetPosition) {
            windowIndex = 0;
            setPosition(0);
        }
        load();
    }

    public void s0() {
        released = true;
        if (loader != null) {
            loader.canceled = true;
        }
        loader = null;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void load() {
        if (loader != null) {
            loader.canceled = true;
        }
        loader = null;
        streamEnded = false;
        // An index past the last item ends playback here, where ExoPlayer's seekTo throws
        // IllegalSeekPositionException for an index outside a non-empty timeline.
        if (windowIndex >= items.size()) {
            setState(ENDED, playWhenReady);
            return;
        }
        setState(BUFFERING, playWhenReady);
        loader = new Loader(items.get(windowIndex));
        loader.start();
    }

    private void advance() {
        streamEnded = false;
        if (windowIndex < items.size() - 1) {
            windowIndex++;
            setPosition(0);
            for (b0.a_2 listener : listeners) {
                listener.f(0);
            }
            load();
        } else {
            setState(ENDED, playWhenReady);
        }
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        playingSinceMs = state == READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
    }

    private void setState(int state, boolean playWhenReady) {
        long position = h();
        this.state = state;
        this.playWhenReady = playWhenReady;
        setPosition(position);
        for (b0.a_2 listener : listeners) {
            if (!released) {
                listener.d(playWhenReady, state);
            }
        }
    }

    private void onReady(Loader from) {
        if (from != loader) {
            return;
        }
        l0[] groups = new l0[rendererTypes.length];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new l0(rendererTypes[i] == 1 || rendererTypes[i] == 2 ? 1 : 0);
        }
        trackSelector.setCurrentMappedTrackInfo(new e_2.a_2(rendererTypes, groups));
        // Listeners get READY before a byte is read, and always two track groups and an empty
        // selection; ExoPlayer reports ready only once renderers have buffered, with the source's
        // own tracks.
        setState(READY, playWhenReady);
        l0 trackGroups = new l0(2);
        for (b0.a_2 listener : listeners) {
            if (!released) {
                listener.D(trackGroups, new d.f.a.a.v0.i_2());
            }
        }
    }

    private void onLoaded(Loader from) {
        if (from != loader || !from.item.endsWithStream) {
            return;
        }
        streamEnded = true;
        if (playWhenReady) {
            advance();
        }
    }

    private void onError(Loader from, IOException e) {
        if (from != loader) {
            return;
        }
        loader = null;
        error = new j(0, e);
        setState(IDLE, playWhenReady);
        for (b0.a_2 listener : listeners) {
            if (!released) {
                listener.n(error);
            }
        }
    }

    /** Opens one item and reads it to its end, off the main thread. */
    private final class Loader extends Thread {
        final c0 item;
        volatile boolean canceled;

        Loader(c0 item) {
            super("ExoPlayer stand-in loader");
            this.item = item;
            setDaemon(true);
        }

        @Override
        public void run() {
            try (InputStream in = item.dataSourceFactory.createDataSource().open(item.uri)) {
                handler.post(() -> onReady(this));
                byte[] buffer = new byte[16 * 1024];
                while (!canceled && in.read(buffer) != -1) {
                    // The bytes are not decoded.
                }
                if (!canceled) {
                    handler.post(() -> onLoaded(this));
                }
            } catch (IOException e) {
                if (!canceled) {
                    handler.post(() -> onError(this, e));
                }
            }
        }
    }
}
