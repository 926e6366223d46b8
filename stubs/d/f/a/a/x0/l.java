package d.f.a.a.x0;

import android.util.Pair;

/** Stand-in for ExoPlayer 2.9's ErrorMessageProvider (not served here): an error's message and its id. */
public interface l<T extends Throwable> {
    Pair<Integer, String> a(T throwable);
}
