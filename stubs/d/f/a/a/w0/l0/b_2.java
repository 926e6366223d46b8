package d.f.a.a.w0.l0;

import java.io.File;

/** Stand-in for ExoPlayer 2.9's Cache (not served here): where the cached data for a key is kept. */
public interface b_2 {
    File getCacheFile(String key);
}
