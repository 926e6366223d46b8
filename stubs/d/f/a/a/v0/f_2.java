package d.f.a.a.v0;

/** Stand-in for ExoPlayer 2.9's RandomTrackSelection (not served here): with one track a group, the choice is that track. */
public final class f_2 {
    private f_2() {
    }

    /** Stand-in for RandomTrackSelection.Factory. */
    public static final class a_2 implements h_2.a_2 {
    }
}
