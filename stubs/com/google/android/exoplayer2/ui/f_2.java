package com.google.android.exoplayer2.ui;

/** Stand-in for ExoPlayer 2.9's PlayerControlView (not served here): only its visibility listener type is used; PlayerView plays its part. */
public final class f_2 {
    private f_2() {
    }

    /** Stand-in for PlayerControlView.VisibilityListener: m gets View.VISIBLE or View.GONE. */
    public interface c_2 {
        void m(int visibility);
    }
}
