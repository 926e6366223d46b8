package d.f.a.a;

/** Stand-in for ExoPlayer 2.9's PlaybackParameters (not served here): a listener parameter type only. */
public final class y {
    private y() {
    }
}
