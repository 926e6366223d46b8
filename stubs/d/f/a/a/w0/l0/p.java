package d.f.a.a.w0.l0;

/** Stand-in for ExoPlayer 2.9's NoOpCacheEvictor (not served here): the cache keeps everything. */
public final class p {
}
