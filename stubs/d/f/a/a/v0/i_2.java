package d.f.a.a.v0;

/** Stand-in for ExoPlayer 2.9's TrackSelectionArray (not served here): a listener parameter type only. */
public final class i_2 {
}
