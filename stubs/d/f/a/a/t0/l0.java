package d.f.a.a.t0;

/** Stand-in for ExoPlayer 2.9's TrackGroupArray (not served here): b is the number of track groups. */
public final class l0 {
    public final int b;

    public l0(int length) {
        this.b = length;
    }
}
