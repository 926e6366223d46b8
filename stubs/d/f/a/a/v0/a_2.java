package d.f.a.a.v0;

/** Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection (not served here): with one track a group, nothing adapts. */
public final class a_2 {
    private a_2() {
    }

    /** Stand-in for AdaptiveTrackSelection.Factory. */
    public static final class a_3 implements h_2.a_2 {
    }
}
