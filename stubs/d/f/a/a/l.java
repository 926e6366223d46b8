package d.f.a.a;

import android.content.Context;

/** Stand-in for ExoPlayer 2.9's ExoPlayerFactory (not served here). */
public final class l {
    private l() {
    }

    public static j0 f(Context context, i_2 renderersFactory, d.f.a.a.v0.c_2 trackSelector,
            d.f.a.a.o0.k<d.f.a.a.o0.r> drmSessionManager) {
        return new j0(renderersFactory, trackSelector);
    }
}
