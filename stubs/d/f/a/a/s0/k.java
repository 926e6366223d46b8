package d.f.a.a.s0;

/** Stand-in for ExoPlayer 2.9's DownloaderConstructorHelper (not served here): the cache and the upstream a download would use. */
public final class k {
    final d.f.a.a.w0.l0.b_2 cache;
    final d.f.a.a.w0.b0.b_2 upstreamFactory;

    public k(d.f.a.a.w0.l0.b_2 cache, d.f.a.a.w0.b0.b_2 upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }
}
