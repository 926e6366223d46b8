package d.f.a.a.s0;

/** Stand-in for ExoPlayer 2.9's StreamKey (not served here): a track of a period's track group. */
public final class r {
    public final int periodIndex;
    public final int groupIndex;
    public final int trackIndex;

    public r(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}
