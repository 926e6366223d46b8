package d.f.a.a.v0;

/** Stand-in for ExoPlayer 2.9's TrackSelection (not served here): only its Factory type is used. */
public interface h_2 {
    /** Stand-in for TrackSelection.Factory. */
    interface a_2 {
    }
}
