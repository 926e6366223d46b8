package d.f.a.a.o0;

/** Stand-in for ExoPlayer 2.9's FrameworkMediaCrypto (not served here): a type argument only. */
public final class r {
    private r() {
    }
}
