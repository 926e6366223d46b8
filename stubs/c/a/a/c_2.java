package c.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Stand-in for the YouTube stream extractor, an outside service that can't be had here: every
 * extraction (g) finds no stream and reports null to i on the main looper, as a failed one does.
 */
public abstract class c_2 {

    public c_2(Context context) {
    }

    /** Called with the streams found by itag, or null when none was found, and the video's details. */
    public abstract void i(SparseArray<d_2> streams, b_2 meta);

    public void g(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        new Handler(Looper.getMainLooper()).post(() -> i(null, null));
    }
}
