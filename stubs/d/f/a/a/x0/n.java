package d.f.a.a.x0;

import android.util.Log;

import d.f.a.a.b0;
import d.f.a.a.j;

/** Stand-in for ExoPlayer 2.9's EventLogger (not served here): logs the player's states and errors. */
public final class n implements b0.a_2 {
    private static final String TAG = "EventLogger";

    /**
     * Ignores the selector, which ExoPlayer's logger reads tracks from.
     */
    public n(d.f.a.a.v0.c_2 trackSelector) {
    }

    @Override
    public void d(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void n(j error) {
        Log.e(TAG, "playerFailed", error);
    }
}
