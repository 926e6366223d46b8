package d.f.a.a.t0;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.9's BehindLiveWindowException (not served here). */
public final class p extends IOException {
}
