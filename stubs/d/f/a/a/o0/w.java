package d.f.a.a.o0;

/** Stand-in for ExoPlayer 2.9's UnsupportedDrmException (not served here): b is the reason, 1 unsupported scheme, 2 instantiation error. */
public final class w extends Exception {
    public final int b;

    public w(int reason) {
        this.b = reason;
    }
}
