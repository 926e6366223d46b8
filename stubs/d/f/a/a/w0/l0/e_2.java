package d.f.a.a.w0.l0;

import android.net.Uri;

import d.f.a.a.w0.m;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's CacheDataSourceFactory (not served here): its data sources read a
 * Uri from the cache when the cache holds it, else from upstream. With no cache write sink, as
 * here, nothing is written to the cache. Flag 2 falls back to upstream when the cache can't be read.
 */
public final class e_2 implements m.a_2 {
    private final b_2 cache;
    private final m.a_2 upstreamFactory;
    private final m.a_2 cacheReadDataSourceFactory;
    private final int flags;

    /** The cache write sink factory and the event listener are unused here, and are null. */
    public e_2(b_2 cache, m.a_2 upstreamFactory, m.a_2 cacheReadDataSourceFactory,
            Object cacheWriteDataSinkFactory, int flags, Object eventListener) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.cacheReadDataSourceFactory = cacheReadDataSourceFactory;
        this.flags = flags;
    }

    @Override
    public m createDataSource() {
        return uri -> {
            File cached = cache.getCacheFile(uri.toString());
            if (cached.isFile()) {
                try {
                    return cacheReadDataSourceFactory.createDataSource().open(Uri.fromFile(cached));
                } catch (IOException e) {
                    // Only bit 2 is read; ExoPlayer also honours 1, blocking on a locked cache,
                    // and 4, skipping the cache for requests of unset length.
                    if ((flags & 2) == 0) {
                        throw e;
                    }
                }
            }
            return upstreamFactory.createDataSource().open(uri);
        };
    }
}
