package d.f.a.a.v0;

/**
 * Stand-in for ExoPlayer 2.9's MappingTrackSelector (not served here): it keeps the tracks the
 * player last found, mapped to its renderers.
 */
public abstract class e_2 {
    private volatile a_2 currentMappedTrackInfo;

    /** The mapped tracks, or null before the player has found any. */
    public final a_2 g() {
        return currentMappedTrackInfo;
    }

    /**
     * ExoPlayer sets this itself once a track selection is activated; in this stub g stays null
     * until a caller sets it.
     */
    public final void setCurrentMappedTrackInfo(a_2 mappedTrackInfo) {
        this.currentMappedTrackInfo = mappedTrackInfo;
    }

    /** Stand-in for MappingTrackSelector.MappedTrackInfo: each renderer's type and track groups. */
    public static final class a_2 {
        private final int[] rendererTypes;
        private final d.f.a.a.t0.l0[] trackGroups;

        public a_2(int[] rendererTypes, d.f.a.a.t0.l0[] trackGroups) {
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
        }

        public int c() {
            return rendererTypes.length;
        }

        public int e(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        public d.f.a.a.t0.l0 f(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        /** The support for a track type: 0 no tracks, 3 playable (the stand-in plays all it finds). */
        public int h(int trackType) {
            int support = 0;
            for (int i = 0; i < rendererTypes.length; i++) {
                if (rendererTypes[i] == trackType && trackGroups[i].b > 0) {
                    support = 3;
                }
            }
            return support;
        }
    }
}
