package d.f.a.a.x0;

import android.util.Log;

/** Stand-in for ExoPlayer 2.9's Log (not served here). */
public final class q {
    private q() {
    }

    /** Logs an error. */
    public static void d(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
