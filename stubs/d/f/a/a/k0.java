package d.f.a.a;

/** Stand-in for ExoPlayer 2.9's Timeline (not served here): a listener parameter type only. */
public final class k0 {
    private k0() {
    }
}
