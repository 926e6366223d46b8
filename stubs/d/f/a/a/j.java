package d.f.a.a;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's ExoPlaybackException (not served here): b is the type, 0 when a
 * source failed (its IOException is the cause), 1 when a renderer failed.
 */
public final class j extends Exception {
    public final int b;

    public j(int type, Exception cause) {
        super(cause);
        this.b = type;
    }

    /** The source's exception, for type 0. */
    public IOException e() {
        // No type check here; ExoPlayer asserts type 0 first.
        return (IOException) getCause();
    }

    /** The renderer's exception, for type 1. */
    public Exception d() {
        return (Exception) getCause();
    }
}
